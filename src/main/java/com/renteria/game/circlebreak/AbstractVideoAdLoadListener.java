package com.renteria.game.circlebreak;

/**
 * Empty bodies, so a caller overrides only the callbacks it needs.
 */
public abstract class AbstractVideoAdLoadListener implements VideoAdLoadListener {
    @Override
    public void loaded() {
    }

    @Override
    public void closed() {
    }

    @Override
    public void failed(int coinMessageKey) {
    }

    @Override
    public void reward(int amount, String message) {
    }
}
