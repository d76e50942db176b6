/*
 * Lets the tween engine move an MPoint by reading and writing its x and y as two values.
 */
package com.renteria.game.circlebreak.tweenaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.renteria.game.circlebreak.objects.MPoint;

public class MPointAccessor implements TweenAccessor<MPoint> {

    public static final int LINEAR = 1;

    @Override
    public int getValues(MPoint target, int tweenType, float[] values) {
        switch (tweenType) {
            case LINEAR:
                // Index 0 holds x and index 1 holds y, the same order setValues uses, so a tween
                // target given as (x, y) moves the point there.
                values[0] = target.getX();
                values[1] = target.getY();
        }
        return 2;
    }

    @Override
    public void setValues(MPoint target, int tweenType, float[] values) {

        switch (tweenType) {
            case LINEAR:
                target.setX(values[0]);
                target.setY(values[1]);
                break;
        }
    }
}
