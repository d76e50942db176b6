/*
 * Shows a coin store dialog with six product tiles, read from the game's purchase manager and laid
 * out two per row in a scrolling table above a close button. Clicking a tile starts a purchase for
 * its SKU and installs a game-wide purchase callback. That callback forwards success or error to
 * this dialog's PurchaseListener, and the close button forwards closed. When no purchase manager
 * exists, each tile is a placeholder item with zero coins.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.CircleBreak;
import com.renteria.game.circlebreak.screens.ScreenInfo;

public class MarketDialog extends Dialog {
/**
 * Set through setPurchaseListener; every forward to it checks for null first.
 */
PurchaseListener purchaseListener;
    public MarketDialog(String title, Skin skin) {
        super(title, skin);
        setupUi();
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    private void setupUi() {
        Table table = new Table(getSkin());
        Button closeButton = new TextButton("Close",getSkin(),"small");
        Table scrollContent = new Table(getSkin());
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                System.out.println("On click");
                if(purchaseListener!=null)purchaseListener.closed();
            }
        });

        // SKUs run from cb.buy.1 to cb.buy.6. Even indices start a new row, giving three rows of
        // two, and the row is started even when its item turns out null.
        for (int i = 0; i <6 ; i++) {
            final String sku = "cb.buy."+(i+1);
            final CBMarketItem item = fetchSku(sku);
            if(i%2==0)
                scrollContent.row().spaceTop(50);
            if (item!=null) {
                // Weights grow with position: the first tile gets 2 and the sixth gets 12.
                final int weight = 2 * (i + 1);
                item.setWeight(weight);
                Gdx.app.error("MarketStage",item.getTitle());
                item.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        buyProduct(sku,weight,item);
                    }
                });
                scrollContent.add(item).expandX().width(200).height(200).center();
            }
        }
        Label l = new Label("Market Place",new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLACK));
        l.setWrap(true);
        l.setWidth(getPrefWidth()-20);
        l.setAlignment(Align.center);
        table.add(l).center().row();
        ScrollPane scrollPane = new ScrollPane(scrollContent);

        // getPrefWidth and getPrefHeight are read during construction, so the pane size follows
        // ScreenInfo at that moment; for a game height of 800 the pane is 480 - 80 = 400 high.
        table.add(scrollPane).center().width(getPrefWidth()).height(getPrefHeight()-80).expand().fillX().top().spaceTop(30).row();
        table.add(closeButton).height(50).right().expandX();
        add(table);
    }

    @Override
    public float getPrefWidth() {
        return ScreenInfo.gameWidth*0.9f;
    }

    @Override
    public float getPrefHeight() {
        return ScreenInfo.gameHeight*0.6f;
    }

    /**
     * Returns null without starting anything when there is no purchase manager; otherwise it
     * starts the purchase and returns "OK". The caller ignores the result.
     */
    private String buyProduct(String sku, final int weight, final CBMarketItem item){
        if(CircleBreak.getInstance().purchaseManager==null)return null;
        CircleBreak.getInstance().purchaseManager.purchase(sku);
        // Replaces the game's single purchase callback, so only the most recently clicked tile
        // receives the outcome. Success maps to done with that tile's item, and an error maps to
        // cancelled.
        CircleBreak.getInstance().purchaseListener=new com.renteria.game.circlebreak.PurchaseListener() {
            @Override
            public void success(Transaction transaction) {
                if(purchaseListener!=null)
                    purchaseListener.done(item);
            }

            @Override
            public void error(String errorCode) {
                if(purchaseListener!=null)purchaseListener.cancelled();
            }
        };
        return "OK";
    }

    private CBMarketItem fetchSku(String sku) {
        if(CircleBreak.getInstance().purchaseManager==null)
            return  new CBMarketItem(getSkin(),"vide", "0DHS",0, 0);
        Gdx.app.error("MarketStage","SKU:"+sku);
        Information information = CircleBreak.getInstance().purchaseManager.getInformation(sku);
        Gdx.app.error("MarketStage","SKU:"+information);
        CBMarketItem result = null;
        // A null or unavailable product, or one with no local name, yields null, and the caller
        // then skips that tile.
        if (information != null && !information.equals( Information.UNAVAILABLE)) {
            String localName = information.getLocalName();
            String title;
            if (localName != null) {
                // The first parenthesized group is dropped. The text before '#' becomes the title
                // and the part after it the coin count, so "100 Coins#100" gives title "100 Coins"
                // and 100 coins. With no '#', "250 Coins" takes its first word, 250.
                localName = localName.replaceFirst("\\(.*?\\)", "");
                String[] parts = localName.split("#");
                title = parts[0];

                int coins;
                String part1;
                if (parts.length >= 2) {
                    part1 = parts[1];
                } else {
                    part1 = title.split("[\\s]+")[0];
                }

                // A coin part that is not a whole number makes Integer.valueOf throw
                // NumberFormatException, which propagates out of the constructor.
                coins = Integer.valueOf(part1.trim());

                String price = information.getLocalPricing();
                result = new CBMarketItem(getSkin(), title, price, coins, 0);
            }
        }
        return result;
    }

    public interface PurchaseListener {
        void cancelled();
        void closed();
        void done(CBMarketItem item);
    }
}
