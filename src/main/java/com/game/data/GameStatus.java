/*
 * Lists the nine game states, READYGO through COMPLETE, in declaration order.
 */
package com.game.data;

public enum  GameStatus
{
	READYGO,CREATE, TIPS1, START, TIPS2, PUASE, OVER, DESTORY, COMPLETE
}
