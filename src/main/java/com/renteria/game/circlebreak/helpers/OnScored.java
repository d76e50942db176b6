/*
 * Receives points won with colour and multiplier, penalties, and three magic events.
 */
package com.renteria.game.circlebreak.helpers;

import com.badlogic.gdx.graphics.Color;

public interface OnScored {
    void score(int quantity, Color color, int score, int multiplier);

    void unScore(int penalty);

    void magic1();

    void magic2();

    void magic3();
}
