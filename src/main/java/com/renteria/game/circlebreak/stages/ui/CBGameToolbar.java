/*
 * Top toolbar laid out as one row: a time box on the left, a coin icon and coin count in the
 * middle, and a score box on the right. Each box is a square of side size, stacking the rounded
 * border image under a centered label. The toolbar never changes its labels after setup; callers
 * update them through the getters. The coin text is read from Prefs only once, at construction.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Prefs;

public class CBGameToolbar extends Table {
	private Label timeLabel;
	private Label scoreLabel;
	private Label coinLabel;
	private TextureRegionDrawable scoreAndTimeBg;
	private Skin skin;
	
	public CBGameToolbar(Skin skin, float size){
		super(skin);
		this.skin = skin;
		
        setBackground("diallog-title-bg");
        // One drawable is shared by both boxes' background images.
        scoreAndTimeBg = new TextureRegionDrawable(new TextureRegion(AssetLoader.roundBorder));
        setupUi(size);
	}
	
	private void setupUi(float size) {
		// Prefixed with a colon to follow the coin icon.
		coinLabel = new Label(":" + Prefs.coinsNumber, skin);
        coinLabel.setFontScale(0.65f);
        
        scoreLabel = new Label("0", skin);
        scoreLabel.setFontScale(0.65f);
        scoreLabel.setAlignment(Align.center);
    
        timeLabel = new Label("0", skin);
        timeLabel.setFontScale(0.65f);
        timeLabel.setAlignment(Align.center);
        
        Image bg = new Image(scoreAndTimeBg);
        Image bg1 = new Image(scoreAndTimeBg);
       
        Stack scoreStack = new Stack();
        scoreStack.add(bg);
        
        scoreStack.add(scoreLabel);
        
        Stack timeStack = new Stack();
        timeStack.add(bg1);
        timeStack.add(timeLabel);
        
        row().expand().fill();
        add(timeStack).height(size).width(size).left();
        add(new Image(skin, "ic-mcoin")).width(40).height(40);
        // The coin label takes the spare width, which pushes the score box to the right edge.
        add(coinLabel).expand().height(size).expandX();
        add(scoreStack).height(size).width(size).right();
        
	}

	public Label getCoinLabel() {
		return coinLabel;
	}

	public Label getScoreLabel() {
		return scoreLabel;
	}

	public Label getTimeLabel() {
		return timeLabel;
	}

}
