/*
 * Stand-in for the platform's in-app billing on the desktop: no store is reached and nothing is
 * ever paid. It describes the offers it was installed with from its own small catalogue, and every
 * purchase ends as cancelled, on a later frame.
 */
package com.renteria.game.circlebreak.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Map;

public class DesktopPurchaseManager implements PurchaseManager {

    /** Coins and price of each offer the game sells. */
    private static final Map<String, String[]> CATALOGUE = Map.of(
            "cb.buy.1", new String[]{"1000", "$0.99"},
            "cb.buy.2", new String[]{"2500", "$1.99"},
            "cb.buy.3", new String[]{"5000", "$3.99"},
            "cb.buy.4", new String[]{"10000", "$6.99"},
            "cb.buy.5", new String[]{"25000", "$14.99"},
            "cb.buy.6", new String[]{"50000", "$24.99"});

    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    @Override
    public String storeName() {
        return "Desktop stand-in";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public void purchase(String identifier) {
        final PurchaseObserver buyer = observer;
        if (buyer != null) {
            Gdx.app.postRunnable(buyer::handlePurchaseCanceled);
        }
    }

    @Override
    public void purchaseRestore() {
        final PurchaseObserver buyer = observer;
        if (buyer != null) {
            Gdx.app.postRunnable(() -> buyer.handleRestore(new Transaction[0]));
        }
    }

    /** "title#coins", as the market reads it, for an offer this manager was installed with. */
    @Override
    public Information getInformation(String identifier) {
        String[] entry = CATALOGUE.get(identifier);
        if (config == null || config.getOffer(identifier) == null || entry == null) {
            return Information.UNAVAILABLE;
        }
        return Information.newBuilder()
                .localName(entry[0] + " MCoins#" + entry[0])
                .localPricing(entry[1])
                .build();
    }
}
