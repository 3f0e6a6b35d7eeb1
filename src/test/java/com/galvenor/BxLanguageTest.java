/*
 * Checks that a language set through BxLanguage replaces the "en" stored at launch in default
 * preferences, and that the resources it returns afterwards use that language's locale.
 */
package com.galvenor;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BxLanguageTest
{
	@Test public void languageSetIsSavedAndGivesItsResources()
	{
		BxActivity activity = Device.startGame().get();
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(activity).getString("language", null));

		BxLanguage.setDefaultLanguage("es");

		assertEquals("es", BxLanguage.getDefaultLanguage());
		assertEquals("es", PreferenceManager.getDefaultSharedPreferences(activity).getString("language", null));
		assertEquals("es", BxLanguage.getSettedResources().getConfiguration().locale.getLanguage());
	}
}
