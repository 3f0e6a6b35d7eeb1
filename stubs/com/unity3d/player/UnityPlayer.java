// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the engine can't be had here):
// the view that the activity shows; it keeps what the activity tells it.
package com.unity3d.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public int glesMode = -1;
	public boolean paused = false;
	public boolean quit = false;
	public boolean windowFocus = false;
	public Configuration configuration = null;
	public KeyEvent keyMultiple = null;

	public UnityPlayer(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	// The player's settings: the application's meta-data
	public Bundle getSettings()
	{
		try {
			Bundle metaData = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public View getView() { return this; }
	/**
	 * Only the GLES mode is kept and trueColor8888 is ignored, whereas Unity's player uses both to
	 * set up its rendering.
	 */
	public void init(int glesMode, boolean trueColor8888) { this.glesMode = glesMode; }
	public void pause() { paused = true; }
	public void resume() { paused = false; }
	public void quit() { quit = true; }
	public void configurationChanged(Configuration newConfig) { configuration = newConfig; }
	public void windowFocusChanged(boolean hasFocus) { windowFocus = hasFocus; }

	@Override public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		keyMultiple = event;
		return true;
	}
}
