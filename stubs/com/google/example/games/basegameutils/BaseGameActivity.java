// Stand-in for Google's BaseGameUtils BaseGameActivity (Play Games sign-in service, not served for a plain Maven build):
// sign-in connects the client at once; a test's own failNextSignIn() makes the next one fail.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
	protected int mRequestedClients = 1;
	private final GoogleApiClient mClient = new GoogleApiClient();
	private boolean mFailNextSignIn = false;

	protected void setRequestedClients(int requestedClients) { mRequestedClients = requestedClients; }
	public GoogleApiClient getApiClient() { return mClient; }
	public boolean isSignedIn() { return mClient.isConnected(); }
	public void failNextSignIn() { mFailNextSignIn = true; }

	public void beginUserInitiatedSignIn()
	{
		if (mFailNextSignIn)
		{
			mFailNextSignIn = false;
			onSignInFailed();
			return;
		}
		mClient.connect();
		onSignInSucceeded();
	}

	public abstract void onSignInFailed();
	public abstract void onSignInSucceeded();
}
