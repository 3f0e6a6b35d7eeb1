/*
 * Caches whether Google Play services can be used. checkAvaiability asks the platform, keeps the
 * raw status in rcode and sets the flag that canUseServices returns; that flag stays false until a
 * check has run and succeeded.
 */
package com.bx.googleplayservices;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class Utils {
	private static boolean useServices = false;
	static public int rcode = 13;
	
	public static boolean checkAvaiability(Context ctx){
		// verificamos si estan disponibles los servicos		
		rcode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		if (rcode != ConnectionResult.SUCCESS) {
			useServices = false;
			Log.d("GPG", "NO ESTA EL SERVICIO!");		
		} else {
			useServices = true;
			
		}
		return useServices;	
	}
		
	
	public static boolean canUseServices(){
		return useServices;
	}
	
}
