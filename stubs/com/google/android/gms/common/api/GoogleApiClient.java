// Stand-in for Google Play services' GoogleApiClient (sign-in service, not served for a plain Maven build):
// connects at once and keeps what the game sent to Play Games.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient
{
	public final Map<String, Long> bestScores = new HashMap<String, Long>();
	public final Set<String> unlockedAchievements = new HashSet<String>();
	public final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();
	private boolean mConnected = false;

	/**
	 * Connects at once, unlike the library, where connect() is asynchronous and reports back
	 * through callbacks.
	 */
	public void connect() { mConnected = true; }
	public boolean isConnected() { return mConnected; }
}
