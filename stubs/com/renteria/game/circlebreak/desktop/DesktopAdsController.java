/*
 * Stand-in for the platform's ad service on the desktop: no ads are fetched or shown. Every ad is
 * ready at once, a video "plays" by granting its reward and closing, and interstitial and banner
 * calls are only logged.
 */
package com.renteria.game.circlebreak.desktop;

import com.badlogic.gdx.Gdx;
import com.renteria.game.circlebreak.AbstractAdLoadListener;
import com.renteria.game.circlebreak.AdsController;
import com.renteria.game.circlebreak.VideoAdLoadListener;

public class DesktopAdsController implements AdsController {

    @Override
    public void prepareVideoAd(VideoAdLoadListener listener) {
        listener.loaded();
    }

    @Override
    public void showVideoAd(VideoAdLoadListener listener) {
        Gdx.app.log("Ads", "Video ad played");
        listener.reward(1, "video");
        listener.closed();
    }

    @Override
    public void prepareInterstitialAd(AbstractAdLoadListener listener) {
        listener.loaded();
    }

    @Override
    public void showInterstitialAd() {
        Gdx.app.log("Ads", "Interstitial ad shown");
    }

    @Override
    public void showBannerAd() {
        Gdx.app.log("Ads", "Banner ad shown");
    }

    @Override
    public void hideBannerAd() {
        Gdx.app.log("Ads", "Banner ad hidden");
    }
}
