/*
 * Lets the tween engine fade a libGDX Sprite by tweening the alpha of its color as a single value.
 */
package com.renteria.game.circlebreak.tweenaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int ALPHA = 1;

    @Override
    public int getValues(Sprite target, int tweenType, float[] values) {

        switch (tweenType) {
            case ALPHA:
                values[0] = target.getColor().a;
        }
        return 1;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] values) {

        switch (tweenType) {
            case ALPHA:
                // setAlpha changes only alpha, so the sprite's r, g and b tint stays as it was.
                target.setAlpha(values[0]);
                break;
        }
    }
}
