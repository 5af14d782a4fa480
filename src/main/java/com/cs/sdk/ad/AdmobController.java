/*
 * AdMob channel of the bidding system: a singleton BaseBid that initializes the Mobile Ads SDK,
 * then loads and shows interstitial, rewarded and banner ads per BiddingItem. Loaded full-screen
 * ads live in the BaseBid cache keyed by the item's ad unit id and banners in BannerManager, so a
 * full-screen unit must load successfully before showAd can play it. Outcomes go back through the
 * inherited init, load and play results and the display and close events; a successful load is
 * reported with code 1.
 */
package com.cs.sdk.ad;

import android.util.Log;

import com.cs.sdk.GlobalHelper;
import com.cs.sdk.Logger;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobController extends BaseBid {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static AdmobController _instance = new AdmobController();

    public static AdmobController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String ext) {
        // An empty id fails at once; a null id does not match here and initialization proceeds.
        if ("".equals(appId)) {
            sendInitResult(false);
            return;
        }

        ConsentInformation consentInformation = ConsentInformation.getInstance(GlobalHelper.getmCurrentActivity());

        // Consent status is set to personalized on every init, before MobileAds.initialize runs.
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        MobileAds.initialize(GlobalHelper.getmCurrentActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Success is reported once initialization completes, without checking the
                // per-adapter statuses.
                sendInitResult(true);
            }
        });
    }

    /**
     * Every load uses the same plain request; the log line records whether the device is
     * registered as a test device.
     */
    private AdRequest getRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.i("Unity", "isTestDevice: "+adRequest.isTestDevice(getActivity()));
        return adRequest;
    }
    @Override
    public void loadAd(final BiddingItem item) {
        // Item types other than AD, Video and Banner fall through with no load and no result
        // callback.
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
        AdView adView = new AdView(getActivity());
        adView.setAdUnitId(item.appUnit);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.i("admob banner load failed error code is " + loadAdError.getCode());
                sendLoadResult(false, loadAdError.getCode(), "", item);
                // BannerManager keeps a per-unit loaded flag beside the view, set false on failure
                // and true on load.
                BannerManager.setBannerStatus(item.appUnit, false);
            }

            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                sendLoadResult(true, 1, "", item);
                BannerManager.setBannerStatus(item.appUnit, true);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }
        });

        // Full width of the screen, fixed 50 dp height.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);
        adView.setAdSize(adSize);
        adView.loadAd(getRequest());
        // The view is registered right after the request starts, before it has loaded, so
        // showBanner can find and attach it even while loading is still pending.
        BannerManager.setBannerView(item.appUnit, adView);

    }

    private void createVideo(final BiddingItem item) {


        RewardedAd.load(getActivity(), item.appUnit,
                getRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // Cached under the bare ad unit id; showVideo reads it back from there.
                        setCache(item.appUnit, rewardedAd);
                        sendLoadResult(true, 1, "", item);
                        super.onAdLoaded(rewardedAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure the cache entry is left as it was, and the error code and
                        // message go back to the caller.
                        sendLoadResult(false, loadAdError.getCode(), loadAdError.getMessage(), item);
                    }
                });
    }

    private void createAd(final BiddingItem item) {
        InterstitialAd.load(getActivity(),
                item.appUnit, getRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The content callback is attached before the ad is cached, so every later
                        // show reports through it.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        // A dismissed interstitial counts as a successful play,
                                        // then the cache is cleared and the close event sent.
                                        sendPlayResult(true, "", item);
                                        setCache(item.appUnit, null);
                                        sendCloseEvent(item);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        // The failure reason carries the AdMob error code, e.g.
                                        // "fail_1", and the ad is dropped so the unit must be
                                        // loaded again.
                                        sendPlayResult(false, "fail_" + adError.getCode(), item);
                                        setCache(item.appUnit, null);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();
                                        sendDisplayEvent(item);
                                        // Cleared as soon as the ad appears so the same object
                                        // cannot be shown twice.
                                        setCache(item.appUnit, null);
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }
                                }
                        );
                        // Caching happens only on success, so showScreenAd sees null after a
                        // failed load.
                        setCache(item.appUnit, interstitialAd);
                        sendLoadResult(true, 1, "", item);
                        super.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        sendLoadResult(false, loadAdError.getCode(), loadAdError.getMessage(), item);
                    }
                });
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
        Logger.i(" 广告请求播放Admob Banner[" + item.appUnit + "] "+item.bottom);
        resetBanner(ChannelType.admob);
        AdView adView = (AdView) BannerManager.getBannerView(item.appUnit);
        // When no view was registered, createBanner starts a load and registers the view
        // synchronously, so the second lookup returns it even though it may not have loaded yet.
        if (adView == null) {
            createBanner(item);
            adView = (AdView) BannerManager.getBannerView(item.appUnit);
        }
        // Adding only when the view has no parent avoids attaching the same view twice, which
        // Android rejects with an exception.
        if (adView.getParent() == null) {
            BannerManager.addBannerView(adView, item);
            adView.requestFocus();
        }

        configBanner(item);

    }

    private void showScreenAd(final BiddingItem item) {
        // Null means no successful load, or the ad was already shown or failed to show, since each
        // of those clears the entry.
        InterstitialAd mInterstitialAd = (InterstitialAd) getCache(item.appUnit);
        if (mInterstitialAd == null) {
            sendPlayResult(false, "cache error", item);
            return;
        }
        mInterstitialAd.show(getActivity());
    }

    private void showVideo(final BiddingItem item) {
        //标记完成
        setCache("r_" + item.appUnit, false);
        // The reward flag is kept under "r_" plus the unit id so it does not overwrite the cached
        // ad; it is reset to false before this lookup, even when the lookup then fails.
        RewardedAd mRewardedAd = (RewardedAd) getCache(item.appUnit);
        if (mRewardedAd == null) {
            sendPlayResult(false, "cache error", item);
            return;
        }
        // The callback is set on each show rather than at load time, so it captures this item.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // Ad failed to display.
                Logger.i("onRewardedAdFailedToShow:" + adError.getCode());
                sendPlayResult(false, "fail:" + adError.getCode(), item);
                setCache(item.appUnit, null);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Ad showed fullscreen content.
                sendDisplayEvent(item);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Logger.i("onRewardedAdClosed");
                // Decides skip versus completion: watching until the reward sets the flag true and
                // play success is sent at reward time, so dismissal only adds the close event;
                // closing early leaves false and reports play failure "skip" before the close
                // event.
                boolean rst = (Boolean) getCache("r_" + item.appUnit, false);
                if (!rst) {
                    sendPlayResult(false, "skip", item);
                }
                sendCloseEvent(item);
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                setCache(item.appUnit, null);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        // The reward can arrive before dismissal; it sets the flag and reports success, and the
        // dismissal handler then reads that flag.
        mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Logger.i("onUserEarnedReward:" + rewardItem.getAmount());
                setCache("r_" + item.appUnit, true);
                sendPlayResult(true, "", item);
            }
        });
    }

    @Override
    public boolean hasType(PushType type) {
        // Matches the three types loadAd and showAd handle; anything else is reported as
        // unsupported.
        switch (type) {
            case AD:
            case Video:
            case Banner:
                return true;
        }
        return false;
    }
}
