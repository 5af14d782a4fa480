/*
 * Entry activity that publishes itself through a static field and GlobalHelper, starts GPSDK, and
 * sends activation and login analytics to Firebase and Facebook; pause and resume are forwarded to
 * AppBundleHelper.
 */
package com.cs.sdk;

import android.os.Bundle;
import android.os.Handler;

import com.cs.sdk.analysis.FirebaseAnalystics;
import com.cs.sdk.facebook.FacebookShareManager;

public class SDKMainActivity extends CSProxyActivity {

	public static SDKMainActivity mainAct = null;

	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainAct = this;
		GlobalHelper.setCurrentActivity(this);
		GPSDK.initAPI(this);

		// The login events fire one second after onCreate, after the immediate app-activated
		// event; ReLogin is sent on every create, FirstLogin only when DataCenter reports a first
		// game.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				DataCenter.setFirstEnter();
				if(DataCenter.isFirstGame()){
					FirebaseAnalystics.Send("FirstLogin","");
					FacebookShareManager.sendEvent("FirstLogin","");
					if(GPSDK.isInstallFB()){
						FirebaseAnalystics.Send("fb_IsInstall","");
					}
				}
				FirebaseAnalystics.Send("ReLogin","");
				FacebookShareManager.sendEvent("ReLogin","");

			}
		}, 1000);
		FacebookShareManager.sendAppActivatedEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppBundleHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppBundleHelper.onResume();
	}
}
