/*
 * Singleton that posts the current activity's game id and version code as JSON and returns the
 * response text as the bidding configuration.
 */
package com.cs.sdk.ad;

import com.cs.sdk.GlobalHelper;
import com.cs.sdk.HttpUtils;
import com.cs.sdk.Utils;

import org.json.JSONObject;

public class ADNet {
	private static ADNet _instance = new ADNet();

	private ADNet(){

	}

	public static ADNet getInstance(){
		if(_instance == null){
			_instance =new ADNet();
		}
		return _instance;
	}

	public String LoadServerAdConfig(){
		JSONObject obj = new JSONObject();
		try {
			// If either lookup throws, the remaining fields are skipped and the request is still
			// sent with what was added.
			obj.put("appId",Utils.getGameId(GlobalHelper.getmCurrentActivity()));
			obj.put("versionCode", Utils.getVersionCode(GlobalHelper.getmCurrentActivity()));
		}catch (Exception e){

		}
		return HttpUtils.sendPostMessage("http://ads.example/api/api/getBiddingConfig", obj,"utf-8");
	}
}
