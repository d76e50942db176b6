package com.renteria.game.circlebreak;

/**
 * Ads as the platform serves them; handed in by the launcher through CircleBreak.adsController.
 */
public interface AdsController {
    void prepareVideoAd(VideoAdLoadListener listener);

    void showVideoAd(VideoAdLoadListener listener);

    void prepareInterstitialAd(AbstractAdLoadListener listener);

    void showInterstitialAd();

    void showBannerAd();

    void hideBannerAd();
}
