package com.appgo.lib.data;

/** STAND-IN for the appgo SDK's description of an ad: the page it was asked for. */
public class AdBase {
	public final String page;

	public AdBase(String page) {
		this.page = page;
	}
}
