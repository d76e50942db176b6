/*
 * Runs one level of a circle-breaking puzzle as a libGDX Stage: load() decrypts and parses a JSON
 * level, then configures the CBCircleBox, the objective and the story text. play() shows the story
 * board, and its click leads to _play(), which restarts the box and calls run() to enter RUNNING
 * and start the clock. Each draw(float) advances tweens and pending ads, updates by currentState,
 * then paints the background, the actors and the floating text. Scoring callbacks from the box
 * feed score, partyCoins, objective counters and timeout. checkGameOver ends the run and gameOver
 * pays out coins. load must succeed before run, because run reads objectiveType.
 */
package com.renteria.game.circlebreak.stages;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renteria.game.circlebreak.AbstractAdLoadListener;
import com.renteria.game.circlebreak.AbstractVideoAdLoadListener;
import com.renteria.game.circlebreak.CircleBreak;
import com.renteria.game.circlebreak.GameListener;
import com.renteria.game.circlebreak.VideoAdLoadListener;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Encryptor;
import com.renteria.game.circlebreak.helpers.OnScored;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.stages.ui.CBCircleBox;
import com.renteria.game.circlebreak.stages.ui.CBCircleSegment;
import com.renteria.game.circlebreak.stages.ui.CBGameControl;
import com.renteria.game.circlebreak.stages.ui.CBGameToolbar;
import com.renteria.game.circlebreak.stages.ui.CBGameoverDialog;
import com.renteria.game.circlebreak.stages.ui.CBMarketItem;
import com.renteria.game.circlebreak.stages.ui.CBObjectiveBord;
import com.renteria.game.circlebreak.stages.ui.CBObjectivePanel;
import com.renteria.game.circlebreak.stages.ui.CBPauseDialog;
import com.renteria.game.circlebreak.stages.ui.CBStoryBoard;
import com.renteria.game.circlebreak.stages.ui.MarketDialog;
import com.renteria.game.circlebreak.stages.ui.UseCoinDialog;
import com.renteria.game.circlebreak.tweenaccessors.FloatAccessor;
import com.renteria.game.circlebreak.tweenaccessors.MPointAccessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameStage extends Stage{
    /**
     * Time limit in seconds for a run. It is 60 unless the level's "time" key overrides it, and it
     * is static, so every GameStage instance shares the last loaded value.
     */
    private static int remainDefault = 60;


	/**
	 * Seconds allowed for the current run. It starts at remainDefault, grows through
	 * incrementScore when successTimeIncrease is set, and shrinks through unScore when
	 * failTimeReduction is set.
	 */
	private long timeout;
	private GameState currentState;
	/**
	 * Wall-clock milliseconds the run clock counts from. Dialogs, pauses and the start rotation
	 * move it forward so that elapsedTime stays frozen while they last.
	 */
	private long startTime;
	/**
	 * Whole seconds since startTime, recomputed only in updateRunning.
	 */
	private long elapsedTime;
	private int score;
	private CBCircleBox gameBox;
	private GlobalTextAnimation globalTextAnimation;
	private float worldWidth = ScreenInfo.gameWidth;
	private float worldHeight = ScreenInfo.gameHeight;
	/**
	 * Starts at 1 and is read before incrementing in gameOver, so only even-numbered game overs
	 * schedule an interstitial. The first game over reads 1, which is odd, so no ad; the second
	 * reads 2 and schedules one.
	 */
	private int gameOverCount = 1;
	private int highScore;
	private boolean interstitialAdAvailable;
	private boolean videoAdAvailable;
	/**
	 * Path from the level's "next" key. A level without that key keeps the previous level's value.
	 */
	private String nextLevel = "";
    /**
     * Millisecond timestamp after which draw may call tryToShowAds, while mayTryToShowAds is set.
     */
    private long nextTimeToShow = 0;
    private CBGameToolbar gameToolbar;
    /**
     * Timeline of the floating text currently on screen. It is killed before a new one starts so
     * that two tweens never drive the same text.
     */
    Timeline coinAnimationTween;
    private TweenManager tweenManager = new TweenManager();
    /**
     * Magic usage counters, seeded from Prefs in init and written back to Prefs each time the box
     * reports a magic.
     */
    private int useMagic1Number=0;
	private int useMagic2Number = 0;
	private int useMagic3Number = 0;
	/**
	 * Count of paid randomizations; the next one costs (randomizeNumber+1)*5000. reset() does not
	 * clear it, so the price keeps rising across runs of the same stage.
	 */
	private int randomizeNumber = 0;
    private int coins;
	private boolean firstRun = true;
	private CBStoryBoard assistantPanel;
    private OnSceneEvents onSceneEvents;
	private CBGameControl controls;
	private CBObjectivePanel objectivePanel;
	private MarketDialog marketDialog;
	private TextureRegion background;
	private CBStoryBoard storyBoard;
    static Map<Color, Integer> SCORE_MAP = new HashMap<>();
	private CBGameoverDialog gameoverDialog;
	/**
	 * Objective node of the loaded level. Its "type" text selects which check checkGameOver and
	 * the score callback apply.
	 */
	private JsonNode objective;
	private JsonNode rewards;
	private CBObjectiveBord objectiveBord;
	private String levelTitle;
	private String levelName;
	private String levelDescription;
	/** The level file this stage plays, which Prefs.currentScene leaves once it is cleared. */
	private String scenePath;
    /**
     * Color parsed from the box.colors entry whose text equals objective.color. It stays null for
     * non-color objectives or when no entry matches, and checkGameOver then cannot fulfil a color
     * objective.
     */
    private Color objectiveColor;
	TextureRegion backgroundImage;
	private GameListener gameListener;

	public void setGameListener(GameListener gameListener) {
		this.gameListener = gameListener;
	}

	public enum GameState {
		RUNNING, PAUSED, GAMEOVER, MENU, IN_DIALOG, HIGH_SCORE
	}
    private Music backgroundSound;
	private UseCoinDialog dialog;
	/**
	 * Coins earned in the current run. run() zeroes it, incrementScore grows it, and gameOver adds
	 * it to coins only on a first clear with the objective met.
	 */
	private int partyCoins = 0;
	private boolean soundEnabled  = false;
	/**
	 * Points given for every palette color through CBCircleSegment.SCORE_MAP; 5 unless the level's
	 * box sets scoreIncrement.
	 */
	private int scoreIncrement = 5;
	private String objectiveType;
	private int objectiveColorBreakCount = 0;
	private boolean hasFulfilledObjective = false;

	private boolean isHighScore = false;
	/**
	 * Set by pause and by even-numbered game overs; draw clears it when it calls tryToShowAds.
	 */
	private boolean mayTryToShowAds = false;
	/**
	 * Count of paid auto-rotations in this run. reset() zeroes it, so the price goes back to 1000
	 * on each new run.
	 */
	private int autoRotateNumber = 0;
	private boolean successTimeIncrease = false;
	private boolean failTimeReduction = false;
	/**
	 * True only when the app's first-run flag was set at init. Closing the assistant then grants
	 * one free gameBox.assist and clears the flag.
	 */
	private boolean shouldBeGuided = true;
	private Encryptor encryptor = new Encryptor();

	public void setOnSceneEvents(OnSceneEvents onSceneEvents){
        this.onSceneEvents = onSceneEvents;
    }
    /**
     * Stops pending tweens and box animations so nothing from the finished level runs on the new
     * one, then resets counters and loads nextLevel. The NEXT button calls play() afterwards to
     * show the new story.
     */
    public void loadNext(){
        tweenManager.killAll();
        gameBox.clearAnimations();
        reset();

        Gdx.app.error("GameStage", "NextLevel: "+nextLevel);
        if(nextLevel == null)
            return;
        load(nextLevel);
    }

	/**
	 * Constructors are private; instances come from newInstance. The second form also loads a
	 * level right away.
	 */
	private GameStage(Viewport gameViewPort) {
		super(gameViewPort);
		init();
	}

	private GameStage(Viewport gameViewPort, String level) {
		super(gameViewPort);
		init();
		load(level);
	}

	/**
	 * Builds every widget once per stage. shapeRender must exist before the CBCircleBox that draws
	 * with it, and both projection matrices are taken from the camera only here.
	 */
	private void init() {
		backgroundSound = AssetLoader.backgSound;
        useMagic1Number = Prefs.useMagic1Number;
        useMagic2Number = Prefs.useMagic2Number;
        useMagic3Number= Prefs.useMagic3Number;
		Batch batch = getBatch();
		shapeRender = new ShapeRenderer();
		batch.setProjectionMatrix(getCamera().combined);
		shapeRender.setProjectionMatrix(getCamera().combined);
		firstRun = Prefs.firstRun;
		shouldBeGuided = Prefs.firstRun;
		soundEnabled = Prefs.enableSound;
		// One coin dialog shared by assist, autoRotateGameBox and randomize. Each call replaces
		// its text and listener before showing it.
		dialog =  new UseCoinDialog(AssetLoader.cbSkin, "", "", worldWidth*0.9f);

		background = new TextureRegion(AssetLoader.gameoverTexture);
		background.flip(false,true);

		// Dialog area: a 10 px left margin, starting at 20% of the height, 90% of the width wide
		// and 60% of the height tall. With a world height of 800 this gives y=160 and height 480.
		Rectangle rect = new Rectangle(10f, worldHeight*0.2f, worldWidth*.9f, worldHeight*0.6f);
		storyBoard = new CBStoryBoard(AssetLoader.cbSkin, rect.x, rect.y, rect.width, rect.height);
		controls = new CBGameControl(AssetLoader.cbSkin);
		// Maps control names case-insensitively to the paid actions or to pause; any other name is
		// ignored.
		controls.setListener(new CBGameControl.ControllerListener() {
			@Override
			public void control(String control) {
				if (control.equalsIgnoreCase("ROTATE")) {
					autoRotateGameBox();
				} else if (control.equalsIgnoreCase("RANDOM")) {
					randomize();
				}else if(control.equalsIgnoreCase("PAUSE")){
					pause();
				}
			}
		});
		objectivePanel = new CBObjectivePanel(AssetLoader.cbSkin, worldWidth*.75f-100f, worldHeight*.25f);
		objectivePanel.setOnAssistInteraction(new CBObjectivePanel.OnAssistInteraction() {
			@Override
			public void onAssistClick() {
				System.out.println("Assiting ....");
				assist();
			}
		});
		gameoverDialog =  new CBGameoverDialog(AssetLoader.cbSkin, rect.width, rect.height);
		assistantPanel = new CBStoryBoard(AssetLoader.cbSkin, rect.x, rect.y, rect.width, rect.height);
		assistantPanel.setText(AssetLoader.translateBundle.get("game.assistant.message"));

		loadBackground();
		gameBox = new CBCircleBox(shapeRender);


        // Two-column layout whose row heights add up to the full world height: toolbar 10%, the
        // controls and the objective board 15%, game box 50%, objective panel 25%.
        Table container = new Table(AssetLoader.cbSkin);
		objectiveBord = new CBObjectiveBord(AssetLoader.cbSkin, worldHeight*0.15f);
        gameToolbar  = new CBGameToolbar(AssetLoader.cbSkin, worldHeight*.1f);
        container.setFillParent(true);
		container.setDebug(false);
        container.add(gameToolbar).colspan(2).expandX().height(worldHeight*.1f).fillX().row();
		container.add(controls).left();
		container.add(objectiveBord).center().height(worldHeight*0.15f).row();
        container.add(gameBox).height(worldHeight*0.5f).colspan(2).top().row();
        container.add(objectivePanel).height(worldHeight*.25f).colspan(2).center();
        addActor(container);
        // Controls stay hidden until changeState enters RUNNING.
        hideControls();
        // No interstitial has been loaded yet at construction, so this call starts preparing one
        // instead of showing it.
        tryToShowAds();


		marketDialog = new MarketDialog("", AssetLoader.cbSkin);
		// A purchase adds the item value to coins and stores the new total in Prefs at once, then
		// animates it, refreshes the label and returns to RUNNING.
		marketDialog.setPurchaseListener(new MarketDialog.PurchaseListener() {
			@Override
			public void done(CBMarketItem item) {
				coins += item.getValue();
				Prefs.setCoinsNumber(coins);
				animateCoinIncrement("+" + item.getValue(), worldWidth*0.5f, worldHeight*.5f);
				gameToolbar.getCoinLabel().setText("" + getCoins());
				hideMarketDialog();
			}

			@Override
			public void closed() {
				hideMarketDialog();
			}

			@Override
			public void cancelled() {

			}
		});
	}


	/**
	 * Entering IN_DIALOG freezes the clock through updateInDialog. CLOSE returns to RUNNING, and
	 * on a guided first run it also grants one free assist.
	 */
	private void showAssistant() {
		changeState(GameState.IN_DIALOG);
		assistantPanel.setOnMenuItemClick(new CBStoryBoard.OnMenuItemClick() {
			@Override
			public void onItemClick(String item) {
				if (item.equals("CLOSE")) {
					changeState(GameState.RUNNING);
					assistantPanel.hide();
					assistantPanel.remove();
					if (shouldBeGuided) {
						shouldBeGuided = false;
						gameBox.assist();
					}
				}
			}
		});
		assistantPanel.setModal(true);
		assistantPanel.show(this);
	}


	/**
	 * Does nothing when no ads controller exists, so in that case the listener's callbacks are not
	 * invoked.
	 */
	private void showVideoAds(VideoAdLoadListener listener) {
		if(CircleBreak.adsController == null)
			return;
        Gdx.app.error("GameStage", "TRYING");
		CircleBreak.adsController.showVideoAd(listener);
	}
	/**
	 * Looks up store information for a SKU and returns null when there is no purchase manager or
	 * the information is missing or UNAVAILABLE.
	 */
	private Information fetchSku(String skuID) {
		if(CircleBreak.getInstance().purchaseManager == null)
			return null;
		Gdx.app.error("MarketStage", "SKU:"+skuID);
		Information information = CircleBreak.getInstance().purchaseManager.getInformation(skuID);
		Gdx.app.error("MarketStage", "SKU:"+information);
		if (information == null || information.equals(Information.UNAVAILABLE)) {

			return null;
		}
		return information;
	}

	/**
	 * Offers an assist for 2000 coins or one rewarded video. yes() deducts coins only when the
	 * balance covers the price; either way it closes the dialog and resumes RUNNING. The deduction
	 * changes only the in-memory coins field.
	 */
	private void assist(){
		String message = AssetLoader.translateBundle.format("debit.operation.alert", 2000);
		if(coins < 2000)
			message = AssetLoader.translateBundle.get("no.much.coins");


		dialog.setData(videoAdAvailable, "Assistance", message,new UseCoinDialog.UsageListener() {

			@Override
			public void yes() {
				if(coins < 2000){
					runFromDialog();
					return;
				}
				coins -= 2000;
				gameBox.assist();
				runFromDialog();
			}

			@Override
			public void no() {
				runFromDialog();
			}

			@Override
			public void watchVideo() {
				// Without a ready video, it starts loading one and resumes the game, so a later
				// request can show it.
				if(videoAdAvailable){
					showVideoAds(new AbstractVideoAdLoadListener(){
						@Override
						public void closed() {
							Gdx.app.error("GameStage", "VideoAdsCLosed.closed");
							runFromDialog();
							loadVideoAds();
						}

						@Override
						public void failed(int coinMessageKey) {
							runFromDialog();
							loadVideoAds();
						}

						@Override
						public void reward(int amount, String message) {
							Gdx.app.error("GameStage", "VideoAdsCLosed.rewarded");
							gameBox.assist();
							runFromDialog();
							loadVideoAds();
						}
					});
				}else{
					loadVideoAds();
					runFromDialog();
				}
			}

			@Override
			public void buyCoins() {
				showMarket();
			}
		});
		// When the player cannot pay, the confirm button is hidden and the buy-coins button shown
		// instead, with the cancel button relabelled Close.
		if(coins < 2000){
			dialog.getYes().setVisible(false);
			dialog.getBuyCoins().setVisible(true);
			dialog.getCancel().setText("Close");
		}
		showDialog();
	}
	/**
	 * Swaps the coin dialog for the market dialog; the state stays IN_DIALOG, so the clock stays
	 * frozen until hideMarketDialog.
	 */
	private void showMarket(){
		dialog.hide();
		dialog.remove();
		changeState(GameState.IN_DIALOG);
		marketDialog.show(this);
		marketDialog.setModal(true);
	}
	private void hideMarketDialog(){
		marketDialog.hide();
		marketDialog.remove();
		changeState(GameState.RUNNING);
	}

	/**
	 * Clears videoAdAvailable before requesting a video, so no dialog offers a video while one is
	 * loading; only the loaded callback sets it back to true.
	 */
	private void loadVideoAds(){
		videoAdAvailable = false;
		if(CircleBreak.adsController == null)
			return;

		CircleBreak.adsController.prepareVideoAd(new AbstractVideoAdLoadListener(){
			@Override
			public void loaded() {
				super.loaded();
				Gdx.app.error("GameStage", "VideoAdsCLosed.loaded");
				videoAdAvailable = true;
			}

			@Override
			public void failed(int coinMessageKey) {
				Gdx.app.error("GameStage", "VideoAdsCLosed.failed");
			}
		});

	}
	private void hideControls(){
		controls.setVisible(false);
		objectivePanel.setVisible(false);
	}
	private void showControls(){
		controls.setVisible(true);
		objectivePanel.setVisible(true);
	}

	private void loadBackground() {
		backgroundImage = new TextureRegion(AssetLoader.bgTexture);
	}

	/**
	 * Clears per-level objective state first, then parses the level. It returns false when
	 * decryption or parsing fails, leaving scenePath and the box untouched. Keys such as
	 * box.angle, objective.type, colors, segmentsNumber, story and blockedSegments are read
	 * without has() checks.
	 */
	public boolean load(String scenePath) {

		objectiveColorBreakCount = 0;
		partyCoins = 0;
		objectiveType = "";
        objectiveColor = null;
		hasFulfilledObjective = false;
		highScore = Prefs.highScore;
		objectiveBord.setVisible(false);

		JsonNode root = loadEncryptedLevels(scenePath);
		if(root ==null)return false;
		this.scenePath = scenePath;
		if (root.has("title")) {
			levelTitle = root.get("title").asText();
		}
		if (root.has("name")) {
			levelName = root.get("name").asText();
		}
		coins = Prefs.coinsNumber;
		JsonNode box = root.get("box");
		int gameboxAngle = box.get("angle").asInt();
		scoreIncrement = 5;
		if (box.has("scoreIncrement")) {
			scoreIncrement = box.get("scoreIncrement").asInt();
		}

		objective = root.get("objective");
		rewards = root.get("rewards");
		objectiveType = objective.get("type").asText();

        // Formats the objective text with the arguments each type needs. Other types keep the
        // previous level's levelDescription.
        if(objectiveType.equals("color")) {
            levelDescription = AssetLoader.translateBundle.format(objective.get("description").get("translationKey").asText(),
                    objective.get("quantity").asInt(), objective.get("minCount").asInt(), objective.get("colorName").asText());
        }else if(objectiveType.equals("coins")) {
            levelDescription = AssetLoader.translateBundle.format(objective.get("description").get("translationKey").asText(), objective.get("coins").asInt());
        }else if(objectiveType.equals("unlock")) {
            levelDescription = AssetLoader.translateBundle.format(objective.get("description").get("translationKey").asText(), objective.get("which").asInt());
        }



		List<Color> colors = new ArrayList<>();

		//Detect objective Color
		String colorName = "";
		if(objectiveType.equals("color")){
			colorName = objective.get("color").asText();
		}


		// Every color is added twice, so three level colors give a six-entry palette. The palette
		// is stored in the static CBCircleSegment.COLORS shared by all segments.
		for(JsonNode node: box.get("colors")) {
			Color color = Color.valueOf(node.asText());
			colors.add(color);
			colors.add(color);
			if(!colorName.isEmpty() && node.asText().equals(colorName)){
                objectiveColor = color;
            }
		}
		CBCircleSegment.COLORS = colors.toArray(new Color[]{});
		System.out.println("COLORS "+Arrays.toString(CBCircleSegment.COLORS));
		// Gives every palette color the same score value, scoreIncrement.
		for(int i=0; i<CBCircleSegment.COLORS.length; i++) {
			CBCircleSegment.SCORE_MAP.put(CBCircleSegment.COLORS[i],scoreIncrement);
		}
		int barNumber = box.get("segmentsNumber").asInt();
		// Resets the time limit to 60 before reading the optional key so that the previous level's
		// time does not carry over.
		remainDefault = 60;
		if (root.has("time")) {
			remainDefault =  root.get("time").asInt();
		}

		if (root.has("next")) {
			nextLevel = "" + root.get("next").asText();
		}
		failTimeReduction = box.get("failTimeReduction").asBoolean();
		successTimeIncrease = box.get("successTimeIncrease").asBoolean();

		JsonNode story = root.get("story");
        //Tell the story
        String storyBoardText = AssetLoader.translateBundle.format(story.get("translationKey").asText(), root.get("name").asText());
        System.out.println("Story: "+storyBoardText);
        storyBoard.setText(storyBoardText +"\n"+levelDescription);
		// The third argument is the smaller of a quarter of the height and half the width minus
		// 40, divided by the segment count. With an 800×480 world that is min(200, 200)=200, so 5
		// segments give 40.
		gameBox.repack(gameboxAngle, barNumber, Math.min(((worldHeight/2f)*.5f), worldWidth*.5f-40f)/barNumber);
		// Kept so that _play can reapply the blocked segments after gameBox.restart().
		blockedSegments = new ArrayList<>();
		for (JsonNode node : box.get("blockedSegments")) {
			blockedSegments.add(node.asInt());
			gameBox.blockSegment(node.asInt());
		}
		// False when the key is absent; asBoolean(true) yields true when the key is present but
		// not a boolean.
		boolean unlockOnBreak = false;
		if(box.has("unlockOnBreak")){
			unlockOnBreak = box.get("unlockOnBreak").asBoolean(true);
		}

		gameBox.setUnlockOnBreak(unlockOnBreak);
		objectiveBord.setText("");
		objectivePanel.setData(levelName, levelTitle, levelDescription, objectiveColor);
		// Enables the assist button only while the box reports at least one assistant entry.
		gameBox.setBroker(new CBCircleBox.Broker() {
			@Override
			public void updateAssistant(Map<Integer, CBCircleBox.AssistantInfo> infos) {
				if(infos.isEmpty()){
					objectivePanel.enableAssistant(false);
				}else {
					objectivePanel.enableAssistant(true);
				}
			}
		});
		// Called by the box for every scoring break; a multiplier of 2 or more shows green praise
		// text.
		gameBox.setOnScored(new OnScored() {
			@Override
			public void score(int quantity, Color color, int score, int multiplier) {
                Gdx.app.error("GameStage", "Score: "+score+"; count: "+quantity+"; coor: "+color );

                Random random = new Random();
                if(multiplier >= 2){

                	animateCoinIncrement(random.nextBoolean()?"Nice":"Amazing", worldWidth*0.5f, worldHeight*0.5f, new Color(Color.GREEN));

				}
                // A break counts toward a color objective only when at least minCount segments
                // broke and the color equals objectiveColor.
                if(objectiveType.equals("color")){
                    int minBreakCount = objective.get("minCount").asInt();

                    System.out.println("MinBreak: "+minBreakCount+"; "+quantity+":"+color+"=="+objectiveColor);
                    if(quantity >= minBreakCount){
						if(color!= null && color.equals(objectiveColor) ){
                            objectiveColorBreakCount++;
                            objectiveBord.setText(""+objectiveColorBreakCount);
                            animateCoinIncrement(random.nextBoolean()?"Great":"Excellent", worldWidth*0.5f, worldHeight*0.5f, new Color(objectiveColor));
                        }
                    }

                }else if(objectiveType.equals("coins")){
                   // Shows partyCoins as it stood before this score is added by incrementScore
                   // below.
                   objectiveBord.setText(""+partyCoins);
                }
                else if(objectiveType.equals("unlock")){

                }
				incrementScore(score);
			}

			@Override
			public void unScore(int penalty) {
				Gdx.app.error("GameStage", "failTimeReduction: "+failTimeReduction+"; unscore "+penalty+
						"timeout: "+timeout);
				// The penalty is taken in seconds off timeout, so it brings the game-over check
				// closer.
				if(failTimeReduction){
					timeout -= penalty;
				}
			}

			@Override
			public void magic3() {
				useMagic3Number++;
            	Prefs.setUseMagic3Number(useMagic3Number);
			}

			@Override
			public void magic2() {
				useMagic2Number++;
				Prefs.setUseMagic2Number(useMagic2Number);
			}

			@Override
			public void magic1() {
				useMagic1Number++;
				Prefs.setUseMagic1Number(useMagic1Number);
			}
		});
		return true;
	}

	private List<Integer> blockedSegments;
	private ShapeRenderer shapeRender;

	public int getUseMagic1Number() {
		return useMagic1Number;
	}

	public int getUseMagic2Number() {
		return useMagic2Number;
	}

	public int getUseMagic3Number() {
		return useMagic3Number;
	}

	/**
	 * Adds the points, plays the break sound when rotation sounds are on, and derives coins and
	 * bonus time from them.
	 */
	public void incrementScore(int increment){
		if(Prefs.enableRotationSound){
			AssetLoader.successBreakSound.play(.85f);
		}
        score+=increment;
         // Adds 80% of the running total, not of the increment, truncated by the compound
         // assignment. Two increments of 5 give score 5 and partyCoins 4, then score 10 and
         // partyCoins 4+8=12.
         partyCoins += score *0.8;
		System.out.println("successTimeIncrease: "+successTimeIncrease);
		if(successTimeIncrease){
			// The compound assignment truncates to long: an increment of 5 adds 2 seconds, and 7
			// gives 2.8, which also adds 2.
			timeout += increment/2.5;
		}
	}

	public int getScore(){
        return score;
    }

	public boolean isRunning() {
		return currentState == GameState.RUNNING;
	}

	public boolean isInHighScore() {
		return currentState == GameState.HIGH_SCORE;
	}

	public boolean isInDialog() {
		return currentState == GameState.IN_DIALOG;
	}

	public boolean isGameOver() {
		return currentState == GameState.GAMEOVER;
	}

	public boolean isMenu() {
		return currentState == GameState.MENU;
	}

	public boolean isPaused() {
		return currentState == GameState.PAUSED;
	}

	public float getElapsedTime() {
		return elapsedTime;
	}

	public float getRemainTime() {
		return timeout - elapsedTime;
	}
	/**
	 * RUNNING hides the banner and shows the controls; every other state hides the controls.
	 */
	private void changeState(GameState state){
		System.out.println("CHANGE Game state from "+this.currentState+" To "+state);
		this.currentState = state;
		if(this.currentState  == GameState.RUNNING){
			hideBanner();
			showControls();
		}else{
			hideControls();
		}
	}

    /**
     * Offers an auto-rotation for (autoRotateNumber+1)*1000 coins or one rewarded video; the same
     * price check guards the message, the yes() path and the button layout.
     */
    public void autoRotateGameBox(){

        String message = AssetLoader.translateBundle.format("debit.operation.alert", (autoRotateNumber+1) * 1000);
        if(coins < (autoRotateNumber+1) * 1000)
            message = AssetLoader.translateBundle.get("no.much.coins");

		dialog.setData(videoAdAvailable, "Auto-rotation", message,new UseCoinDialog.UsageListener() {

            @Override
            public void yes() {
                if(coins < (autoRotateNumber+1) * 1000){
                    runFromDialog();
                    return;
                }

                // The count is incremented before the debit, so the first rotation costs 1*1000
                // and the second 2*1000.
                autoRotateNumber++;
                coins -= autoRotateNumber * 1000;

				gameBox.autoRotate();
                runFromDialog();
            }

            @Override
            public void no() {
                runFromDialog();
            }

			@Override
			public void buyCoins() {
				showMarket();
			}

			@Override
            public void watchVideo() {
				if(videoAdAvailable){
					showVideoAds(new AbstractVideoAdLoadListener(){
						@Override
						public void closed() {
							Gdx.app.error("GameStage", "VideoAdsCLosed.closed");
							runFromDialog();
							loadVideoAds();
						}

						@Override
						public void failed(int coinMessageKey) {
							runFromDialog();
							loadVideoAds();
						}

						@Override
						public void reward(int amount, String message) {
							Gdx.app.error("GameStage", "VideoAdsCLosed.rewarded");
							gameBox.autoRotate();
							runFromDialog();
							loadVideoAds();
						}
					});
				}else{
					loadVideoAds();
					runFromDialog();
				}

            }
        });

        if(coins < (autoRotateNumber+1) * 1000){
            dialog.getYes().setVisible(false);
            dialog.getCancel().setText("Close");
			dialog.getBuyCoins().setVisible(true);
        }
        showDialog();
    }
    /**
     * Entering IN_DIALOG freezes the run clock while the shared coin dialog is up.
     */
    private void showDialog(){
        changeState(GameState.IN_DIALOG);
        dialog.show(this);
    }
    /**
     * Closes the shared coin dialog and resumes RUNNING.
     */
    private void runFromDialog(){
        dialog.hide();
        dialog.remove();
        changeState(GameState.RUNNING);
    }

    /**
     * A true argument enables the music; the choice is stored in Prefs and applied at once.
     */
    public void mute(boolean active){
		soundEnabled = active;
		Prefs.setEnableSound(active);
		playGameSound();

	}

    private void playGameSound(){
		if(soundEnabled) {
			AssetLoader.backgSound.play();
			AssetLoader.backgSound.setLooping(true);
			AssetLoader.backgSound.setVolume(.2f);
		}else {
			AssetLoader.backgSound.stop();
		}
	}

	private void stopGameSound(){
		AssetLoader.backgSound.stop();
	}

	private void pauseGameSound(){
		AssetLoader.backgSound.pause();
	}

	/**
	 * Rebases startTime so the clock resumes from the frozen value: with elapsedTime 12 it becomes
	 * now-12000 ms.
	 */
	public void replayFromPause(){
		startTime = System.currentTimeMillis() - ((elapsedTime) * 1000);
		changeState(GameState.RUNNING);
		playGameSound();
	}

    public CBCircleBox getGameBox() {
        return gameBox;
    }

    /**
     * Offers a randomization for (randomizeNumber+1)*5000 coins or one rewarded video, using the
     * same dialog flow as autoRotateGameBox.
     */
    public void randomize(){

		String message = AssetLoader.translateBundle.format("debit.operation.alert", (randomizeNumber+1) * 5000);
		if(coins < (randomizeNumber+1) * 5000)
			message = AssetLoader.translateBundle.get("no.much.coins");

		dialog.setData(videoAdAvailable, "Randomizing", message,new UseCoinDialog.UsageListener() {

			@Override
			public void yes() {
				if(coins < (randomizeNumber+1) * 5000){
					runFromDialog();
					return;
				}

				randomizeNumber++;
				coins -= randomizeNumber * 5000;

				gameBox.randomize();
				runFromDialog();
			}

			@Override
			public void no() {
				runFromDialog();
			}

			@Override
			public void buyCoins() {
				showMarket();
			}

			@Override
			public void watchVideo() {
				if(videoAdAvailable){
					showVideoAds(new AbstractVideoAdLoadListener(){
						@Override
						public void closed() {
							Gdx.app.error("GameStage", "VideoAdsCLosed.closed");
							runFromDialog();
							loadVideoAds();
						}

						@Override
						public void failed(int coinMessageKey) {
							runFromDialog();
							loadVideoAds();
						}

						@Override
						public void reward(int amount, String message) {
							Gdx.app.error("GameStage", "VideoAdsCLosed.rewarded");
							gameBox.randomize();
							runFromDialog();
							loadVideoAds();
						}
					});
				}else{
					loadVideoAds();
					runFromDialog();
				}
			}
		});

		if(coins < (randomizeNumber+1) * 5000){
			dialog.getYes().setVisible(false);
			dialog.getBuyCoins().setVisible(true);
			dialog.getCancel().setText("Close");
		}
        showDialog();
	}

	/**
	 * PAUSED has no case in draw's switch, so elapsedTime stays frozen until replayFromPause
	 * rebases startTime.
	 */
	public void pause() {
		changeState(GameState.PAUSED);
        Gdx.app.error("Scene", "In Paus.....e");
		if(soundEnabled)
			pauseGameSound();
        if(onSceneEvents != null)
            onSceneEvents.gamePaused();

        showPauseDialog();
        mayTryToShowAds = true;
        // draw shows the interstitial 1.5 s after the pause, once the pause dialog is up.
        nextTimeToShow = System.currentTimeMillis() + 1500;
        showBanner();
	}

	/**
	 * Clears availability first; the closed callback immediately prepares the next interstitial.
	 */
	private void loadInterstitialAds(){
		interstitialAdAvailable = false;
		if(CircleBreak.adsController == null)
			return;

		CircleBreak.adsController.prepareInterstitialAd(new AbstractAdLoadListener(){
			@Override
			public void loaded() {
				interstitialAdAvailable = true;
			}

			@Override
			public void closed() {
				super.closed();
				loadInterstitialAds();
			}
		});

	}

	/**
	 * Shows an interstitial that is already prepared; otherwise it only starts loading one for a
	 * later attempt.
	 */
	private void tryToShowAds(){
		if(CircleBreak.adsController == null)
			return;
		if(interstitialAdAvailable){
			CircleBreak.adsController.showInterstitialAd();
		}else {
			loadInterstitialAds();
		}
	}
	private void hideBanner(){
		if(CircleBreak.adsController == null)
			return;
		CircleBreak.adsController.hideBannerAd();
	}
	private void showBanner(){
		if(CircleBreak.adsController == null)
			return;
		CircleBreak.adsController.showBannerAd();
	}
	/**
	 * Callbacks to the owner of the stage; pause() calls gamePaused when a listener is set.
	 */
	public interface OnSceneEvents{
		void gameOver(int score, int addedCoins, int totalCoins, boolean hasHighScore, boolean alreadyCleared);
		void gamePaused();
	}

	/**
	 * Builds a new pause dialog on every pause; Exit leaves to the menu, and Replay resumes with
	 * the clock rebased.
	 */
	private void showPauseDialog(){
        CBPauseDialog dialog = new CBPauseDialog(AssetLoader.cbSkin, worldWidth*0.8f);
        Button exitBtn = dialog.getExit();
        Button replayBtn = dialog.getReplay();
        exitBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                dialog.remove();
                GameStage.this.exit();
            }
        });
        replayBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                dialog.remove();
                replayFromPause();
            }
        });
        dialog.show(this);
    }
	/**
	 * Moves startTime forward every frame so that updateRunning sees no time passing while a
	 * dialog is open.
	 */
	private void updateInDialog(float delta) {
		startTime = System.currentTimeMillis() - ((elapsedTime) * 1000);
	}

	/**
	 * During the box's start rotation the controls stay hidden and the clock is held, so the
	 * countdown begins only after the rotation ends.
	 */
	private void updateRunning(float delta) {

		if (gameBox.isInStartRotation()) {
			hideControls();
			startTime = System.currentTimeMillis() - ((elapsedTime) * 1000);
			gameBox.update(delta);
			return;
		}
		showControls();

		// Both flags must be set, and Prefs is cleared at once, so the assistant appears at most
		// once per stored first run.
		if (Prefs.firstRun && firstRun) {
			firstRun = false;
			Prefs.setFirstRun(false);
			showAssistant();
		}

		// The cast applies to the millisecond difference before the integer division, so 12345 ms
		// gives 12 seconds.
		elapsedTime = (int) (System.currentTimeMillis() - startTime) / 1000;
		gameBox.update(delta);
		// Read before checkGameOver, because a win inside it records this level as cleared; read
		// afterwards, the winning run would already count as a replay.
		boolean levelCleared = isLevelAlreadyCleared();
		if (checkGameOver())gameOver(levelCleared);
	}

	/**
	 * Takes the digits before ".json", so "levels/level12.json" gives "12", and looks for ";12;"
	 * in the cleared list with a leading ';' added so that the first entry can match.
	 */
	private boolean isLevelAlreadyCleared() {
		String cleared = scenePath.replaceFirst("^.*?([\\d]+)[.]json","$1");
		if((";" + Prefs.clearedLevels).contains(";" + cleared + ";")){
			return true;
		} else {
			return false;
		}
	}



	/**
	 * Returns true when the run should end, and on a met objective also records the level through
	 * updateCurrentLevel. It returns true at once when no objective is loaded.
	 */
	public boolean checkGameOver() {
		hasFulfilledObjective = false;

		if(objective == null){
			return true;
		}

		// Selected by the presence of a "coins" key rather than by type. The comparison is strict,
		// so with coins 500 a partyCoins of 500 is not enough and 501 is.
		if(objective.has("coins")){
			if(partyCoins > objective.get("coins").asInt()){
				hasFulfilledObjective = true;
				updateCurrentLevel();
				return true;
			}
		}else if(objectiveType.equals("color")){
			if(objectiveColor != null){
				if(objectiveColorBreakCount >= objective.get("quantity").asInt()) {
					hasFulfilledObjective = true;
					updateCurrentLevel();
					return true;
				}
			}
		}else if(objectiveType.equals("unlock")){
			boolean isUnlock = gameBox.isUnlocked(objective.get("which").asInt()-1);
			System.out.println("UNLOCK: "+isUnlock);
			if(isUnlock) {
				hasFulfilledObjective = true;
				updateCurrentLevel();
				return true;
			}
		}

		
		// With no objective met, the run ends only once elapsedTime passes timeout: with timeout
		// 60, second 60 still plays and second 61 ends it.
		return timeout < elapsedTime;

	}

	/**
	 * A first clear appends the level number through Prefs.clearLevel and advances the scene
	 * through Prefs.updateCurrentScene; a replay of a cleared level only sets Prefs.currentScene.
	 */
	private void updateCurrentLevel(){
		String cleared = scenePath.replaceFirst("^.*?([\\d]+)[.]json","$1");
		if(isLevelAlreadyCleared()){
			Prefs.currentScene = nextLevel;
		}else {
			Prefs.clearLevel(cleared);
			Prefs.updateCurrentScene(nextLevel);
		}
	}

    /**
     * Records a high score, switches to GAMEOVER, shows the result and pays out coins, then resets
     * the clock for a retry.
     */
    private void gameOver(boolean alreadyCleared) {
        if (score > highScore) {
			isHighScore = true;
            highScore = score;
            Prefs.putHighScore(highScore);
        }else {
			isHighScore=false;
		}
        changeState(GameState.GAMEOVER);
		// The level's reward value counts only when the objective was met.
		int coinRewards = hasFulfilledObjective? rewards.get("value").asInt() : 0;


		if(hasFulfilledObjective) {
			gameoverDialog.setFailed(false);
		}else {
			gameoverDialog.setFailed(true);
		}

		// Jumps the tween manager 30 s ahead, past the 1.5 s text tweens, so the floating text
		// reaches its end state before the timeline is killed.
		tweenManager.update(30);
		if(coinAnimationTween != null && coinAnimationTween.isStarted()){
			coinAnimationTween.kill();
		}

		// The dialog receives the coin total as it was before the payout below.
		showGameoverDialog(partyCoins+coinRewards, alreadyCleared);
		if(!alreadyCleared) {
			if (hasFulfilledObjective) {
				coins += coinRewards;
				coins += partyCoins;
				Prefs.setCoinsNumber(coins);
			}
		}
		elapsedTime = 0;
		timeout = remainDefault;
		gameBox.clearAnimations();
		mayTryToShowAds  = false;
		// The post-increment compares the old count, so ads are scheduled on game overs 2, 4, 6
		// and so on.
		if((gameOverCount++) % 2 == 0 ) {
			mayTryToShowAds = true;
			nextTimeToShow = System.currentTimeMillis() + 1500;
		}
    }

	/**
	 * The watch-ad bonus is offered only when the level defines valueWhenWatchAd and a video is
	 * ready; otherwise it is 0.
	 */
	private void showGameoverDialog(int earnedCoins, boolean levelAlreadyCleared){
     	gameoverDialog.setHighScore(isHighScore);
		int watchAds = 0;
		if(rewards.has("valueWhenWatchAd") && videoAdAvailable){
			watchAds = rewards.get("valueWhenWatchAd").asInt();
		}
		gameoverDialog.updateData(earnedCoins, coins, score, watchAds, levelAlreadyCleared);
		gameoverDialog.setModal(true);

		// Copied into a final local so the dialog listener keeps the bonus computed for this game
		// over.
		final int finalRewardAfterWatchVideo = watchAds;
		gameoverDialog.setOnMenuItemClick(new CBGameoverDialog.OnMenuItemClick() {
			@Override
			public void onItemClick(String cmd) {
				if (cmd.equalsIgnoreCase("RETRY")) {
					gameoverDialog.hide();
					gameoverDialog.remove();
					replay();
				}else if(cmd.equalsIgnoreCase("NEXT")){
					gameoverDialog.hide();
					gameoverDialog.remove();
					loadNext();
					play();
				}else if (cmd.equalsIgnoreCase("EXIT")) {
					exit();
				}else if (cmd.equalsIgnoreCase("WATCH_ADS")){
					addExtraScoreOnWatchAds(finalRewardAfterWatchVideo);
				}
			}
		});

		gameoverDialog.show(this);

	}
	/**
	 * Coins are added and stored only on the reward callback; in either outcome another video is
	 * then requested.
	 */
	private void addExtraScoreOnWatchAds(final int rewards){
		showVideoAds(new AbstractVideoAdLoadListener(){
			@Override
			public void reward(int amount, String message) {
				animateCoinIncrement("+" + rewards, worldWidth*0.5f, worldHeight*.5f);
				incrementCoins(rewards);
				loadVideoAds();
			}

			@Override
			public void closed() {
				loadVideoAds();
			}
		});

	}
	private void incrementCoins(int increment){
		coins += increment;
		setPrefs(); //Should store now
	}

	/**
	 * Requires setGameListener to have been called, because it hands control back with "MENU".
	 */
	private void exit() {
		if(CircleBreak.adsController != null)
			CircleBreak.adsController.hideBannerAd();
		gameListener.back("MENU");
	}



	public boolean isHighScore(){
		return isHighScore;
	}

	/**
	 * Clears counters, restarts the box, reapplies the level's blocked segments, enters RUNNING,
	 * then requests a rewarded video.
	 */
	private void _play() {
		objectiveBord.setText(""+0);
		reset();
		gameBox.restart();
		gameBox.setBlockedSegments(blockedSegments);
		run();
		loadVideoAds();
	}

	public void replay() {
		_play();
	}

	/**
	 * Holds the game in IN_DIALOG behind the story board; any item click closes it and starts the
	 * run through _play.
	 */
	public void play() {

        changeState(GameState.IN_DIALOG);

        storyBoard.setOnMenuItemClick(new CBStoryBoard.OnMenuItemClick() {
            @Override
            public void onItemClick(String item) {
                storyBoard.hide();
                storyBoard.cancel();
                storyBoard.remove();
                _play();
            }
        });
        storyBoard.setModal(true);
        storyBoard.show(this);
        objectiveBord.setVisible(false);
	}

	/**
	 * Enters MENU and starts the looping background music.
	 */
	public void start() {
		reset();
		changeState(GameState.MENU);
		backgroundSound.play();
		backgroundSound.setLooping(true);
		System.out.println("IN Menu"+currentState);
	}
	
	/**
	 * Clears only time, score and auto-rotation counters; run() clears the objective counters and
	 * partyCoins.
	 */
	private void reset(){
		elapsedTime = 0;
		timeout = remainDefault;
		score = 0;
		autoRotateNumber = 0;
		isHighScore = false;
	}

	public boolean isInStartRotation(){
		return gameBox.isInStartRotation();
	}
	/**
	 * Starts a fresh run: the clock begins now with timeout set to remainDefault. The objective
	 * board is hidden for unlock objectives, which have no counter to show.
	 */
	public void run() {
		changeState(GameState.RUNNING);
		showControls();
		hasFulfilledObjective = false;

		objectiveColorBreakCount = 0;
		partyCoins = 0;
		objectiveBord.setVisible(!objectiveType.equals("unlock"));
		score = 0;
		startTime = System.currentTimeMillis();
		playGameSound();
		timeout = remainDefault;
		gameBox.start();
	}

	/**
	 * Factories for the private constructors; the level form loads the given path at once.
	 */
	public static GameStage newInstance(Viewport viewport, String level) {
		return new GameStage(viewport, level);
	}
	public static GameStage newInstance(Viewport viewport) {
		return new GameStage(viewport);
	}

	/**
	 * Writes the magic counters, sound flag and coin total to Prefs.
	 */
	public void setPrefs() {
		Prefs.setUseMagic1Number(useMagic1Number);
		Prefs.setUseMagic2Number(useMagic2Number);
		Prefs.setUseMagic3Number(useMagic3Number);
		Prefs.setEnableSound(soundEnabled);
		Prefs.setCoinsNumber(coins);
	}

	public int getCoins(){
		return coins;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The rings draw with a renderer of the stage's own, besides its batch.
		shapeRender.dispose();
	}

    /**
     * Per-frame order: act, refresh the toolbar labels, advance tweens and pending ads, update by
     * state, draw the background, then the actors, and last the floating text on top.
     */
    public void draw(float delta) {
		act();

        gameToolbar.getCoinLabel().setText(""+getCoins());
         gameToolbar.getScoreLabel().setText(""+getScore());
        gameToolbar.getTimeLabel().setText(""+ (int)getRemainTime());

		tweenManager.update(delta);
        // Shows an interstitial once the scheduled time has passed; the flag is cleared first, so
        // one schedule triggers one attempt.
        if(mayTryToShowAds){
            if(System.currentTimeMillis() >= nextTimeToShow){
                mayTryToShowAds = false;
                tryToShowAds();
            }

        }

		// Only RUNNING advances the game and IN_DIALOG holds the clock. Other states do neither,
		// so elapsedTime stays as it was.
		switch (currentState) {
		case RUNNING:
			updateRunning(delta);
			break;
		case IN_DIALOG:
			updateInDialog(delta);
			break;

		default:
			break;
		}

		Batch batch = getBatch();
		batch.begin();

		//WORLD Background
		batch.enableBlending();
		// Scales the background to the full world height while keeping its aspect ratio: a
		// 1080×1920 region at height 800 gets width 450.
		float bgWidth = worldHeight * backgroundImage.getRegionWidth() / backgroundImage.getRegionHeight();
		batch.draw(backgroundImage, 0, 0, bgWidth, worldHeight);
		batch.end();


		super.draw();

		// SpriteBatch.begin throws when the batch is still drawing, so the batch is closed here if
		// Stage.draw left it open.
		if(batch.isDrawing())
			batch.end();



		batch.begin();

		drawAnimations(batch);
		batch.end();
	}

	/**
	 * Scales and tints the shared AssetLoader.text font for the floating text, taking alpha from
	 * the tweened opacity, then restores the previous scale and color.
	 */
	private void drawAnimations(Batch batch){
		if(globalTextAnimation == null)
			return;
		Gdx.app.error("drawAnimations", "Drawing animations");
		BitmapFont font = AssetLoader.text;
		float scaleX = font.getScaleX();
		float scaleY = font.getScaleY();
		// The same 2.5 scale that animateCoinIncrement uses when it measures text for centring.
		font.getData().setScale(2.5f, 2.5f);
		Color savedColor = new Color(font.getColor());
		globalTextAnimation.color.a = globalTextAnimation.opacity.getValue();
		font.setColor(globalTextAnimation.color);
		font.draw(batch,globalTextAnimation.text, globalTextAnimation.position.getX(), globalTextAnimation.position.getY());
		font.getData().setScale(scaleX, scaleY);
		font.setColor(savedColor);
	}
	private void animateCoinIncrement(String text, float x, float y){
		animateCoinIncrement(text, x, y, new Color(Color.WHITE));
	}

	/**
	 * Measures the text at the draw scale, so it can be centred on x, then restores the skin
	 * font's scale.
	 */
	private void animateCoinIncrement(String text, float x, float y, Color color){
        BitmapFont font = AssetLoader.cbSkin.getFont("circlebreak");
        float scaleX = font.getScaleX();
        float scaleY = font.getScaleY();
        font.getData().setScale(2.5f, 2.5f);
        GlyphLayout txtLayout = new GlyphLayout(font, text);
        float w = txtLayout.width;
        font.getData().setScale(scaleX, scaleY);

		MPoint position = new MPoint(x-w/2, y);

		// Advances a running timeline 3 s, past its 1.5 s duration, before killing it, so the
		// previous text ends faded out.
		if(coinAnimationTween!= null && coinAnimationTween.isStarted()){
			coinAnimationTween.update(3);
			coinAnimationTween.kill();
		}
		globalTextAnimation = new GlobalTextAnimation(position, 1, text, color);
		// Over 1.5 s the text rises to 100 units above the world height while its opacity falls
		// linearly to 0.
		coinAnimationTween = Timeline.createParallel().push(
                Tween.to(globalTextAnimation.position, MPointAccessor.LINEAR, 1.5f).target(globalTextAnimation.position.getX(), worldHeight + 100).ease(Linear.INOUT)
            )
            .push(
				Tween.to(globalTextAnimation.opacity, FloatAccessor.VALUE, 1.5f).target(0f).ease(Linear.INOUT)
			).start(tweenManager);

	}

	/**
	 * Mutable holder for the floating text; the tweens write into its position and opacity
	 * objects.
	 */
	private static class GlobalTextAnimation {
		private String text;
		private Color color;
		private MPoint position;
		private com.renteria.game.circlebreak.helpers.Float opacity;

		public String getText() {
			return text;
		}

		public Color getColor() {
			return color;
		}

		public com.renteria.game.circlebreak.helpers.Float getOpacity() {
			return opacity;
		}

		public MPoint getPosition() {
			return position;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public void setPosition(MPoint position) {
			this.position = position;
		}

		/**
		 * Both setters wrap the value in a new object, so a tween still targeting the old object
		 * no longer changes this animation.
		 */
		public void setOpacity(float opacity) {
			this.opacity = new com.renteria.game.circlebreak.helpers.Float(opacity);
		}

		public void setOpacity(com.renteria.game.circlebreak.helpers.Float opacity) {
			this.opacity = new com.renteria.game.circlebreak.helpers.Float(opacity);
		}

		public GlobalTextAnimation() {
		}
		public GlobalTextAnimation(MPoint position, float opacity, String text, Color color) {
			this.position = position;
			setOpacity(opacity);
			this.text = text;
			this.color = color;
		}
	}

	/**
	 * Strips every "levels/" from the path, encodes the rest with Encryptor.toB64 to find the
	 * asset under levels/, then decrypts the text and parses it as JSON. An IOException gives
	 * null.
	 */
	private JsonNode loadEncryptedLevels(String aPath){
		String path = aPath.replaceAll("levels/", "");
		System.out.println("Location: "+path);
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// The encoded name is the actual internal file name, so level assets must be stored
			// under their encoded names.
			return objectMapper.readTree(encryptor.decrypt(Gdx.files.internal("levels/"+Encryptor.toB64(path)).readString()));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
