/*
 * Builds the main menu: five translated buttons stacked in the center, a footer bar at the bottom,
 * and a background image that slides slowly behind them. Each button reports a fixed id (LEVELS,
 * HIGHSCORE, SETTINGS, MARKET, EXIT) through StageListener.on, so the owner decides what each one
 * opens. The background is moved by a tween-engine timeline that changes landPosition. draw
 * advances the tween manager by the frame delta, then draws the image at that position and the
 * buttons over it. The skin is shared from AssetLoader and is not disposed here.
 */
package com.renteria.game.circlebreak.stages;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.stages.ui.CBFooterbarUi;
import com.renteria.game.circlebreak.tweenaccessors.MPointAccessor;

public class MenuStage extends Stage {
	private Skin skin;
	private boolean visible;
	private StageListener listener;
	private TextureRegion land = null;
	private float landW;
	private float landH;
	/**
	 * Bottom-left drawing offset of the background; the timeline only moves it between 0 and
	 * negative values, so the image slides to show its far parts.
	 */
	private MPoint landPosition;
	private TweenManager tweenManager;
	private Timeline tween;

	public MenuStage(Viewport viewport) {
		super(viewport);
		land = new TextureRegion(AssetLoader.land);
		// Width is scaled to keep the texture's aspect ratio at full game height; e.g. a 1600x800
		// texture at height 800 is 1600 wide.
		landW = (ScreenInfo.gameHeight * land.getRegionWidth())
				/ land.getRegionHeight();
		landH = ScreenInfo.gameHeight;
		landPosition = new MPoint(0, 0);
		setupSkin();
		setupUi();
		// The manager has to exist before the timeline below is started on it.
		tweenManager = new TweenManager();
		
		// Pans the background image between its corners, forever
		tween = Timeline
				.createSequence()
				.push(Tween.to(landPosition, MPointAccessor.LINEAR, 120)
						.target(-(landW - ScreenInfo.gameWidth),
								-(landH - ScreenInfo.gameHeight))
						.ease(Linear.INOUT))
				.pushPause(5)
				.push(Tween.to(landPosition, MPointAccessor.LINEAR, 120)
						.target(-(landW - ScreenInfo.gameWidth), 0)
						.ease(Linear.INOUT))
				.pushPause(5)
				.push(Tween.to(landPosition, MPointAccessor.LINEAR, 120)
						.target(0, -(landH - ScreenInfo.gameHeight))
						.ease(Linear.INOUT))
				.pushPause(5)
				.push(Tween.to(landPosition, MPointAccessor.LINEAR, 120).target(0, 0)
						.ease(Linear.INOUT))
				.repeatYoyo(-1, 3)
				.setCallback(new TweenCallback() {
					// On COMPLETE, kills every tween the manager holds.
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						tweenManager.killAll();
					}
				}).setCallbackTriggers(TweenCallback.COMPLETE);
		// Durations count in the seconds that draw passes to update, so each leg takes 120 s with
		// 5 s pauses between them. Because landH equals the game height, every y target is 0 and
		// only x moves; e.g. landW 1600 and game width 480 pan x between 0 and -1120.
		tween.start(tweenManager);
	}

	public void setListener(StageListener listener) {
		this.listener = listener;
	}

	private void setupUi() {
		Table rootTable = new Table(skin);
		Button playButton = new TextButton(
				AssetLoader.translateBundle.get("play.button.text"), skin,
				"default");
		Button highScoreButton = new TextButton(
				AssetLoader.translateBundle.get("highscore.button.text"), skin,
				"default");
		Button settingsButton = new TextButton(
				AssetLoader.translateBundle.get("settings.button.text"), skin,
				"default");
		Button exitButton = new TextButton(
				AssetLoader.translateBundle.get("exit.button.text"), skin,
				"default");

		Button marketButton = new TextButton(
				AssetLoader.translateBundle.get("market.button.text"), skin,
				"default");

		// Each button forwards its id only when a listener is set; clicks made before setListener
		// do nothing.
		playButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				if (listener != null) {
					listener.on("LEVELS");
				}
			}
		});
		highScoreButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				if (listener != null) {
					listener.on("HIGHSCORE");
				}
			}
		});
		settingsButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				if (listener != null) {
					listener.on("SETTINGS");
				}
			}
		});
		exitButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				if (listener != null) {
					listener.on("EXIT");
				}
			}
		});

		marketButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {

				if (listener != null) {
					listener.on("MARKET");
				}
			}
		});

		CBFooterbarUi footerUi = new CBFooterbarUi(skin);
		rootTable.setFillParent(true);

		Table buttonTable = new Table(skin);
		// Every button is 80% of the game width, e.g. 384 at width 480.
		buttonTable.add(playButton).width(ScreenInfo.gameWidth * 0.8f).center();
		buttonTable.row();
		buttonTable.add(highScoreButton).width(ScreenInfo.gameWidth * 0.8f)
				.center();
		buttonTable.row();
		buttonTable.add(settingsButton).width(ScreenInfo.gameWidth * 0.8f)
				.center();
		buttonTable.row();
		buttonTable.add(marketButton).width(ScreenInfo.gameWidth * 0.8f)
				.center();
		buttonTable.row();
		buttonTable.add(exitButton).width(ScreenInfo.gameWidth * 0.8f).center();

		// The button table expands to fill the space above the 80-high footer row and stays
		// centered in it.
		rootTable.add(buttonTable).center().expand().row();

		rootTable.add(footerUi).height(80).expandX().fillX().bottom();
		addActor(rootTable);
	}

	private void setupSkin() {
		skin = AssetLoader.cbSkin;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void draw() {
		
		// The constructor already started the timeline; this only starts it if it has not started
		// yet.
		if(!tween.isStarted()) {
			tween.start(tweenManager);
		}
		// Tweens are advanced before drawing so the background uses the current position.
		tweenManager.update(Gdx.graphics.getDeltaTime());
		this.act();
		Batch batch = this.getBatch();
		batch.begin();
		batch.enableBlending();
		// The background is drawn and the batch ended before super.draw, so the buttons appear on
		// top.
		this.getBatch().draw(land, landPosition.getX(), landPosition.getY(), landW, landH);
		batch.end();
		super.draw();
	}

	/**
	 * The flag is only stored here and read back by isVisible; draw does not check it.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public interface StageListener {
		public void on(String tabId);
	}
}
