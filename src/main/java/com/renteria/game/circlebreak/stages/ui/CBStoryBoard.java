/*
 * Shows a dialog with the assistant's portrait and name in a header. Below the header are a
 * word-wrapped text body that scrolls vertically and a skip button that reports "CLOSE" to the
 * registered OnMenuItemClick. Both constructors store the size and then build the layout through
 * init. setText clears every child and runs init again, so the whole layout is rebuilt for each
 * new text. The stored w and h set every width and height in that layout, so they must be assigned
 * before init runs.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class CBStoryBoard extends Dialog {

    private Label textLabel;
    /**
     * Null until setOnMenuItemClick is called; the skip handler checks for null, so clicks before
     * then are ignored.
     */
    private OnMenuItemClick onMenuItemClick;
    private float h;
    private float w;

    public CBStoryBoard(Skin skin, String text, float w, float h) {
        super("", skin);
        this.w = w;
        this.h = h;
        init(text);
    }

    public CBStoryBoard(Skin skin, float x, float y, float w, float h) {
        super("", skin);
        this.w = w;
        this.h = h;
        init("");
    }

    public void setOnMenuItemClick(OnMenuItemClick onMenuItemClick) {
        this.onMenuItemClick = onMenuItemClick;
    }

    private String getAssistantName() {
        return AssetLoader.translateBundle.get("assistant.name");
    }

    private Table buildHeader() {
        TextureRegion textureRegion = new TextureRegion(AssetLoader.assistantTexture);
        Table header = new Table(getSkin());
        // The label gets its own new style object, so turning its font color black below changes
        // only this label and not the skin's font.
        Label l = new Label(getAssistantName(),new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.WHITE));
        l.setFontScale(1f);
        l.getStyle().fontColor = Color.BLACK;
        header.add(new Image(textureRegion)).width(80).height(80).top().left();
        header.add(l).expandX().fillX();
        header.setBackground("diallog-title-bg");
        return header;
    }

    private void init(String text) {
        setWidth(w);
        Table header = buildHeader();


        Table contentTable = new Table();

        Button buttonSkip = new TextButton(AssetLoader.translateBundle.get("skip.button.text"), getSkin(), "small");

         textLabel = new Label(text, new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.BLACK));
        textLabel.setColor(Color.WHITE);
        textLabel.setFontScale(1f);
        textLabel.setWrap(true); // Set wrapWords to true
        textLabel.pack();
        textLabel.setAlignment(Align.center);
        ScrollPane scrollPane = new ScrollPane(textLabel);
        // Horizontal scrolling is off and vertical scrolling is on, so the wrapped text keeps the
        // pane width and long text scrolls down.
        scrollPane.setScrollingDisabled(true,false);

        // Create buttons and add their listeners.
        buttonSkip.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (onMenuItemClick != null) onMenuItemClick.onItemClick("CLOSE");
            }
        });


        contentTable.row().width(w);
        // For h = 600 the pane prefers 340 pixels, may shrink to 100 and grow to 500, which leaves
        // room for the 80-pixel header and the skip row.
        contentTable.add(scrollPane).width(w-20).minHeight(100).maxHeight(h - 100).prefHeight(h - 260).expand();

        contentTable.row().width(w);
        contentTable.add(buttonSkip).maxWidth(100).minHeight(60).right();
        row().width(w);
        add(header).expandX().height(80);
        row().width(w);
        add(contentTable).expand();

    }


    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void setText(String str) {
        // Clearing first keeps a second header and body from stacking under the old ones, since
        // init adds its rows directly to the dialog.
        this.clear();
        init(str);
    }

    public interface OnMenuItemClick {
        void onItemClick(String name);
    }
}
