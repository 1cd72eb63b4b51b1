/*
 * Reports whether the device can reach the network. It uses the active network's connected flag
 * when there is one, otherwise whether telephony reports mobile data as connected.
 */
package jp.co.cyrenia.lib.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		context = context.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isConnected();
		} else {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDataState() == TelephonyManager.DATA_CONNECTED;         
		}
	}
}
