/*
 * Checks that only ads with both a non-empty URL and an image are kept. Of the four added, two
 * remain, listed as a count followed by URL and image, with each field ending in '#'.
 */
package com.galvenor.crossPromotion;

import static org.junit.Assert.*;

import org.junit.Test;

public class BxCrossPromotionManagerTest
{
	@Test public void adsWithUrlAndImageAreListed()
	{
		BxCrossPromotionManager manager = BxCrossPromotionManager.GetInstance();
		manager.AddCrossPromotionAd("url1", "img1");
		manager.AddCrossPromotionAd("", "img");
		manager.AddCrossPromotionAd("url", null);
		manager.AddCrossPromotionAd("url2", "img2");

		assertEquals("2#url1#img1#url2#img2#", manager.GetCrossPromotionAds());
	}
}
