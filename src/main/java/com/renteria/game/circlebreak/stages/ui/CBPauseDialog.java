/*
 * Builds a pause dialog showing a title, the best score and the coin count, with Continue and Exit
 * buttons side by side. The figures are read from Prefs once, in the constructor, so a dialog
 * built earlier keeps showing the numbers from that moment. The buttons get no listeners here;
 * owners reach them through getReplay and getExit.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Prefs;

public class CBPauseDialog extends Dialog {

    private int highScore = 0;
    private TextButton exit, replay;


    public CBPauseDialog(Skin skin, float w) {
        super("", skin);
        setupUI(w);
    }

    /**
     * Returns the Continue button so the caller can attach its own listener.
     */
    public TextButton getReplay() {
        return replay;
    }

    public TextButton getExit() {
        return exit;
    }

    private void setupUI(float w) {

        exit = new TextButton(AssetLoader.translateBundle.get("exit.button.text"), getSkin(), "small");
        replay = new TextButton(AssetLoader.translateBundle.get("continue.button.text"), getSkin(), "small");


        Table table = new Table();
        // Sets the width of the dialog row that the content table is added to.
        row().width(w);
        Label title = new Label("Pause", getSkin());
        title.setAlignment(Align.center);
        title.setWidth(w - 20);
        title.setWrap(true);
        table.add(title).row();




        // The best score is formatted into the translated template, while the coin line below uses
        // a fixed prefix.
        Label highScoreWord = new Label(AssetLoader.translateBundle.format("highscore.bestscore", Prefs.highScore),
                new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.WHITE));
        highScoreWord.setAlignment(Align.center);
        highScoreWord.setFontScale(1.2f);
        highScoreWord.setWrap(true);
        highScoreWord.pack();
        table.add(highScoreWord).spaceTop(20).spaceBottom(20).row();

        Label moloValue = new Label("MoloCoins: " + Prefs.coinsNumber,
                new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.WHITE));
        moloValue.setAlignment(Align.center);
        moloValue.setWrap(true);
        moloValue.pack();
        table.add(moloValue).spaceBottom(20);
        table.row();
        // Both buttons expand and grow, so they split the spare width, with Continue on the left
        // and Exit on the right.
        Table subTable = new Table(getSkin());
        subTable.add(replay).left().growX().expandX();
        subTable.add(exit).expandX().growX().right();
        table.add(subTable).fillX().expandX();

        add(table);
    }

}
