/*
 * Fixed request codes that tell apart results from Google Play games screens and dialogs; each
 * value differs from the others, so callers can match on them.
 */
package com.bx.googleplayservices;

public class RequestCodes {
	public final static int RC_SELECT_PLAYERS = 10000;
	
	public final static int RC_INVITATION_INBOX = 10001;
	public final static int RC_WAITING_ROOM = 10002;
	public final static int REQUEST_ACHIEVEMENTS = 11111;
	public final static int REQUEST_LEADERBOARDS = 22222;
	public final static int REQUEST_ALL_LEADERBOARDS = 33333;
	public final static int REQUEST_ServicesNotAvaiableDialog = 1919;
	
}
