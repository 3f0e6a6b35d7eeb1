/*
 * Acts as a static bridge between the game's activity and Android: OnCreate must run first,
 * because it stores the activity and player in static fields that GetPackageName, getBXvalues and
 * InitDailyRewardService read later. OnCreate also copies each game-notification setting found in
 * the manifest meta-data into the default SharedPreferences as an int. OnDestroy clears both
 * fields, so those methods need to be called between OnCreate and OnDestroy.
 */
package com.galvenor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.welsanex.DailyRewardBootReceiver;

public class BxAds
{
	private static Activity _mainActivity = null;
	private static UnityPlayer _unityPlayer = null;
	
	// BX settings that the game notifications read from the preferences
	private static final String[] GAME_NOTIFICATIONS_SETTINGS = { "game_notifications_active", "game_notifications_max_repeats",
		"game_notifications_min_time", "game_notifications_repeat_time" };
	
	public static void OnCreate(Activity activity, UnityPlayer unityPlayer)
	{
		_mainActivity = activity;
		_unityPlayer = unityPlayer;
		
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		for (String setting : GAME_NOTIFICATIONS_SETTINGS)
		{
			// A null default skips any setting missing from the meta-data, which leaves an earlier
			// stored value in place. A present value that is not numeric makes parseInt throw
			// NumberFormatException.
			String value = getBXvalues(setting, null);
			if (value != null)
				editor.putInt(setting, Integer.parseInt(value));
		}
		// commit writes synchronously, so the settings are stored before OnCreate returns.
		editor.commit();
	}
	
	public static void OnPause()
	{
	}
	
	public static void OnResume()
	{
	}
	
	public static void OnDestroy()
	{
		_mainActivity = null;
		_unityPlayer = null;
	}
	
	public static String GetPackageName()
	{
		return _mainActivity.getPackageName();
	}
	
	public static void BxLog(String message)
	{
		Log.v("BxAds", message);
	}
	
	// BX setting from the application's meta-data in the manifest, else the default
	public static String getBXvalues(String key, String defaultValue)
	{
		try {
			Bundle metaData = _mainActivity.getPackageManager().getApplicationInfo(_mainActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Meta-data values can be Integer, Boolean or String, and toString turns an integer 3
			// into "3", which OnCreate parses back to 3.
			if (metaData != null && metaData.get(key) != null)
				return metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			BxLog("getBXvalues() - " + e.toString());
		}
		return defaultValue;
	}
	
	// Schedules the daily reward check as after a reboot
	public static void InitDailyRewardService()
	{
		// Invokes the receiver directly, with the main activity as its context and an empty
		// Intent, instead of sending a broadcast.
		new DailyRewardBootReceiver().onReceive(_mainActivity, new Intent());
	}
}
