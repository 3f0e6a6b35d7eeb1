/*
 * Runs the game as a Unity player inside a Google Play Games base activity and bridges it to
 * leaderboards, achievements, sign-in and a +1 button. onCreate sets up the window, starts Unity,
 * initializes BxAds and BxLanguage, overlays the +1 button and clears notifications, and the
 * lifecycle callbacks forward to Unity and BxAds. A leaderboard or achievements request made while
 * signed out is stored in the _googlePlay flags and starts sign-in. onSignInSucceeded then opens
 * it once and clears it, and onSignInFailed drops it. The static running flag is true from
 * onCreate until onDestroy.
 */
package com.galvenor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bx.googleplayservices.RequestCodes;
import com.bx.googleplayservices.Utils;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.unity3d.player.UnityPlayer;

public class BxActivity extends BaseGameActivity implements IGooglePlayServices
{
	/**
	 * Created in onCreate, so every lifecycle callback that forwards to Unity expects onCreate to
	 * have run first.
	 */
	protected UnityPlayer mUnityPlayer;		// Don't rename...
	
	/**
	 * Looked up by SetGooglePlusOne and null until then; the show and hide methods call
	 * setVisibility on it directly.
	 */
	public PlusOneButton _mPlusOneMediumButton = null;
	public boolean _googlePlayConnected = false;	// Reports connection status
	public boolean _googlePlayLeaderboardRequested = false;	// Reports if the Leaderboard open has been requested or not
	/**
	 * An empty value tells onSignInSucceeded to open the list of all leaderboards instead of a
	 * single board.
	 */
	public String _googlePlayLeaderboardRequestedId = "";		// This will collect the Leaderboard Id requested
	public boolean _googlePlayAchievementsRequested = false;	// Reports if and Achievement open has been requested
	public boolean _googlePlayPlusOneVisible = false;		// Reports if the Plus One button is visible or not
	
	/**
	 * Static and empty until SetGooglePlusOne builds it; UpdateGooglePlusOne skips the button
	 * while it is still empty.
	 */
	private static String URL = "";		// Store URL used by the Plus One button
	/**
	 * onActivityResult does not look at request codes, so the +1 result only resumes Unity like
	 * any other result.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	/**
	 * Static so isAppRunning can be read without an activity instance.
	 */
	private static boolean _isAppRunning = false;
	
	private int _gpBtnMarginLeft = 10;		// Default Left Margin of the button when none is configured
	private int _gpBtnMarginTop = 10;		// Default Top Margin of the button when none is configured
	
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
		Utils.checkAvaiability(this);
		
		// Google Games Services
        if(Utils.canUseServices())
        	setRequestedClients(7);
		
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		// Removed title bar
        super.onCreate(savedInstanceState);

        getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGB_565);
        mUnityPlayer = new UnityPlayer(this);
		
		// The setting defaults to true, so the status bar is hidden unless it is turned off
		// explicitly.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
        // Falls back to 1 when the setting is absent, and init is told not to use 8888 true
        // colour.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        boolean trueColor8888 = false;
        mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();
        // Unity's view fills the activity; SetGooglePlusOne later adds the button on top with
        // addContentView, so it must run after this.
        setContentView(playerView);
        playerView.requestFocus();
		
		_isAppRunning = true;
		
        // Initialize BxAds
		BxAds.OnCreate(this, mUnityPlayer);
		
		// Initialize BxLanguage
		BxLanguage.Initialize(this);
		
		// Setup Google PlusOneButton
		SetGooglePlusOne();
		
		//Cancel any notification generated while running
		NotificationManager notif=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification posted for this app, for example by BxService while the game was
		// closed, once the game is open.
		notif.cancelAll();	
    }
	
	@Override protected void onDestroy ()
	{ 
		// Ads are torn down and the running flag is cleared before Unity quits, which is the last
		// step.
		super.onDestroy();
		BxAds.OnDestroy();
		_isAppRunning = false;
		mUnityPlayer.quit(); 
	}                        
	
	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		BxAds.OnPause();
	}                        
	
	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		// Initializes the +1 button again on every resume; before SetGooglePlusOne has run this is
		// a no-op because of its URL and null checks.
		UpdateGooglePlusOne();
		mUnityPlayer.resume();
		BxAds.OnResume();
	}
	
	// Push Configuration Changes to Unity
	@Override public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	// Push Window Focus Changes to Unity
	@Override public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	// For some reason the multiple keyevent type is not supported by the ndk.
	// Force event injection by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent (KeyEvent event)
	{
		// Only ACTION_MULTIPLE is routed straight to Unity, and Unity's return value is passed
		// back; every other event takes the normal path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning activity (leaderboards, achievements, +1) whatever the request
		// or result code, so Unity resumes after each one.
		mUnityPlayer.resume();
    }
	
	@Override public void onSignInFailed()
	{
		// Clearing the pending requests means a later successful sign-in will not open a screen
		// asked for before this failure.
		_googlePlayConnected = false;
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
	}
	
	@Override public void onSignInSucceeded()
	{
		_googlePlayConnected = true;
		
		// If Leaderboard was requested to be shown
		if(_googlePlayLeaderboardRequested == true)
		{
			// Open Leaderboard
			if(_googlePlayLeaderboardRequestedId != "")
			{
				// Open Leaderboard with given Id
		        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), _googlePlayLeaderboardRequestedId), RequestCodes.REQUEST_LEADERBOARDS);
			}
			else
			{
				// Open All Leaderboards
		        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);
			}
			
			// The request is used only once. If achievements were also pending, the else-if leaves
			// that flag set until a later sign-in.
			_googlePlayLeaderboardRequested = false;
			_googlePlayLeaderboardRequestedId = "";
		}
		else if(_googlePlayAchievementsRequested == true)
		{
			// Open Achievement
	        startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);
			
			_googlePlayAchievementsRequested = false;
		}
	}
	
	// --------------------------------------------------------------
	// Begin: Google Play Plus One Button
	// --------------------------------------------------------------
	void SetGooglePlusOne()
	{
		// Build the store URL from the package name
		URL = "https://market.android.com/details?id=" + BxAds.GetPackageName();
		// For example, package name com.example.game gives the URL ending in
		// details?id=com.example.game.
		BxAds.BxLog("SetGooglePlusOne() - URL: " + URL);
		
		RelativeLayout rl;
		// Wrapper that pins the inflated layout to the top-left corner using the margins read
		// below.
		rl = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams lay;
		lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		// The config values come back as strings, with "10" as the fallback; a non-numeric value
		// makes parseInt throw inside onCreate.
		lay.leftMargin = Integer.parseInt(BxAds.getBXvalues("gpBtnMarginLeft",Integer.toString(_gpBtnMarginLeft)));
		lay.topMargin = Integer.parseInt(BxAds.getBXvalues("gpBtnMarginTop",Integer.toString(_gpBtnMarginTop)));
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getIdentifier looks the layout up by name and returns 0 when the package has no
		// fragment_main layout.
		int baseLayoutId = getResources().getIdentifier("fragment_main", "layout", getPackageName());
		View baseLayout = inflater.inflate(baseLayoutId, null);
		
		rl.addView(baseLayout, lay);
		
		// The same top-left params are used again to lay the wrapper over the Unity view.
		addContentView(rl, lay);
		
		int plusOneButtonId = getResources().getIdentifier("plus_one_medium_button", "id", getPackageName());
		// findViewById searches the whole activity, so the button must be added by addContentView
		// above before it can be found.
		_mPlusOneMediumButton = (PlusOneButton) findViewById(plusOneButtonId);
				
		UpdateGooglePlusOne();
				
		// The flag starts false, so the button starts hidden unless googleServicesShowPlusOne has
		// already run.
		if(_googlePlayPlusOneVisible == false)
	    {
	    	_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	    }
	}
	
	void UpdateGooglePlusOne()
	{
		// Both the URL and the button must exist, which only holds after SetGooglePlusOne.
		if(URL != "" && _mPlusOneMediumButton != null)
		{
			_mPlusOneMediumButton.initialize(URL , PLUS_ONE_REQUEST_CODE);
		}
	}
	// --------------------------------------------------------------
	// End: Google Play Plus One Button
	// --------------------------------------------------------------
	
	// --------------------------------------------------------------
	// Begin: Google Play Services Methods
	// --------------------------------------------------------------
	@Override public void googleServicesShowLeaderboard(String leaderboardId)
	{
		// When signed in the board opens at once. Otherwise the id is stored and sign-in starts,
		// and onSignInSucceeded opens the board afterwards.
		if(isGoogleServicesSignedIn() == true)
		{
	        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), RequestCodes.REQUEST_LEADERBOARDS);
		}
		else
		{
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = leaderboardId;
			
			// Sign-in
	        if(Utils.canUseServices())
	        	beginUserInitiatedSignIn();
		}
	}
	
	@Override public void googleServicesShowLeaderboards()
	{
		if(isGoogleServicesSignedIn() == true)
		{
	        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);
		}
		else
		{
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = "";
		
			// Sign-in
			googleServicesSignIn();
		}
	}
	
	@Override public void googleServicesSubmitScore(String leaderboardId, long score)
	{
		// Scores sent while signed out are dropped; nothing is queued for replay after sign-in.
		if(isGoogleServicesSignedIn() == true)
		{
			Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
		}
	}
	
	@Override public void googleServicesShowAchievements()
	{
		if(isGoogleServicesSignedIn() == true)
		{
	        startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);
		}
		else
		{
			_googlePlayAchievementsRequested = true;
			
			googleServicesSignIn();
		}
	}
	
	@Override public void googleServicesUnlockAchievement(String achievementId)
	{
		// Like score submission, unlocks while signed out are dropped rather than saved for later.
		if(isGoogleServicesSignedIn() == true)
		{
			Games.Achievements.unlock(getApiClient(), achievementId);
		}
	}
	
	@Override public void googleServicesUnlockIncrementalAchievement(String achievementId, int steps)
	{
		if(isGoogleServicesSignedIn() == true)
		{
			// Adds steps to the incremental achievement only when signed in; otherwise nothing is
			// recorded.
			Games.Achievements.increment(getApiClient(), achievementId, steps);
		}
	}
	
	@Override public void googleServicesShowPlusOne()
	{
		UpdateGooglePlusOne();
		// The flag is set before setVisibility so a later SetGooglePlusOne would keep the button
		// visible.
		_googlePlayPlusOneVisible = true;
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);
	}
	
	@Override public void googleServicesHidePlusOne()
	{
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}
	
	@Override public void googleServicesSignIn()
	{
		if(Utils.canUseServices())
        	beginUserInitiatedSignIn();
	}
	
	@Override public boolean isGoogleServicesSignedIn()
	{
		// Reports the base activity's sign-in state, which every show and submit method above
		// checks.
		return isSignedIn();
	}
	// --------------------------------------------------------------
	// End: Google Play Services Methods
	// --------------------------------------------------------------

	// --------------------------------------------------------------
	// Begin: Static Members
	// --------------------------------------------------------------
	public static boolean isAppRunning()
	{
		// Read statically, so it reflects the last onCreate or onDestroy in this process.
		return _isAppRunning;
	}
    // --------------------------------------------------------------
	// End: Static members
	// --------------------------------------------------------------
}
