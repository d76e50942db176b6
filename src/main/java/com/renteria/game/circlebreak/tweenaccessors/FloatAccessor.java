/*
 * Lets the tween engine animate the project's Float wrapper as one value, read with getValue and
 * written with setValue.
 */
package com.renteria.game.circlebreak.tweenaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.renteria.game.circlebreak.helpers.Float;

public class FloatAccessor implements TweenAccessor<Float> {

    public static final int VALUE = 1;

    @Override
    public int getValues(Float target, int tweenType, float[] values) {

        switch (tweenType) {
            case VALUE:
                values[0] = target.getValue();

                return 1;

            default:
                return 1;
        }

    }

    @Override
    public void setValues(Float target, int tweenType, float[] values) {
        switch (tweenType) {
            // VALUE is the only tween type that writes; any other code leaves the target
            // unchanged.
            case VALUE:

                target.setValue(values[0]);
                break;
        }

    }

}
