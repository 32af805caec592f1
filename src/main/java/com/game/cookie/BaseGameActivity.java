/*
 * Ties the sign-in client's lifetime to the activity: it is made in onCreate, connected in onStart
 * and disconnected in onStop. Connection callbacks are passed straight to the two abstract hooks,
 * so subclasses react to sign-in without touching the client.
 */
package com.game.cookie;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the games-service sign-in client: connects while the activity is started and reports
 * the result through onSignInSucceeded / onSignInFailed.
 */
public abstract class BaseGameActivity extends AndroidApplication implements GoogleApiClient.ConnectionCallbacks {
	private GoogleApiClient apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		// The null check covers calls made before onCreate has built the client.
		return apiClient != null && apiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// The same connect as in onStart; its result comes back through onConnected or
		// onConnectionFailed.
		apiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(int errorCode) {
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
