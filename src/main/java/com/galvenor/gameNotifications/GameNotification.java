/*
 * Holds one pending game notification: title, message, delay in seconds, priority, remaining
 * repeats, icon name and id. Update counts the repeats down, and GameNotificationsManager drops
 * the notification once that count goes below zero.
 */
package com.galvenor.gameNotifications;

public class GameNotification
{
	private String _gameNotificationTitle = "";
	private String _gameNotificationMessage = "";
	private String _gameNotificationIconName = "";
	private int _gameNotificationTime = 0;
	private int _gameNotificationPriority = 0;
	private int _gameNotificationRepeats = 0;
	private int _gameNotificationId = -1;
	
	public GameNotification(String title, String message , int time, int priority, int repeats, String iconName, int aId)
	{
		_gameNotificationTitle = title;
		_gameNotificationMessage = message;
		_gameNotificationTime = time;
		_gameNotificationPriority = priority;
		_gameNotificationRepeats = repeats;
		// A null or empty icon name becomes "-". This keeps the icon field non-empty in the
		// '#'-joined string that GameNotificationsManager saves and parses back.
		if (iconName != null && !iconName.isEmpty())
			_gameNotificationIconName = iconName;
		else
			_gameNotificationIconName = "-";
		
		_gameNotificationId = aId;
	}

	public String get_gameNotificationTitle() {
		return _gameNotificationTitle;
	}

	public String get_gameNotificationMessage() {
		return _gameNotificationMessage;
	}

	public int get_gameNotificationTime() {
		return _gameNotificationTime;
	}

	public int get_gameNotificationPriority() {
		return _gameNotificationPriority;
	}

	public int get_gameNotificationRepeats() {
		return _gameNotificationRepeats;
	}
	
	public String get_gameNotificationIconName() {
		return _gameNotificationIconName;
	}

	public int get_gameNotificationId() {
		return _gameNotificationId;
	}

	/**
	 * A notification with repeats 0 is shown once, goes to -1 and is then removed. Repeats 2 gives
	 * three showings.
	 */
	public void Update()
	{
		_gameNotificationRepeats--;
	}
	
}
