/*
 * Receiver that the boot-time alarm targets; each broadcast it gets starts BxService.
 */
package com.galvenor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartBxService extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, BxService.class);
		context.startService(serviceIntent);
	}
	
	
}
