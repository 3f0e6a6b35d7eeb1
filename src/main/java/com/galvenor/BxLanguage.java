/*
 * Keeps the app's chosen language in static fields and in default shared preferences under
 * "language", and applies it to the application resources' configuration. Initialize must run
 * first, from BxActivity.onCreate, because the other methods use the stored activity or the
 * resources and configuration cached by setDefaultLanguage.
 */
package com.galvenor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class BxLanguage {
    private static final String TAG = "BXLanguage";
	private static final boolean LOGMODE = false;		// Display LOG messages or not.
	private static Activity _mainActivity = null;
	private static String _applicationLanguage = null;
	private static Resources _resources = null;
	private static Locale _locale = null;
	private static Configuration _configuration = null;
	private static DisplayMetrics _displayMetrics = null;

	public static void Initialize(Activity aActivity)
	{
		_mainActivity = aActivity;
		// The fallback is null on first use, so the device default locale is applied and then
		// saved.
		_applicationLanguage = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("language", _applicationLanguage);
		setDefaultLanguage(_applicationLanguage);
	}

	public static String getDefaultLanguage()
	{
		String language = _mainActivity.getResources().getConfiguration().locale.getLanguage();
		String[] language_type;
		if(_applicationLanguage != null && _applicationLanguage != "")
		{
            // Prefer the application language over the device language
			language_type = _applicationLanguage.split("_");
		}
		else
		{
            language_type = language.split("_");
		}
		
	    // Only the part before the first underscore is returned in lower case, for example "pt_BR"
	    // gives "pt".
	    return language_type[0].toLowerCase();
	}
	
	public static Resources getSettedResources()
	{
		if(_applicationLanguage != null && _applicationLanguage != "")
		{
			// The locale is rebuilt from the full string that setDefaultLanguage stored last,
			// which may include a country part.
			_locale = new Locale(_applicationLanguage);
			_configuration.locale = _locale;
		}

		_resources.updateConfiguration(_configuration, _displayMetrics);
	    return _resources;
	}

	 public static void setDefaultLanguage(String aLanguage) 
	 { 
	        Resources resources = _mainActivity.getApplicationContext().getResources(); 
	        DisplayMetrics displayMetrics = resources.getDisplayMetrics(); 
	        Configuration configuration = resources.getConfiguration(); 
	        _resources = resources;
	        _displayMetrics = displayMetrics;
	        _configuration = configuration;
	        
	        // A null or empty language falls back to the device default locale; any other value is
	        // lowercased first.
	        if(aLanguage != null && aLanguage != "") configuration.locale = new Locale(aLanguage.toLowerCase());
	        else configuration.locale = Locale.getDefault(); 
	        
	        // Passing null metrics changes the locale but leaves the display metrics as they are.
	        resources.updateConfiguration(configuration, null); 
	        
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
			// Only the language part before the underscore is saved to preferences, while the
			// static field below keeps the full locale string.
			editor.putString("language", configuration.locale.toString().split("_")[0]);
			editor.commit();
	        _applicationLanguage = configuration.locale.toString();
	}

}
