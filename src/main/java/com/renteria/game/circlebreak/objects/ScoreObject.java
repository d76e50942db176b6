/*
 * Shows a score as scaled text at a point and records the wall-clock time it was made.
 */
package com.renteria.game.circlebreak.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class ScoreObject {

    /**
     * This is the font object held by AssetLoader.text, so the colour and 2x scale set in the
     * constructor stay on it for every other user of that font.
     */
    private BitmapFont font = AssetLoader.text;

    MPoint position;

    private GlyphLayout layout;
    private long createTime;

    public ScoreObject(int score, MPoint position, Color fillColor) {
        this.position = position;

        font.setColor(fillColor);
        font.getData().setScale(2, 2);
        // The text is laid out once here, e.g. score 150 becomes "150", so draw only places it.
        layout = new GlyphLayout(font, "" + score);
        createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void draw(Batch batch) {

        font.setColor(Color.WHITE);
        font.draw(batch, layout, position.getX(), position.getY());
    }

    public MPoint getPosition() {
        return position;
    }
}
