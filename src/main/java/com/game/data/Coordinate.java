/*
 * Holds a grid cell position as a row index and a column index.
 */
package com.game.data;

public class Coordinate {
	public int rowIndex;
	public int colIndex;
	public Coordinate(int rowIndex,int colIndex){
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
	}
}
