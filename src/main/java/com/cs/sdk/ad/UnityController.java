/*
 * Connects the Unity Ads SDK to BaseBid for video ads. Its initialization callback reports through
 * sendInitResult, which releases the loads BaseBid queued, and its load and show callbacks become
 * the shared load, display, play and close events. getInstance returns a single eagerly created
 * instance, which BaseBid.getBid uses for the unity channel. Items of other types are neither
 * loaded nor shown here, and hasType returns true only for Video.
 */
package com.cs.sdk.ad;

import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

public class UnityController extends BaseBid {

    private static UnityController _instance = new UnityController();

    private HashMap<String, BiddingItem> detailMap = new HashMap<>();

    public static UnityController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String role) {
        UnityAds.initialize(GlobalHelper.getmCurrentActivity(), appId, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                sendInitResult(true);
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                sendInitResult(false);
            }
        });
    }

    @Override
    public void loadAd(final BiddingItem item) {
        // Items of any type other than Video are dropped with no load result sent, so a caller
        // waiting for one gets no callback.
        switch (item.type){
            case Video: loadVideo(item);break;
        }
    }

    private void loadVideo(final BiddingItem item){
        // Keyed by unit, so a second load for the same unit replaces the earlier entry.
        detailMap.put(item.appUnit, item);
        UnityAds.load(item.appUnit, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Logger.i("UnityAds onUnityAdsReady: " + placementId);
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                Logger.i("UnityAds onUnityAdsError: " + error + ", " + message);
                // The failure code is the error's position in Unity's load error enum, and the
                // message is passed on unchanged.
                sendLoadResult(false, error.ordinal(), message, item);
            }
        });
    }

    @Override
    public void showAd(final BiddingItem item) {
        switch (item.type){
            case Video:
                UnityAds.show(GlobalHelper.getmCurrentActivity(), item.appUnit, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                        // The error name is sent as the message, and no close event follows a show
                        // failure.
                        sendPlayResult(false, error.name(), item);
                    }

                    @Override
                    public void onUnityAdsShowStart(String placementId) {
                        Logger.i("UnityAds onUnityAdsStart: " + placementId);
                        sendDisplayEvent(item);
                    }

                    @Override
                    public void onUnityAdsShowClick(String placementId) {
                    }

                    @Override
                    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                        Logger.i("UnityAds onUnityAdsFinish: "+ placementId + ", " + state);
                        if(state == UnityAds.UnityAdsShowCompletionState.COMPLETED){
                            sendPlayResult(true, "", item);
                        }else{
                            sendPlayResult(false, "skip", item);
                        }
                        sendCloseEvent(item);
                    }
                });
                break;
        }
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type){
            case Video:
                return true;
        }
        return false;
    }
}
