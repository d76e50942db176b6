/*
 * Lets the tween engine animate a libGDX Color. getValues copies the channels picked by the tween
 * type into the engine's array and returns how many it wrote, and setValues writes the
 * interpolated values back in the same order.
 */
package com.renteria.game.circlebreak.tweenaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

public class ColorAccessor implements TweenAccessor<Color> {

    /**
     * Tween type codes given when a tween is built; each one picks which channels are read and
     * written.
     */
    public static final int COLOR = 2;
    public static final int ALPHA = 1;
    public static final int COLOR_AND_ALPHA = 3;

    @Override
    public int getValues(Color target, int tweenType, float[] values) {

        switch (tweenType) {
            case ALPHA:
                values[0] = target.a;
                return 1;
            case COLOR:
                values[0] = target.r;
                values[1] = target.g;
                values[2] = target.b;
                return 3;
            case COLOR_AND_ALPHA:
                // The order is r, g, b, a, the same indices that setValues reads.
                values[0] = target.r;
                values[1] = target.g;
                values[2] = target.b;
                values[3] = target.a;
                return 4;
            default:
                return 1;
        }

    }

    @Override
    public void setValues(Color target, int tweenType, float[] values) {
        switch (tweenType) {
            case ALPHA:
                target.a = values[0];
                break;
            case COLOR:
                // The target's own alpha is passed back, so a COLOR tween changes only r, g and b.
                target.set(values[0], values[1], values[2], target.a);
                break;
            case COLOR_AND_ALPHA:
                target.set(values[0], values[1], values[2], values[3]);
                break;
        }
    }


}
