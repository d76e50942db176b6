/*
 * Events of one video ad: loaded, closed, failed, or a reward.
 */
package com.renteria.game.circlebreak;

public interface VideoAdLoadListener {
    void loaded();

    void closed();

    void failed(int coinMessageKey);

    void reward(int amount, String message);
}
