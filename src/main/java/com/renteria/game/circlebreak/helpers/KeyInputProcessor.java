package com.renteria.game.circlebreak.helpers;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Input.Keys;

/**
 * Turns the back key, and Escape on the desktop, into backPressed().
 */
public abstract class KeyInputProcessor extends InputAdapter {

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            backPressed();
            return true;
        }
        return false;
    }

    public abstract void backPressed();
}
