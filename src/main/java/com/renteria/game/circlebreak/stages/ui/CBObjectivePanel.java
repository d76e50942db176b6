/*
 * Shows a level's title, name and description in a panel beside a clickable assistant image, with
 * a small square in the objective color. Setters write straight into the labels; setObjectiveColor
 * also recolors the name and replaces a generated swatch texture. Clicks on the assistant go to an
 * optional OnAssistInteraction callback, and enableAssistant only switches the image between its
 * plain and green looks.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class CBObjectivePanel extends Table {



    private Label levelDescription, levelName, levelTitle, objectiveColorLabel;


    /**
     * The two looks of the assistant image: plain when disabled and green when enabled.
     */
    private TextureRegionDrawable assistant, assistantGreen;
    private Image assistantImage;
    /**
     * Starts black; setObjectiveColor may later store null here, and getObjectiveColor then
     * returns null.
     */
    private Color objectiveColor = Color.BLACK;
    /**
     * Current swatch texture, kept so that the next color can release it.
     */
    private Texture swatch;
    private OnAssistInteraction onAssistInteraction;
    private boolean enableAssistant = false;


    public CBObjectivePanel(Skin skin, float w, float titleScale) {
        super(skin);
        init(w, titleScale);
    }


    public void setOnAssistInteraction(OnAssistInteraction onAssistInteraction) {

        this.onAssistInteraction = onAssistInteraction;
    }


    private void init(float w, float titleScale) {

        assistant = new TextureRegionDrawable(new TextureRegion(AssetLoader.assistantTexture));
        assistantGreen = new TextureRegionDrawable(new TextureRegion(AssetLoader.assistantGreenTexture));

        levelDescription = new Label("",
                new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLACK));
        levelDescription.setWrap(true);
        levelDescription.setAlignment(Align.center);
        levelDescription.setFontScale(0.6f);
        levelName = new Label("",
                new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLUE));
        levelName.setWrap(true);
        levelName.setAlignment(Align.center);
        levelName.setFontScale(0.8f);

        levelTitle = new Label("",
                new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLUE));
        levelTitle.setWrap(true);
        levelTitle.setAlignment(Align.center);
        levelTitle.setFontScale(1.0f);
        levelTitle.getStyle().fontColor = Color.BLUE;

        assistantImage = new Image(assistant);

        // Its text stays empty; the label serves only as a colored square once setObjectiveColor
        // gives its style a swatch background.
        objectiveColorLabel = new Label("",
                new Label.LabelStyle(getSkin().getFont("circlebreak"), objectiveColor));





        // Left column: the assistant image, fixed at 100 by 100 and pinned to the bottom left.
        add(assistantImage).width(100).height(100).bottom().left();

        // Right column: title, name, description and swatch stacked in one panel, each w wide
        // except the 20 by 20 swatch.
        Table subTable = new Table(getSkin());
        subTable.setBackground("game-over");

        setDebug(false);

        subTable.add(levelTitle).width(w).align(Align.center);
        subTable.row();
        subTable.add(levelName).width(w);
        subTable.row();
        subTable.add(levelDescription).width(w).align(Align.center);
        subTable.row();
        subTable.add(objectiveColorLabel).width(20).height(20);



        add(subTable).expand().top().expandX();


        // Clicks reach the callback whenever one is set; enableAssistant does not affect this.
        assistantImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (onAssistInteraction != null) onAssistInteraction.onAssistClick();
            }
        });



    }

    /**
     * Switches only the drawable and the layout flag; the click listener stays attached either
     * way.
     */
    public void enableAssistant(boolean enable) {
        assistantImage.setLayoutEnabled(enable);
        if (!enable) {
            assistantImage.setDrawable(assistant);
        } else {
            assistantImage.setDrawable(assistantGreen);
        }
    }


    public String getLevelTitle() {
        return levelTitle.getText().toString();
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle.setText(levelTitle);
    }

    public String getLevelName() {
        return levelName.getText().toString();
    }

    public void setLevelName(String levelName) {
        this.levelName.setText(levelName);
    }

    public String getLevelDescription() {
        return levelDescription.getText().toString();
    }

    public void setLevelDescription(String levelDescription) {
        this.levelDescription.setText(levelDescription);

    }

    public Color getObjectiveColor() {
        return objectiveColor;
    }

    /**
     * Each non-null color creates a new swatch Texture in place of the last. A null color
     * restores the blue name but leaves the previous swatch as it was.
     */
    public void setObjectiveColor(Color objectiveColor) {
        this.objectiveColor = objectiveColor;
        if (objectiveColor != null) {
            levelName.getStyle().fontColor = objectiveColor;
            Pixmap pixmap = new Pixmap(20, 20, Pixmap.Format.RGB888);
            pixmap.setColor(objectiveColor);
            pixmap.fill();

            // The swatch this one replaces is released, and the pixmap once it is uploaded.
            if (swatch != null) {
                swatch.dispose();
            }
            swatch = new Texture(pixmap);
            pixmap.dispose();
            Drawable swatchDrawable = new Image(swatch).getDrawable();
            objectiveColorLabel.getStyle().background = swatchDrawable;
        } else {
            levelName.getStyle().fontColor = Color.BLUE;
        }
    }


    /**
     * Title, name and description are plain text writes; the color is applied last and also
     * recolors the name.
     */
    public void setData(String levelName, String levelTitle, String levelDescription, Color objectiveColor) {
        setLevelName(levelName);
        setLevelDescription(levelDescription);
        setLevelTitle(levelTitle);
        setObjectiveColor(objectiveColor);
    }




    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);
    }

    public interface OnAssistInteraction {
        void onAssistClick();
    }
}
