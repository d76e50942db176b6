/*
 * Shows a text over a square objective-board image, both sized to the width given at construction,
 * in one centered cell.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class CBObjectiveBord extends Table {

    private TextureRegion background;
    private Label textLabel;

    public CBObjectiveBord(Skin skin, float width) {
        super(skin);
        init(skin, width);
    }


    /**
     * Each call also puts the font scale back to 1.
     */
    public void setText(String text) {
        textLabel.setText(text);
        textLabel.setFontScale(1.0f);
    }

    private void init(Skin skin, float width) {
        background = new TextureRegion(AssetLoader.objectiveBordText);
        textLabel = new Label("", skin);
        textLabel.setWrap(true);
        textLabel.setAlignment(Align.center);
        textLabel.setStyle(new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLACK));
        // The Stack draws the label on top of the image, so wrapped, centered text sits inside the
        // square.
        Stack stack = new Stack();
        Image image =  new Image(background);
        image.setWidth(width);
        image.setHeight(width);
        stack.add(image);
        stack.add(textLabel);
        add(stack).width(width).height(width).center();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
