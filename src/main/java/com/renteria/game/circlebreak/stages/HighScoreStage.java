/*
 * Builds a high-score screen as a scene2d stage: a toolbar at the top and, below it, a cup image,
 * a title and three centered labels showing a translated message, the coin count and the best
 * score from Prefs. The labels get their text once, in the constructor, so later changes to
 * Prefs.coinsNumber or Prefs.highScore appear only in a newly built stage. Each frame, draw
 * advances the actors, paints a background region scaled to the game height, and then draws the UI
 * over it. A toolbar BACK command is passed on to the listener given through setListener.
 */
package com.renteria.game.circlebreak.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.stages.ui.CBToolbarUi;

public class HighScoreStage extends Stage {
	/**
	 * Owned by this stage: loaded from the skin file in setupSkin and released in dispose.
	 */
	private Skin skin;
	private CBToolbarUi toolbarUi;
	private StageListener listener;
	private boolean visible;
	/**
	 * Region from the skin, painted beneath the UI on every frame.
	 */
	TextureRegion bg;

	public HighScoreStage(Viewport viewport) {
		
		super(viewport);
		// setupSkin has to run first, because setupUi and the bg lookup below both read the skin
		// field.
		setupSkin();
		setupUi();
		bg = skin.getRegion("text-field-bg");
	}

	

	public void setListener(StageListener listener) {
		this.listener = listener;
	}

	private void setupUi() {
		toolbarUi = new CBToolbarUi("High Score", skin);
		Table rootTable = new Table(skin);
		Table itemTable = new Table(skin);
		toolbarUi.setListener(new CBToolbarUi.StageListener() {
			@Override
			public void on(String command) {
				// Only BACK is acted on, with case ignored; any other toolbar command is dropped.
				if (command.equalsIgnoreCase("BACK")) {
					listener.back();
				}
			}
		});
		itemTable.setDebug(false);
		
		Label coinsLabel = new Label("MCoins: " + Prefs.coinsNumber, new Label.LabelStyle(skin.getFont("circlebreak"), Color.WHITE));
		coinsLabel.setAlignment(Align.center);
		coinsLabel.setWrap(true);
		coinsLabel.pack();
		
		Label msgLabel = new Label(AssetLoader.translateBundle.get("highscore.message"), new Label.LabelStyle(skin.getFont("circlebreak"), Color.WHITE));
		msgLabel.setWrap(true);
		msgLabel.pack();
		msgLabel.setFontScale(1.2f);
		msgLabel.setAlignment(Align.center);
		
		// format fills the bundle entry's placeholder with Prefs.highScore.
		Label scoreLabel = new Label(AssetLoader.translateBundle.format("highscore.bestscore",Prefs.highScore), new Label.LabelStyle(skin.getFont("circlebreak"), Color.WHITE));
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setFontScale(1.2f);
		scoreLabel.setWrap(true);
		scoreLabel.pack();
		
		Label title = new Label("HighScore", new Label.LabelStyle(skin.getFont("circlebreak"), Color.WHITE));
		title.setFontScale(1.5f);
		title.setWrap(true);
		title.setAlignment(Align.center);
		
		Image statsLabel = new Image(skin.getDrawable("cup"));
		
		itemTable.add(statsLabel).center().spaceTop(40);
		itemTable.row();
		
		// Each label's cell is as wide as the game, so wrapped text breaks at the screen width and
		// is centered within it.
		itemTable.add(title).align(Align.center).width(ScreenInfo.gameWidth);
		itemTable.row();
		itemTable.add(msgLabel).width(ScreenInfo.gameWidth);
		itemTable.row();
		itemTable.add(coinsLabel).width(ScreenInfo.gameWidth);
	
		itemTable.row();
		itemTable.add(scoreLabel).width(ScreenInfo.gameWidth);
		
		rootTable.setDebug(false);
		rootTable.setFillParent(true);
		rootTable.setBackground("ui-common-bg");
		// Toolbar row is full width and 60 high; the item table in the next row expands into the
		// rest of the space and sits at its top.
		rootTable.add(toolbarUi).expandX().fillX().height(60).top();
		rootTable.row();
		rootTable.add(itemTable).expand().top();
		addActor(rootTable);
	}

	private void setupSkin() {
		skin = new Skin(Gdx.files.internal("skins/cbskin.json"));
	}

	@Override
	public void dispose() {
		super.dispose();
		// The skin was created by this stage, so it is disposed together with it.
		skin.dispose();
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void draw() {
		// act runs first so actor actions are updated before anything is drawn.
		this.act();
		Batch batch = this.getBatch();
		batch.begin();
		batch.enableBlending();
		// Width is gameHeight * regionWidth / regionHeight, which keeps the aspect ratio at full
		// height; e.g. a 200x400 region at game height 800 is drawn 400 wide.
		batch.draw(bg, 0,0, (ScreenInfo.gameHeight * bg.getRegionWidth()) / bg.getRegionHeight(), ScreenInfo.gameHeight);
		batch.end();
		// The UI is drawn after batch.end, so it lands on top of the background.
		super.draw();
	}

	/**
	 * The flag is only stored here and read back by isVisible; draw does not check it.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		System.out.println("Stage visible");
	}

	public interface StageListener {
		public void back();
	}
}
