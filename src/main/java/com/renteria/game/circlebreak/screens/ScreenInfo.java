/*
 * Holds the window size and a game-space size with a fixed width of 540, both computed by init.
 * The screens read these values for their cameras and viewports.
 */
package com.renteria.game.circlebreak.screens;

import com.badlogic.gdx.Gdx;

public class ScreenInfo {

    public static final int ROT_UNKNOWN = 0;
    public static final int ROT_LEFT = -1;
    public static final int ROT_RIGHT = 1;

    public static final int SCREEN_1 = 1;
    public static final int SCREEN_2 = 2;
    public static final int SCREEN_3 = 3;
    public static final int SCREEN_4 = 4;

    public static float screenWidth;
    public static float screenHeight;

    public static float gameWidth;
    public static float gameHeight;

    public static float scaleRatioX;
    public static float scaleRatioY;

    public static void init() {


        gameWidth = 540;

        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        scaleRatioX = screenWidth / gameWidth;

        // Height follows the window's aspect so both axes scale equally; e.g. a 1080 by 1920
        // window gives ratio 2, gameHeight 960 and scaleRatioY 2.
        gameHeight = screenHeight / scaleRatioX;

        scaleRatioY = screenHeight / gameHeight;

    }

}
