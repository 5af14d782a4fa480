/*
 * Classifies the device's current network connection using the ConnectivityManager of
 * GlobalHelper's current activity and the TelephonyManager of the passed context. is2GNet answers
 * a yes/no question for legacy cellular types, while getNetworkClass returns a label and a numeric
 * code. Both catch every Throwable and fall back to a default result instead of failing.
 */
package com.cs.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Sysgetter {

	private static Activity getAct(){
		return GlobalHelper.getmCurrentActivity();
	}
    /**
     * Returns null when there is no current activity or the service lookup throws, so callers must
     * handle null.
     */
    private static ConnectivityManager getConnectivityMgr(){
    	try {
			return (ConnectivityManager)getAct().getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }

	public static boolean is2GNet(Context context) {
		try {
			// A null manager throws on the next line and lands in the catch, so the method returns
			// false.
			ConnectivityManager manager = getConnectivityMgr();
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				return false;
			}

			// Wi-Fi is never 2G; for mobile connections the telephony network type decides, e.g.
			// EDGE gives true and LTE false.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return false;
			} else {
				TelephonyManager mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				int networkType = mTelephonyManager.getNetworkType();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:  //1
				case TelephonyManager.NETWORK_TYPE_EDGE:  //2
				case TelephonyManager.NETWORK_TYPE_CDMA:  //4
				case TelephonyManager.NETWORK_TYPE_IDEN:  //11
				case TelephonyManager.NETWORK_TYPE_1xRTT:  //7
					return true;
				}
				return false;//其他
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取网络信息
	 */
	public static String[] getNetworkClass(Context context) {

		// Result is {label, code}: code -2 when there is no ConnectivityManager, -3 when no active
		// network is available, -1 if an exception occurs first; otherwise the telephony type,
		// e.g. LTE gives {"4G","13"}.
		String networktypeStr = "Unknown";
		int networkType = -1;
		try {
			ConnectivityManager manager = getConnectivityMgr();
			if(manager == null){
				networkType = -2;
			}else{
				NetworkInfo info = manager.getActiveNetworkInfo();
				if (info == null || !info.isAvailable()) {
					networkType = -3;
				}else {

					TelephonyManager mTelephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					// The telephony type is read even on Wi-Fi, so a Wi-Fi result still carries
					// the cellular code beside the "WIFI" label.
					networkType = mTelephonyManager.getNetworkType();
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						networktypeStr = "WIFI";
					} else {

						switch (networkType) {
							case TelephonyManager.NETWORK_TYPE_GPRS:  //1
							case TelephonyManager.NETWORK_TYPE_EDGE:  //2
							case TelephonyManager.NETWORK_TYPE_CDMA:  //4
							case TelephonyManager.NETWORK_TYPE_IDEN:  //11
							case TelephonyManager.NETWORK_TYPE_1xRTT:  //7
								networktypeStr = "2G";
								break;

							case TelephonyManager.NETWORK_TYPE_HSPAP:  //15
							case TelephonyManager.NETWORK_TYPE_EHRPD:  //14
							case TelephonyManager.NETWORK_TYPE_UMTS:  //3
							case TelephonyManager.NETWORK_TYPE_HSDPA:  //8
							case TelephonyManager.NETWORK_TYPE_HSPA:  //9
							case TelephonyManager.NETWORK_TYPE_HSUPA:  //10
							case TelephonyManager.NETWORK_TYPE_EVDO_0:  //5
							case TelephonyManager.NETWORK_TYPE_EVDO_A:  //6
							case TelephonyManager.NETWORK_TYPE_EVDO_B:  //12
								networktypeStr = "3G";
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:  //13
								networktypeStr = "4G";
								break;
							default:
								networktypeStr = "Unknown";
								break;
						}

					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new String[]{networktypeStr,networkType+""};
	}
    
}
