// Stand-in for Google Play Games' Games API (not served for a plain Maven build):
// Intents that name what is to be shown, scores and achievements kept on the client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();

	public static class LeaderboardsApi
	{
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS");
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			Long best = client.bestScores.get(leaderboardId);
			if (best == null || score > best)
				client.bestScores.put(leaderboardId, score);
		}
	}

	public static class AchievementsApi
	{
		public Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public void unlock(GoogleApiClient client, String achievementId)
		{
			client.unlockedAchievements.add(achievementId);
		}

		public void increment(GoogleApiClient client, String achievementId, int steps)
		{
			Integer done = client.achievementSteps.get(achievementId);
			// Steps add up with no limit here, and the achievement never becomes unlocked, unlike
			// Play Games, which caps at the achievement's total and unlocks it when that total is
			// reached.
			client.achievementSteps.put(achievementId, (done == null ? 0 : done) + steps);
		}
	}
}
