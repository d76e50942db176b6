/*
 * Builds the end-of-level dialog: a score summary in a wrapped, scrolling label, an optional
 * watch-video reward row, and an Exit button beside a single slot that holds either Retry or Next.
 * Callers set the failed and high-score flags first, then call updateData, which composes the
 * message and rebuilds every widget through init from those flags. Each button reports through the
 * one OnMenuItemClick callback with the string EXIT, RETRY, NEXT or WATCH_ADS.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class CBGameoverDialog extends Dialog {

    private Label description;
    private TextButton exit, retry, next;
    private Table layout;

    /**
     * Size from the constructor; updateData passes it to init as the description width and as the
     * base for the scroll pane height.
     */
    private float w, h;
    private Image highscoreImage, watchVideo;
    private boolean isHighScore;

    private String descriptionText;

    /**
     * Chooses between the failure and success text and layout; updateData and init both read it,
     * so set it before calling updateData.
     */
    private boolean failed = false;
    private OnMenuItemClick onMenuItemClick;
    private TextureRegionDrawable gameoverCrossTexture;

    /**
     * Coin bonus offered for watching a video; the reward row is built only when this is above
     * zero on a passed level that is not a replay.
     */
    private int supplementRewardOnAds;

    private Label coinsLabelToAnimate;



    public void setFailed(boolean failed) {
        this.failed = failed;
    }


    public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {

        this.onMenuItemClick = onMenuItemClick;
    }

    private boolean isOldLevel;


    /**
     * Creates no content yet; the widgets appear on the first updateData call.
     */
    public CBGameoverDialog(Skin skin, float w, float h) {
        super("", skin);
        this.w = w;
        this.h = h;

    }


    /**
     * Rebuilds the dialog from scratch; clear() drops whatever an earlier call added, so repeated
     * updateData calls replace the content instead of stacking it.
     */
    private void init(final float width, final float height) {



        clear();

        setDebug(false);

        gameoverCrossTexture = new TextureRegionDrawable(new TextureRegion(AssetLoader.gameoverCrossTexture));
        setBackground("game-over");

        description = new Label(descriptionText, new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLACK));




        exit = new TextButton(AssetLoader.translateBundle.get("exit.button.text"), getSkin(), "small");
        retry = new TextButton(AssetLoader.translateBundle.get("retry.button.text"), getSkin(), "small");
        next = new TextButton(AssetLoader.translateBundle.get("nextlevel.button.text"), getSkin(), "small");


        exit.getStyle().fontColor = Color.WHITE;
        retry.getStyle().fontColor = Color.WHITE;
        next.getStyle().fontColor = Color.WHITE;




        // Each button listener does nothing while no callback is registered.
        exit.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (onMenuItemClick != null) onMenuItemClick.onItemClick("EXIT");
            }
        });
        retry.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (onMenuItemClick != null) onMenuItemClick.onItemClick("RETRY");
            }
        });

        next.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (onMenuItemClick != null) onMenuItemClick.onItemClick("NEXT");
            }
        });


        highscoreImage = new Image(getSkin().getDrawable("cup"));

        watchVideo = new Image(getSkin().getDrawable("ic-video"));


        description.setWrap(true);

        description.setWidth(width);
        description.setFontScale(1.2f);
        description.setAlignment(Align.center);



        description.pack();
        ScrollPane pane = new ScrollPane(description);
        // Only vertical scrolling is allowed, so long text wraps at the fixed width and scrolls
        // rather than widening the dialog.
        pane.setScrollingDisabled(true, false);
        // Next and Retry share one stacked cell; the failed branch at the end keeps only one of
        // them visible.
        Stack stack = new Stack();

        stack.add(next);
        stack.add(retry);

        layout = new Table(getSkin());
        layout.setBackground(gameoverCrossTexture);


        layout.add(highscoreImage).center();
        layout.row().width(width);
        // The text area gets the height minus 220 for the other rows; for a height of 600 it is
        // 380.
        layout.add(pane).height(height - 220).expand().fill();

        // With a bonus of 20 on a passed, new level the row appears; a bonus of 0, a failure or a
        // replay leaves it out.
        if (supplementRewardOnAds > 0 && !failed && !isOldLevel) {

            Table reward = new Table(getSkin());
            final Label label = new Label(AssetLoader.translateBundle.format("reward.double.on.watchads", supplementRewardOnAds), getSkin());
            reward.add(watchVideo);

            reward.add(label).expandX();

            layout.row();
            layout.add(reward);
            // Reports WATCH_ADS and then hides the icon and its label, so the offer disappears
            // after one request; with no callback set, nothing is hidden.
            watchVideo.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (onMenuItemClick != null) {
                        onMenuItemClick.onItemClick("WATCH_ADS");
                        watchVideo.setVisible(false);
                        label.setVisible(false);
                    }
                }
            });
        }

        row();
        // The content table spans both columns of the button row below, which holds Exit on the
        // left and the Next/Retry stack on the right.
        add(layout).colspan(2);
        row();
        add(exit).left().height(50);

        add(stack).right().height(50);


        // Failed shows Retry and the cross background without the cup; passed shows Next and the
        // cup and removes the cross background set earlier.
        if (failed) {
            next.setVisible(false);
            retry.setVisible(true);
            layout.setBackground(gameoverCrossTexture);
            highscoreImage.setVisible(false);

        } else {
            layout.setBackground((Drawable) null);
            next.setVisible(true);
            retry.setVisible(false);
            highscoreImage.setVisible(true);
        }


    }


    /**
     * Read only when updateData composes the text, so set it before that call.
     */
    public void setHighScore(boolean isHighScore) {
        this.isHighScore = isHighScore;
    }

    /**
     * Example: passed, new level, score 120, coins 50, reward 10 gives "Excellent", "Score: 120",
     * "MCoins: 50 + 10" on three lines; a replay gives "Excellent Replay" and drops the "+ 10".
     */
    public void updateData(int reward, int coinsNumber, int score, int supplementRewardOnAds, boolean isOldLevel) {
        String message = (!failed ? "Excellent" + (isOldLevel ? " Replay" : "") : "GAMEOVER") + "\nScore: " + score;
        this.supplementRewardOnAds = supplementRewardOnAds;
        this.isOldLevel = isOldLevel;
        if (!failed) {
            if (!isOldLevel) {
                message += "\nMCoins: " + coinsNumber + " + " + reward;
            } else {
                message += "\nMCoins: " + coinsNumber;
            }
        } else {
            message += "\nMCoins: " + coinsNumber;
        }


        // Must come before init, which reads descriptionText to create the label.
        descriptionText = (this.isHighScore ? message + "\nNew High Score :)" : message);
        init(w, h);

    }

    /**
     * The Interface OnMenuItemClick.
     */
    public interface OnMenuItemClick {

        /**
         * On item click.
         *
         * @param menuAction
         *          the menu action
         */
        void onItemClick(String menuAction);

    }

}
