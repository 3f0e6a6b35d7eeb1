package com.miteTo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galvenor.BxAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps a cycling list of daily gifts loaded from a language-specific asset file. The day index
 * and availability flags are stored in default shared preferences so they survive restarts. All
 * state is static, and Initialize must run first because most methods read preferences through the
 * stored activity.
 */
public class DailyReward {
	private static final String TAG = "BX - DailyReward";
	private static final boolean LOGMODE = false;

	/** Gifts are stored here. */
	public static class Gift
	{
		private String _id = null;
		private int _value = 0;
		private String _title = null;
		private String _description = null;
		
		public String getId() {
			return _id;
		}
		
		public int getValue() {
			return _value;
		}
		
		public String getTitle() {
			return _title;
		}
		
		public String getDescription() {
			return _description;
		}
		
		public void setId(String aId) {
			_id=aId;
		}
		
		public void setValue(int aValue) {
			_value=aValue;
		}
		
		public void setTitle(String aTitle) {
			_title=aTitle;
		}
		
		public void setDescription(String aDescription) {
			_description=aDescription;
		}
	}

	/** Reference to MainActivity */
	private static Activity _mainActivity;
	/** Daily reward list */
	private static ArrayList<Gift> _dailyRewardList = null;
	/** True while a reward gift is available and not yet claimed. */
	private static boolean _giftAvailable = false;
	/** Index of the current day's gift in the reward list. */
	private static int _dailyCounter = 0;
	/** Last index of the reward list; the counter is reset to 0 after reaching it. */
	private static int _finalDay = 0;

	/** Hour of the day to launch gifting */
	private static int _hourToSend = 0;
	
	private static boolean _initialized = false;
	
	/* TEST VARIABLES */
	private static int _testMode = 0;
	private static int _timeTestMode = 1;	
	
	/**
	 * Initialization of Daily Reward service.
	 * @param aMainActivity: Pass here the reference to MAIN ACTIVITY.
	 * @param aMustNotificate: set this variable to true whether you want to send local notifications, otherwise is false.
	 */
	public static void Initialize(Activity aMainActivity, boolean aMustNotificate) {
		try {	
				// Runs only once per process. A null activity leaves everything uninitialized.
				if(aMainActivity!=null && !_initialized) {
					_testMode = Integer.parseInt(BxAds.getBXvalues("dailyRewardTest",Integer.toString(_testMode)));
					_timeTestMode = Integer.parseInt(BxAds.getBXvalues("timeRewardTest",Integer.toString(_timeTestMode)));
					
					// The activity must be stored before loadXML(null), which falls back to it for
					// preferences and assets.
					_mainActivity = aMainActivity;
					// Set before the remaining steps, so a failure below is only logged and never
					// retried.
					_initialized = true;
					
					_hourToSend = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("DR_timeOfGifting", _hourToSend);

					_dailyRewardList=null;
					loadXML(null);
					
					long lastDispatched = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getLong("DR_lastdispatched", 0);
									
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
					editor.putBoolean("DR_notificate", aMustNotificate);
					editor.putInt("DR_testmode", _testMode);
					editor.putInt("DR_timetestmode", _timeTestMode);
					
					// A zero timestamp means the first run, so day 0 is seeded with its gift
					// available and not yet delivered.
					if(lastDispatched==0){
						editor.putLong("DR_lastdispatched", Calendar.getInstance().getTimeInMillis());
						editor.putInt("DR_dailyCounter", 0);
						editor.putInt("DR_actualgift", 0);
						editor.putBoolean("DR_giftavailable", true);
						editor.putBoolean("DR_giftdelivered",false);
					}
					
					editor.commit();
					
					BxAds.InitDailyRewardService();
				}

		} catch (Exception e) {
			Log.i(TAG,"Initialize() method raised an exception: " + e.toString());
		}
	}
	
	/**
	 * Loads gifts for the language stored under "language", using aContext or, when it is null,
	 * the main activity. Parse and read errors are only logged and leave _finalDay unchanged.
	 */
	public static void loadXML(Context aContext) {
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			
	 		String fileName = ""; // /assets/dailygift-en.xml
	        // ISO-639 compliant language code
	        String[] language_type = null;
	        SharedPreferences.Editor editor =null;
			InputStream in_s = null;

			if(aContext!=null) {
	        	// A value such as "pt_BR" splits to "pt" and gives "dailygift-pt.xml". Codes
	        	// outside the seven listed fall back to English.
	        	language_type = PreferenceManager.getDefaultSharedPreferences(aContext).getString("language", "en").split("_");
		        //only ENGLISH, SPANISH, PORTUGUESE, RUSSIAN, GERMAN, FRENCH and ITALIAN xml files are included.
		        if(!(language_type[0].toLowerCase().compareToIgnoreCase("en")==0 || language_type[0].toLowerCase().compareToIgnoreCase("es")==0 || 
		        		language_type[0].toLowerCase().compareToIgnoreCase("pt")==0 || language_type[0].toLowerCase().compareToIgnoreCase("ru")==0 ||
		        		language_type[0].toLowerCase().compareToIgnoreCase("de")==0 || language_type[0].toLowerCase().compareToIgnoreCase("fr")==0 ||
		        		language_type[0].toLowerCase().compareToIgnoreCase("it")==0)) {
		        	
		        	language_type[0]="en";
		        }
		        fileName = "dailygift-"+language_type[0].toLowerCase()+".xml";	
		        
		        editor = PreferenceManager.getDefaultSharedPreferences(aContext).edit();
		        
		        in_s = aContext.getApplicationContext().getAssets().open(fileName);
			}
			else{
	            language_type = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getString("language", "en").split("_");
		        //only ENGLISH, SPANISH, PORTUGUESE, RUSSIAN, GERMAN, FRENCH and ITALIAN xml files are included.
		        if(!(language_type[0].toLowerCase().compareToIgnoreCase("en")==0 || language_type[0].toLowerCase().compareToIgnoreCase("es")==0 || 
		        		language_type[0].toLowerCase().compareToIgnoreCase("pt")==0 || language_type[0].toLowerCase().compareToIgnoreCase("ru")==0 ||
		        		language_type[0].toLowerCase().compareToIgnoreCase("de")==0 || language_type[0].toLowerCase().compareToIgnoreCase("fr")==0 ||
		        		language_type[0].toLowerCase().compareToIgnoreCase("it")==0)) {
		        	
		        	language_type[0]="en";
		        }
		        fileName = "dailygift-"+language_type[0].toLowerCase()+".xml";	
		        
		        editor = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		        
		        in_s = _mainActivity.getApplicationContext().getAssets().open(fileName);
			}
	        
	        xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        xpp.setInput(in_s, null);
	        
	        parseXML(xpp);
	        
	        if(_dailyRewardList!=null) {
	        	// With seven gifts this is 6, and an empty file gives -1.
	        	_finalDay =  _dailyRewardList.size()-1;
	        	editor.putInt("DR_finalday", _finalDay);
	        	editor.commit();
	        }
	        
		} catch (XmlPullParserException e) {
			Log.i(TAG, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh list on START_DOCUMENT and adds each gift when its closing tag is reached.
	 * Tag names match case-insensitively, and child tags seen before any gift tag are ignored. A
	 * non-numeric value throws NumberFormatException, which loadXML does not catch.
	 */
	private static void parseXML(XmlPullParser aParser) throws XmlPullParserException,IOException
	{
		int eventType = aParser.getEventType();
		Gift currentGift = null;

		while (eventType != XmlPullParser.END_DOCUMENT){
			String name = null;
			switch (eventType){
				case XmlPullParser.START_DOCUMENT:
					_dailyRewardList = new ArrayList<Gift>();
					break;
					
				case XmlPullParser.START_TAG:
					name = aParser.getName();
					if (name.equalsIgnoreCase("gift")){
						currentGift = new Gift();
					} 
					else if (currentGift != null){
						if (name.equalsIgnoreCase("id")){
							currentGift.setId(aParser.nextText());
						} 
						else if (name.equalsIgnoreCase("value")){
							currentGift.setValue(Integer.parseInt(aParser.nextText()));
						} 
						else if (name.equalsIgnoreCase("title")){
							currentGift.setTitle(aParser.nextText());
						} 
						else if (name.equalsIgnoreCase("description")){
							currentGift.setDescription(aParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = aParser.getName();
					if (name.equalsIgnoreCase("gift") && currentGift != null){
						_dailyRewardList.add(currentGift);
					}
					break;
			}
			eventType = aParser.next();
		}
	}

	private static void printGifts(ArrayList<Gift> aGifts) {
		String products = "";
		Iterator<Gift> iter = _dailyRewardList.iterator(); 

		try {
			while(iter.hasNext()) {
				Gift prod = iter.next();
			
				products+="\nProduct :"+prod._id+"\n";
				products+="Quantity :"+Integer.toString(prod._value);
			}
		}
		catch(Exception ex){
			Log.i(TAG, "printProducts() method raised an exception: " + ex.toString());
		}
		
		Log.i(TAG, products.toString());
	}

	/**
	 * Reloads the flag and day index from preferences. A missing counter keeps the in-memory
	 * value.
	 */
	public static void checkRewardGiftState() {
		_giftAvailable = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getBoolean("DR_giftavailable", false);
		_dailyCounter = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("DR_dailyCounter", _dailyCounter);
	}
	
	/**
	 * Advances the day index and wraps it, so with _finalDay 6, day 6 goes back to 0. The new
	 * value is committed at once.
	 */
	private static void updateDailyCounter() {
		//if dailyCounter has arrived to last day of list, it will be restarted and start counting again
		if(_dailyCounter==_finalDay) {
			_dailyCounter=0;
		}
		else{
			_dailyCounter++;
		}
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		e.putInt("DR_dailyCounter", _dailyCounter);
		e.commit();
	}

	/**Method to validate Gifting action.*/
	public static void setGiftDelivered(boolean aState){
		//use preference in case phone is shutted down or restarted
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		e.putBoolean("DR_giftdelivered", aState);
		e.commit();
	}
	
	/**
	 * Consumes the gift by returning true at most once per availability. It marks the gift
	 * delivered and stores the flag as false before returning.
	 */
	public static boolean isRewardGiftAvailable() {
		_giftAvailable = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getBoolean("DR_giftavailable", false); 
		if(_giftAvailable) {
			_dailyCounter = PreferenceManager.getDefaultSharedPreferences(_mainActivity).getInt("DR_dailyCounter", _dailyCounter);

			setGiftDelivered(true);
			
			_giftAvailable=false;
			setRewardState(_giftAvailable);
			
			return true;
 		}
		else {
			return false;
		}
	}
	
	/**
	 * commit() writes synchronously, so the flag is stored before this returns.
	 */
	private static void setRewardState(boolean aState) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
		e.putBoolean("DR_giftavailable", aState);
		e.commit();
	}

	/** Method to set in software the hour when the reward gift could be distributed*/
	public static void setRewardGiftHour(int aHour) {
		try {
			SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(_mainActivity).edit();
			// Read back as _hourToSend on the next Initialize.
			e.putInt("DR_timeOfGifting", aHour);
			e.commit();
			
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, aHour);
		}
		catch(Exception ex){
			Log.i(TAG, "setRewardGiftHour() raised an exception: " + ex.getMessage());
		}
	}
	
	/** Method to obtain the Gift value for the given ID*/
	public static int getGiftValueById(String aId) {
		// Works only while the in-memory flag is set. The first gift whose id matches ignoring
		// case is returned and availability is cleared; otherwise the result is -1.
		if(_giftAvailable) {
			
			Iterator<Gift> iter = _dailyRewardList.iterator();
			while (iter.hasNext()) {

				Gift curGift = iter.next();
				
				if(curGift.getId().equalsIgnoreCase(aId)){
					_giftAvailable=false;
					setRewardState(_giftAvailable);

					return curGift.getValue();
				}
			}
		}
		
		return -1;
	}
	
	/** Method to obtain the Gift value for the day*/
	public static int getGiftTodayValue() {
		// Any counter other than -1 must be a valid list index, or get throws
		// IndexOutOfBoundsException.
		if (_dailyCounter!=-1) {
			return _dailyRewardList.get(_dailyCounter).getValue();
		}
		return -1;
	}
	
	/** Method to obtain the Gift ID for the day*/
	public static String getGiftTodayId() {
		String val = "";
		if (_dailyCounter!=-1) {
			
			// Writes the in-memory availability back to preferences before reading the id.
			setRewardState(_giftAvailable);
			
			val =  _dailyRewardList.get(_dailyCounter).getId(); 
			
			return val;
		}
		return val;
	}

	
	/** Method to obtain the Gift Title for the day*/
	public static String getGiftTodayTitle() {
		String val = "";
		if (_dailyCounter!=-1) {
			val =  _dailyRewardList.get(_dailyCounter).getTitle(); 
			
			return val;
		}
		return val;
	}

	/** Method to obtain the Gift Description for the day*/
	public static String getGiftTodayDescription() {
		String val = "";
		if (_dailyCounter!=-1) {
			val =  _dailyRewardList.get(_dailyCounter).getDescription(); 
			
			return val;
		}
		return val;
	}
	
	/** Method to obtain the Gift Title at the given index*/
	public static String getGiftTodayTitleById(int aId) {
		String val = "";
		// Indexes outside the list give an empty string instead of throwing.
		if (aId>=0 && aId<_dailyRewardList.size()) {
			val =  _dailyRewardList.get(aId).getTitle(); 
			return val;
		}
		return val;
	}

	/** Method to obtain the Gift Description at the given index*/
	public static String getGiftTodayDescriptionById(int aId) {
		String val = "";
		if (aId>=0 && aId<_dailyRewardList.size()) {
			val =  _dailyRewardList.get(aId).getDescription(); 
			return val;
		}
		return val;
	}
}
