/*
 * Contract for the game's Google Play Games calls, implemented by BxActivity: leaderboards,
 * scores, achievements, showing or hiding the +1 button, and sign-in.
 */
package com.galvenor;

public interface IGooglePlayServices
{
	// Leaderboard
	public void googleServicesShowLeaderboard(String leaderboardId);
	public void googleServicesShowLeaderboards();
	/**
	 * Scores are sent only while signed in.
	 */
	public void googleServicesSubmitScore(String leaderboardId, long score);
	
	// Achievements
	public void googleServicesShowAchievements();
	public void googleServicesUnlockAchievement(String achievementId);
	public void googleServicesUnlockIncrementalAchievement(String achievementId, int steps);
	
	// PlusOne
	public void googleServicesShowPlusOne();
	public void googleServicesHidePlusOne();
	
	// App
	public void googleServicesSignIn();
	public boolean isGoogleServicesSignedIn();
}
