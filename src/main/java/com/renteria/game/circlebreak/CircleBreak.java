/*
 * Starts the game and switches screens by name. create() sets up screen sizes, reads the stored
 * progress, loads the assets and registers the tween accessors. It then installs billing if the
 * launcher handed in a purchase manager, and opens the splash screen. Stages call back(name) to
 * move on, and each call builds a fresh screen. Purchase results reach whichever PurchaseListener
 * is set at the time, through the observer installed here. dispose() then lets go of the screen,
 * billing and assets in that order.
 */
package com.renteria.game.circlebreak;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.GameScreen;
import com.renteria.game.circlebreak.screens.HighScoreScreen;
import com.renteria.game.circlebreak.screens.LevelScreen;
import com.renteria.game.circlebreak.screens.MarketScreen;
import com.renteria.game.circlebreak.screens.MenuScreen;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.screens.SettingsScreen;
import com.renteria.game.circlebreak.screens.SplashScreen;
import com.renteria.game.circlebreak.tweenaccessors.ColorAccessor;
import com.renteria.game.circlebreak.tweenaccessors.MPointAccessor;

/**
 * The game: loads the player's progress and the assets, then moves between the screens by the
 * names the stages send. The platform hands in ads, sharing and billing before create() runs.
 */
public class CircleBreak extends Game implements GameListener {

    /**
     * Static and set by the launcher before the game starts, so any code can reach ads and sharing
     * without a reference to the game.
     */
    public static AdsController adsController;
    public static SocialSharer socialSharer;
    private static CircleBreak instance;

    /**
     * Null when no billing was handed in; create() then installs nothing and dispose() skips it.
     */
    public PurchaseManager purchaseManager;
    /** Set by whoever started the latest purchase; gets that purchase's result. */
    public PurchaseListener purchaseListener;

    /**
     * Each construction replaces the static instance, so getInstance() returns the latest game, or
     * null before any is built.
     */
    public CircleBreak() {
        instance = this;
    }

    public static CircleBreak getInstance() {
        return instance;
    }

    @Override
    public void create() {
        ScreenInfo.init();
        // Must run before any Prefs setter, since the setters write through the Preferences that
        // load() fetches.
        Prefs.load();
        AssetLoader.load();
        // Lets tweens animate a shared MPoint or Color in place.
        Tween.registerAccessor(MPoint.class, new MPointAccessor());
        Tween.registerAccessor(Color.class, new ColorAccessor());
        // ColorAccessor.COLOR_AND_ALPHA tweens four values.
        Tween.setCombinedAttributesLimit(4);
        if (purchaseManager != null) {
            installPurchaseManager();
        }
        setScreen(new SplashScreen(this));
    }

    private void installPurchaseManager() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // Six consumable offers, cb.buy.1 to cb.buy.6, so each can be bought again.
        for (int i = 1; i <= 6; i++) {
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("cb.buy." + i));
        }
        // The last argument asks the store to fetch offer information as soon as it installs.
        purchaseManager.install(new PurchaseObserver() {
            @Override
            public void handleInstall() {
                Gdx.app.log("CircleBreak", "Purchases installed: " + purchaseManager.storeName());
            }

            @Override
            public void handleInstallError(Throwable e) {
                Gdx.app.error("CircleBreak", "Purchases not installed", e);
            }

            @Override
            public void handleRestore(Transaction[] transactions) {
            }

            @Override
            public void handleRestoreError(Throwable e) {
                Gdx.app.error("CircleBreak", "Purchases not restored", e);
            }

            @Override
            public void handlePurchase(Transaction transaction) {
                // Results go only to the listener set at this moment; with none set, the
                // transaction goes nowhere.
                if (purchaseListener != null) {
                    purchaseListener.success(transaction);
                }
            }

            @Override
            public void handlePurchaseError(Throwable e) {
                if (purchaseListener != null) {
                    purchaseListener.error(e.getMessage());
                }
            }

            @Override
            public void handlePurchaseCanceled() {
                // A cancel reaches the listener as an error with the code "cancelled".
                if (purchaseListener != null) {
                    purchaseListener.error("cancelled");
                }
            }
        }, config, true);
    }

    @Override
    public void back(String screen) {
        // Each name builds a new screen; a name not listed leaves the current screen as it is.
        switch (screen) {
            case "MENU":
                setScreen(new MenuScreen(this));
                break;
            case "LEVELS":
                setScreen(new LevelScreen(this));
                break;
            case "PLAY":
                setScreen(new GameScreen(this));
                break;
            case "HIGHSCORE":
                setScreen(new HighScoreScreen(this));
                break;
            case "SETTINGS":
                setScreen(new SettingsScreen(this));
                break;
            case "MARKET":
                setScreen(new MarketScreen(this));
                break;
            case "EXIT":
                // The menu has disposed its stage: leave no screen for the frame in flight to draw.
                setScreen(null);
                Gdx.app.exit();
                break;
        }
    }

    @Override
    public void back() {
        back("MENU");
    }

    @Override
    public void dispose() {
        // Game.dispose() hides the current screen before billing and the assets are released.
        super.dispose();
        if (purchaseManager != null) {
            purchaseManager.dispose();
        }
        AssetLoader.dispose();
    }
}
