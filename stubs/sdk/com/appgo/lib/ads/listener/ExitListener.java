package com.appgo.lib.ads.listener;

/** STAND-IN for the appgo SDK's exit dialog listener. */
public interface ExitListener {
	void onExit();

	void onNo();
}
