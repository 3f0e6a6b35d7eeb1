/*
 * Forwards each broadcast it receives, such as the repeating alarm, to PlayAppKingService by
 * starting that service with an explicit intent.
 */
package com.welsanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartPlayAppKingService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		Intent service = new Intent(context, PlayAppKingService.class);
		context.startService(service);
	}
}
