/*
 * Builds a one-row toolbar with a back button, a centered title and the player's coin count beside
 * a coin icon. The back button reports "BACK" to the StageListener if one is set. The count is
 * read from Prefs.coinsNumber when the row is built and again on each update call.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteria.game.circlebreak.helpers.Prefs;

public class CBToolbarUi extends Table {
    private Skin skin;
    private Label coinLabel;
    private StageListener listener;
    private String title;

    public CBToolbarUi(String title, Skin skin){
        super(skin);
        this.skin=skin;
        this.title=title;
        setBackground("diallog-title-bg");
        setupUi();
    }

    public void setListener(StageListener listener) {
        this.listener = listener;
    }

    private void setupUi(){
        Button backBtn=new TextButton("back",skin, "small");
        backBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(listener!=null)listener.on("BACK");
            }
        });
        coinLabel=new Label(Prefs.coinsNumber+"",skin);
        // The title label and the coin label expand to share the space left by the fixed 120 by 40
        // back button and the 30 by 30 icon.
        this.row().expand().fill();
        this.add(backBtn).height(40).width(120).left();
        this.add(new Label(title,skin)).expand();
        this.add(new Image(skin,"ic-mcoin")).width(30).height(30);
        this.add(coinLabel).expand().right().fill();
    }

    /**
     * Owners call this after the coin total changes; the label does not follow Prefs on its own.
     */
    public void update() {
        coinLabel.setText(Prefs.coinsNumber+"");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public interface StageListener{
        void on(String actionName);
    }
}
