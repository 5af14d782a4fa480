/*
 * Runs interstitial, rewarded and banner items through AppLovin MAX as one BaseBid channel. loadAd
 * builds the ad for the item's type; its listener caches the loaded full-screen ad under the
 * item's ad unit and reports the load. showAd takes the ad back from that cache, and the listener
 * then reports display, play result and close through the BaseBid senders. A rewarded show keeps a
 * flag under "r_" plus the unit, false at the start and true once the user is rewarded; the flag
 * decides whether closing counts as a skip. Banner views are held by BannerManager rather than the
 * cache.
 */
package com.cs.sdk.ad;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;

/**
 * AppLovin MAX channel for interstitial (AD), rewarded (Video) and banner items. Loaded
 * full-screen ads are cached by ad unit.
 */
public class ApplovinMAXController extends BaseBid {

    /**
     * Created when the class loads, so every getInstance caller shares one controller.
     */
    private static ApplovinMAXController _instance = new ApplovinMAXController();

    public static ApplovinMAXController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String role) {
        // The SDK key travels in appKey. An empty key reports failure without starting the SDK.
        if (TextUtils.isEmpty(appKey)) {
            sendInitResult(false);
            return;
        }

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(appKey, GlobalHelper.getmCurrentActivity())
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build();
        // Failure is reported only for an empty key. Once initialize calls back, the result is
        // success whatever the configuration holds.
        AppLovinSdk.getInstance(GlobalHelper.getmCurrentActivity()).initialize(initConfig,
                new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        sendInitResult(true);
                    }
                });
    }

    @Override
    public void loadAd(final BiddingItem item) {
        // Items of any other type are ignored and no load result is sent; hasType answers false
        // for them.
        switch (item.type) {
            case AD:
                createAd(item);
                break;
            case Video:
                createVideo(item);
                break;
            case Banner:
                createBanner(item);
                break;
        }
    }

    private void createBanner(final BiddingItem item) {
        MaxAdView adView = new MaxAdView(item.appUnit, getActivity());
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The status flag lets BannerManager.getBannerStatus tell a loaded banner from one
                // still loading or failed.
                sendLoadResult(true, 1, "", item);
                BannerManager.setBannerStatus(item.appUnit, true);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.i("max banner load failed error code is " + error.getCode());
                sendLoadResult(false, error.getCode(), error.getMessage(), item);
                BannerManager.setBannerStatus(item.appUnit, false);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // MAX banners take their height from their layout params: full width, 50 dp high.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getActivity().getResources().getDisplayMetrics());
        // applyDimension multiplies 50 by the display density, and the cast drops the fraction:
        // density 2.0 gives 100 px, and 2.625 gives 131.
        adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Load results arrive through the listener above; the view is stored right away, loaded or
        // not.
        adView.loadAd();
        // Stored at once, like the AdMob banner, so showBanner reuses this view.
        BannerManager.setBannerView(item.appUnit, adView);
    }

    private void createVideo(final BiddingItem item) {
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(item.appUnit, getActivity());
        rewardedAd.setListener(videoListener(item, rewardedAd));
        rewardedAd.loadAd();
    }

    /**
     * Handles both load and show events; showVideo sets it again with the item being shown.
     */
    private MaxRewardedAdListener videoListener(final BiddingItem item, final MaxRewardedAd rewardedAd) {
        return new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The ad is cached only once loaded, so showVideo finds nothing for a unit whose
                // load is still running or has failed.
                setCache(item.appUnit, rewardedAd);
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                sendLoadResult(false, error.getCode(), error.getMessage(), item);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                sendDisplayEvent(item);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.i("max rewarded display failed:" + error.getCode());
                sendPlayResult(false, "fail:" + error.getCode(), item);
                // Clearing the cache makes the next show of this unit report "cache error" until
                // loadAd succeeds again.
                setCache(item.appUnit, null);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The flag is set before the play result is sent, so the onAdHidden that follows
                // sees true and sends only the close event.
                setCache("r_" + item.appUnit, true);
                sendPlayResult(true, "", item);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Trace: if the user closes before the reward, the flag is still the false set by
                // showVideo, so the game gets a failed result "skip" and then the close event.
                // After a reward, it gets the earlier success and the close event only.
                boolean rst = (Boolean) getCache("r_" + item.appUnit, false);
                if (!rst) {
                    sendPlayResult(false, "skip", item);
                }
                sendCloseEvent(item);
                // The ad shown is spent, and the unit must be loaded again.
                setCache(item.appUnit, null);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        };
    }

    private void createAd(final BiddingItem item) {
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(item.appUnit, getActivity());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                setCache(item.appUnit, interstitialAd);
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                sendLoadResult(false, error.getCode(), error.getMessage(), item);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                sendDisplayEvent(item);
                // Cleared as soon as it is shown, so a second show during display reports
                // "cache error".
                setCache(item.appUnit, null);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Unlike the rewarded "fail:" form, the text here is fail_ followed by the code,
                // for example fail_5 for code 5.
                sendPlayResult(false, "fail_" + error.getCode(), item);
                setCache(item.appUnit, null);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // An interstitial counts as played when it closes; the result goes out before the
                // close event.
                sendPlayResult(true, "", item);
                setCache(item.appUnit, null);
                sendCloseEvent(item);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(final BiddingItem item) {
        switch (item.type) {
            case AD:
                showScreenAd(item);
                break;
            case Video:
                showVideo(item);
                break;
            case Banner:
                showBanner(item);
                break;
        }
    }

    private void showBanner(final BiddingItem item) {
        Logger.i("show MAX Banner[" + item.appUnit + "] " + item.bottom);
        resetBanner(ChannelType.applovinmax);
        MaxAdView adView = (MaxAdView) BannerManager.getBannerView(item.appUnit);
        // A show with no earlier load creates and stores the view here, so the second lookup finds
        // it. The banner then appears while its load is still running.
        if (adView == null) {
            createBanner(item);
            adView = (MaxAdView) BannerManager.getBannerView(item.appUnit);
        }
        // A view can have only one parent, so a view already in the container from an earlier show
        // is not added again.
        if (adView.getParent() == null) {
            BannerManager.addBannerView(adView, item);
            adView.requestFocus();
        }

        configBanner(item);
    }

    private void showScreenAd(final BiddingItem item) {
        MaxInterstitialAd interstitialAd = (MaxInterstitialAd) getCache(item.appUnit);
        // Null means the unit was never loaded or was cleared by a display, failure or close. An
        // ad that is not ready is reported the same way and left in the cache.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            sendPlayResult(false, "cache error", item);
            return;
        }
        interstitialAd.showAd();
    }

    private void showVideo(final BiddingItem item) {
        // Reset before the cache check, so every show starts unrewarded, even one that ends in
        // "cache error".
        setCache("r_" + item.appUnit, false);
        MaxRewardedAd rewardedAd = (MaxRewardedAd) getCache(item.appUnit);
        if (rewardedAd == null || !rewardedAd.isReady()) {
            sendPlayResult(false, "cache error", item);
            return;
        }
        // Replacing the listener makes display, reward and close events report the item passed to
        // showAd rather than the one that loaded the ad. It passes the same ad object, so that
        // object's own loads still cache it.
        rewardedAd.setListener(videoListener(item, rewardedAd));
        rewardedAd.showAd();
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type) {
            case AD:
            case Video:
            case Banner:
                return true;
        }
        return false;
    }
}
