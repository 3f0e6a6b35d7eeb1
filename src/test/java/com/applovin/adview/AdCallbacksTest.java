/*
 * Checks that the ad activity's callback objects pass their values on through the activity's
 * access$ methods. Each access$ call replaces the activity's handed array with its own name and
 * arguments, so an assertion sees only the latest call. The video callbacks and the display
 * listener share one activity, whose fields M and i are set between calls.
 */
package com.applovin.adview;

import static org.junit.Assert.*;

import com.applovin.impl.adview.ap;
import com.applovin.impl.sdk.AppLovinAdImpl;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest
{
	private final AppLovinInterstitialActivity activity = new AppLovinInterstitialActivity();
	private final UUID id = UUID.randomUUID();

	@Test public void videoCallbacksHandOnIndexIdAndPositions()
	{
		new g(activity, 3, id).run();
		assertArrayEquals(new Object[] {"access$4900", 3, id}, activity.handed);

		// The following assertions expect the id stored in M to come back as the first argument of
		// access$5000.
		activity.M = id;
		// ap returns 1500 from g() and 9000 from h(); the test expects h to hand on 1500 with true
		// and i to hand on 9000 with false.
		ap playerView = new ap(1500, 9000);
		new h(activity, playerView).run();
		assertArrayEquals(new Object[] {"access$5000", id, true, 1500L}, activity.handed);
		new i(activity, playerView).run();
		assertArrayEquals(new Object[] {"access$5000", id, false, 9000L}, activity.handed);
	}

	@Test public void displayListenerHandsOnShownAndHiddenAds()
	{
		AppLovinAdImpl ad = new AppLovinAdImpl();
		k listener = new k(activity);

		listener.adDisplayed(ad);
		assertSame(ad, activity.g);
		assertArrayEquals(new Object[] {"access$5500", ad}, activity.handed);

		listener.adHidden(ad);
		assertArrayEquals(new Object[] {"access$5100", ad}, activity.handed);

		// With i set, adDisplayed is expected to hand nothing on, so handed still holds the
		// earlier adHidden call.
		activity.i = true;
		listener.adDisplayed(new AppLovinAdImpl());
		assertArrayEquals(new Object[] {"access$5100", ad}, activity.handed);
	}
}
