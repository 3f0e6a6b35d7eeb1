/*
 * Checks the game's Play Games calls: sign-in happens only when the services package is installed,
 * and requests made while signed out wait for sign-in and are dropped if it fails. It also covers
 * scores, achievements and the +1 button. Each test starts from a launch with the package
 * installed. opened() takes the next screen started for a result, so a test can check which screen
 * opened and with which request code.
 */
package com.galvenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bx.googleplayservices.Utils;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesTest
{
	private BxActivity activity;

	@Before public void startGameWithPlayServices()
	{
		Device.installPlayServices(RuntimeEnvironment.getApplication());
		activity = Device.startGame().get();
	}

	private IntentForResult opened()
	{
		// Robolectric returns null when nothing was started for a result; the failed sign-in test
		// relies on this.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test public void signInOnlyWithPlayServices()
	{
		assertFalse(activity.isGoogleServicesSignedIn());
		activity.googleServicesSignIn();
		assertTrue(activity.isGoogleServicesSignedIn());

		// After the package is removed a new launch is made, and canUseServices must then report
		// false, so signing in on that activity has no effect.
		shadowOf(activity.getPackageManager()).removePackage("com.google.android.gms");
		BxActivity withoutServices = Device.startGame().get();
		assertFalse(Utils.canUseServices());
		withoutServices.googleServicesSignIn();
		assertFalse(withoutServices.isGoogleServicesSignedIn());
	}

	@Test public void failedSignInDropsTheRequests()
	{
		// The sign-in that the leaderboard request triggers fails, so the pending flag and id must
		// be reset to false and "", and no screen may open.
		activity.failNextSignIn();
		activity.googleServicesShowLeaderboard("best_trick");

		assertFalse(activity.isGoogleServicesSignedIn());
		assertFalse(activity._googlePlayLeaderboardRequested);
		assertEquals("", activity._googlePlayLeaderboardRequestedId);
		assertNull(opened());
	}

	@Test public void leaderboardRequestedSignedOutOpensOnceSignedIn()
	{
		// Both calls are made while signed out; the show request is expected to sign in and then
		// open the board with request code 22222 and the id as an extra.
		activity.googleServicesSubmitScore("best_trick", 5000);
		activity.googleServicesShowLeaderboard("best_trick");

		IntentForResult board = opened();
		assertTrue(activity.isGoogleServicesSignedIn());
		assertEquals(22222, board.requestCode);
		assertEquals("best_trick", board.intent.getStringExtra("leaderboardId"));

		activity.googleServicesShowLeaderboards();
		IntentForResult all = opened();
		assertEquals(33333, all.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS", all.intent.getAction());

		// The expected 1200 shows two things: the 5000 sent while signed out never reached the
		// client, and the lower 800 did not replace 1200.
		activity.googleServicesSubmitScore("best_trick", 1200);
		activity.googleServicesSubmitScore("best_trick", 800);
		assertEquals(Long.valueOf(1200), activity.getApiClient().bestScores.get("best_trick"));
	}

	@Test public void achievementsOpenOnceSignedInAndUnlockOrIncrement()
	{
		activity.googleServicesUnlockAchievement("first_ollie");
		activity.googleServicesShowAchievements();

		IntentForResult achievements = opened();
		assertEquals(11111, achievements.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());

		GoogleApiClient client = activity.getApiClient();
		// The unlock made before sign-in is not kept, so only the second one counts; the
		// increments 2 and 3 add up to 5 steps.
		assertFalse(client.unlockedAchievements.contains("first_ollie"));
		activity.googleServicesUnlockAchievement("first_ollie");
		activity.googleServicesUnlockIncrementalAchievement("hundred_grinds", 2);
		activity.googleServicesUnlockIncrementalAchievement("hundred_grinds", 3);
		assertTrue(client.unlockedAchievements.contains("first_ollie"));
		assertEquals(Integer.valueOf(5), client.achievementSteps.get("hundred_grinds"));
	}

	@Test public void plusOneShownAndHidden()
	{
		// Showing the button must make it visible with the game's store page as its URL; hiding it
		// makes it invisible again.
		activity.googleServicesShowPlusOne();
		assertEquals(View.VISIBLE, activity._mPlusOneMediumButton.getVisibility());
		assertEquals("https://market.android.com/details?id=com.zalvetor.streetskater", activity._mPlusOneMediumButton.url);

		activity.googleServicesHidePlusOne();
		assertEquals(View.INVISIBLE, activity._mPlusOneMediumButton.getVisibility());
	}
}
