/*
 * Launches the game activity under Robolectric and checks what it sets up on start, how lifecycle,
 * focus, configuration and key events reach the UnityPlayer, and how BxAds reads manifest values.
 * Device.startGame resets the game's statics and runs the activity's full setup sequence, so each
 * test sees a freshly launched game.
 */
package com.galvenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bx.googleplayservices.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BxActivityTest
{
	@Test public void startShowsUnityFullScreenWithPlusOneHidden()
	{
		Context context = RuntimeEnvironment.getApplication();
		Device.installPlayServices(context);
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted before launch so that the size check later can show that
		// starting the game clears the app's notifications.
		notifications.notify(1, new Notification());

		BxActivity activity = Device.startGame().get();

		assertTrue(Utils.canUseServices());
		UnityPlayer player = activity.mUnityPlayer;
		assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(player.isFocused());
		assertEquals(1, player.glesMode);
		// FLAG_FULLSCREEN is tested by masking, because other window flags may also be set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("en", BxLanguage.getDefaultLanguage());
		assertEquals(View.INVISIBLE, activity._mPlusOneMediumButton.getVisibility());
		assertEquals("https://market.android.com/details?id=com.zalvetor.streetskater", activity._mPlusOneMediumButton.url);
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(BxActivity.isAppRunning());
	}

	@Test public void lifecycleReachesUnityPlayer()
	{
		ActivityController<BxActivity> controller = Device.startGame();
		BxActivity activity = controller.get();
		UnityPlayer player = activity.mUnityPlayer;

		// Each controller step is followed by a check of the matching player field, so a step that
		// never reaches the player fails at that point.
		controller.pause();
		assertTrue(player.paused);
		controller.resume();
		assertFalse(player.paused);

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, player.configuration.orientation);

		controller.windowFocusChanged(false);
		assertFalse(player.windowFocus);

		// This constructor builds an ACTION_MULTIPLE event that carries characters; the activity
		// must report it handled and pass the same object to the player.
		KeyEvent multiple = new KeyEvent(0, "ollie", 0, 0);
		assertTrue(activity.dispatchKeyEvent(multiple));
		assertSame(multiple, player.keyMultiple);

		// Pausing first makes the check below meaningful: a result with request code 11111, the
		// achievements code used in GooglePlayServicesTest, is expected to resume the player.
		controller.pause();
		shadowOf(activity).callOnActivityResult(11111, Activity.RESULT_OK, null);
		assertFalse(player.paused);

		// Full teardown must leave the player quit and isAppRunning false.
		controller.pause().stop().destroy();
		assertTrue(player.quit);
		assertFalse(BxActivity.isAppRunning());
	}

	@Test public void bxValuesComeFromTheManifestOrTheDefault()
	{
		Device.startGame();

		// The manifest value "3" is expected to win over the default "0". For gpBtnMarginLeft the
		// expected value equals the default that is passed in.
		assertEquals("3", BxAds.getBXvalues("game_notifications_max_repeats", "0"));
		assertEquals("10", BxAds.getBXvalues("gpBtnMarginLeft", "10"));
		assertEquals("com.zalvetor.streetskater", BxAds.GetPackageName());
		BxAds.BxLog("kickflip");
		// Only the newest entry under the BxAds tag is read, since earlier calls may already have
		// logged under that tag.
		assertEquals("kickflip", ShadowLog.getLogsForTag("BxAds").get(ShadowLog.getLogsForTag("BxAds").size() - 1).msg);
	}
}
