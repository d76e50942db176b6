/*
 * A single callback, run once a rotation has finished.
 */
package com.renteria.game.circlebreak.helpers;

public interface OnRotationCompleted {
    void onComplete();
}
