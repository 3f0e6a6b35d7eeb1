/*
 * Runs the game's start-up path once and prints one line for each feature: launch state and
 * language, today's daily reward, the saved notification list, the cross-promotion list, and
 * sign-in with best scores. The activity comes first because every later call takes it as context.
 * Initialize must run before gifts are read, and AddNotification must sit between
 * InitGameNotifications and InitGameNotificationsService so that the notification is saved.
 * Nothing is asserted; the printed output is the result.
 */
package com.zalvetor.streetskater;

import android.preference.PreferenceManager;

import com.galvenor.BxActivity;
import com.galvenor.BxLanguage;
import com.galvenor.Device;
import com.galvenor.crossPromotion.BxCrossPromotionManager;
import com.galvenor.gameNotifications.GameNotificationsManager;
import com.miteTo.DailyReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the game as Android does, on a device with Google Play services, then makes the calls of the game's scripts. Run by the README's start command only. */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test public void start()
	{
		Device.installPlayServices(RuntimeEnvironment.getApplication());
		BxActivity activity = Device.startGame().get();
		System.out.println("Street Skater started: " + BxActivity.isAppRunning() + ", language " + BxLanguage.getDefaultLanguage());

		DailyReward.Initialize(activity, true);
		// isRewardGiftAvailable uses up the flag, so it is read only once here; a second call
		// would print false.
		System.out.println("Daily reward available: " + DailyReward.isRewardGiftAvailable() + " - " + DailyReward.getGiftTodayTitle()
				+ ": " + DailyReward.getGiftTodayDescription() + " (" + DailyReward.getGiftTodayId() + " = " + DailyReward.getGiftTodayValue() + ")");

		GameNotificationsManager.InitGameNotifications(activity);
		GameNotificationsManager.AddNotification("Street Skater", "Your board is waiting!", 3600, 1, 2, "", 1);
		GameNotificationsManager.InitGameNotificationsService();
		System.out.println("Game notifications saved: " + PreferenceManager.getDefaultSharedPreferences(activity).getString("game_notifications_list", ""));

		BxCrossPromotionManager.GetInstance().AddCrossPromotionAd("market://details?id=com.zalvetor.bmx", "bmx_banner.png");
		System.out.println("Cross promotion: " + BxCrossPromotionManager.GetInstance().GetCrossPromotionAds());

		// Sign-in happens before the score is sent, because a score submitted while signed out is
		// not kept.
		activity.googleServicesSignIn();
		activity.googleServicesSubmitScore("best_score", 12500);
		System.out.println("Signed in to Google Play Games: " + activity.isGoogleServicesSignedIn() + ", best scores " + activity.getApiClient().bestScores);
	}
}
