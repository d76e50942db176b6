package com.renteria.game.circlebreak;

/**
 * Interstitial callbacks with empty bodies, so a caller overrides only the ones it needs.
 */
public abstract class AbstractAdLoadListener {
    public void loaded() {
    }

    public void closed() {
    }
}
