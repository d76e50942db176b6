/*
 * Shows one coin-pack offer as a card: a title with the coin amount, a coin picture sized by
 * weight, and a description line on a solid blue strip. The amount is kept in value for callers.
 * The setters update the title and the coin picture in place without rebuilding the card.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class CBMarketItem extends Table {


    private Label title, price;
    private CBCoinImage coinImage = null;
    private int value;

    public CBMarketItem(Skin skin, String status, String description, int value, int weight) {

        super(skin);
        // Enabled so that the whole card can receive touch listeners attached by its owner.
        setTouchable(Touchable.enabled);
        this.value = value;

        final Stack stack = new Stack();

        CoinBoard coinBoard = new CoinBoard(skin.getDrawable("ui-common-bg"));
        coinImage = new CBCoinImage(weight, 40, 40);

        setBackground("game-over");

        title = new Label(value + "\nMCOINS", new Label.LabelStyle(skin.getFont("circlebreak"), Color.BLACK));
        price = new Label(description, new Label.LabelStyle(skin.getFont("circlebreak"), Color.valueOf("222222")));

        title.setFontScale(0.7f);
        price.setFontScale(0.7f);

        title.setWrap(true);

        title.setAlignment(Align.center);
        price.setAlignment(Align.center);
        price.setWrap(true);

        // A 20x20 fill becomes a Texture that the label style stretches behind the text; the
        // pixmap is freed once the texture holds its pixels.
        Pixmap pixmap = new Pixmap(20, 20, Pixmap.Format.RGB888);
        pixmap.setColor(Color.valueOf("48b1ff"));
        pixmap.fill();

        Drawable priceDrawable = new Image(new Texture(pixmap)).getDrawable();
        pixmap.dispose();
        price.getStyle().background = priceDrawable;

        add(title).expandX().spaceTop(10);
        row();
        add(coinImage).width(80).height(80).center();
        row();
        add(price).expandX().fillX().spaceBottom(20).spaceTop(10);

    }

    /**
     * Updates both the stored number and the title text, so getValue and the shown amount stay in
     * step.
     */
    public void setValue(int value) {

        this.value = value;
        title.setText(value+"\nMCoins");
    }

    public int getValue() {
        return value;
    }



    /**
     * Changes only the coin picture; value and title stay as they are.
     */
    public void setWeight(int weight) {

        coinImage.setCount(weight);

    }

    /**
     * Returns the label text as shown, including the line break and the coin word.
     */
    public String getTitle() {

        return title.getText().toString();
    }

    public String getPrice() {
        return price.getText().toString();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

}
