package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

/**
 * STAND-IN for the Google Play games sign-in client (a sign-in service is not rebuilt): it
 * connects at once, as a local player.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionFailed(int errorCode);
	}

	private final ConnectionCallbacks callbacks;
	private boolean connected;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		if (!connected) {
			connected = true;
			callbacks.onConnected(null);
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
