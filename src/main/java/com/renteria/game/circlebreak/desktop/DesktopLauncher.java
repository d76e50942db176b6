package com.renteria.game.circlebreak.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renteria.game.circlebreak.CircleBreak;

/**
 * Starts the game in a portrait desktop window with the desktop stand-ins for ads, sharing and
 * billing.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Circle Break");
        config.setWindowedMode(540, 960);
        CircleBreak game = new CircleBreak();
        CircleBreak.adsController = new DesktopAdsController();
        CircleBreak.socialSharer = new DesktopSocialSharer();
        game.purchaseManager = new DesktopPurchaseManager();
        new Lwjgl3Application(game, config);
    }
}
