/*
 * Shows a confirmation dialog for spending coins. It holds the assistant header, a wrapped
 * message, an optional watch-video icon, a buy-coins row and Yes and No buttons, each reporting to
 * the UsageListener. The constructor only creates the labels; nothing is laid out, and the button
 * fields stay null until setData runs init. setData stores the ads flag and the listener, clears
 * the dialog, rebuilds it and then fills in the title and message. It can therefore be called
 * again to reuse the same dialog for another prompt.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class UseCoinDialog extends Dialog {
    private UsageListener listener;
    private Label message;
    private boolean adsAvailable;
    private TextButton yes;
    private TextButton cancel;
    private ImageButton buyCoins;
    private Image watchVideo;
    private float w;
    private Label title;

    /**
     * The title label made here is replaced by the one buildHeader creates, so only the message
     * label carries over into the layout.
     */
    public UseCoinDialog(Skin skin, String title, String message, float w) {
        super("", skin);
        this.w= w;
        this.title = new Label(title,skin);
        this.message = new Label(message,new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.WHITE));
    }

    public void setListener(UsageListener listener) {
        this.listener = listener;
    }

    private Table buildHeader() {
        TextureRegion textureRegion = new TextureRegion(AssetLoader.assistantTexture);
        Table header = new Table(getSkin());
        // A fresh title label is made on each rebuild; setTitle reaches it because setData calls
        // setTitle after init.
        title = new Label("",new Label.LabelStyle(getSkin().getFont("circlebreak"), Color.WHITE));
        title.setFontScale(1f);
        title.setWrap(true);
        title.getStyle().fontColor = Color.BLACK;
        header.add(new Image(textureRegion)).width(80).height(80).top().left();
        header.add(title).expandX().fillX();
        header.setBackground("diallog-title-bg");
        return header;
    }

    private String getAssistantName() {
        return AssetLoader.translateBundle.get("assistant.name");
    }

    public void setMessage(String message){
        this.message.setText(message);
    }

    public void setTitle(String message) {
        this.title.setText(message);
    }

    /**
     * This method, the button getters, resetButtons and setNoVisible all need setData to have run
     * once, since yes, cancel and buyCoins are created in init.
     */
    public void setYesVisible(boolean visible){
        yes.setVisible(visible);
    }

    public ImageButton getBuyCoins() {
        return buyCoins;
    }

    public TextButton getCancel() {
        return cancel;
    }

    public TextButton getYes() {
        return yes;
    }

    public void setNoVisible(boolean visible){
        cancel.setVisible(visible);
    }

    /**
     * Order matters here. The ads flag must be set before init decides whether to add the video
     * icon, and the title must be set after init replaces the title label.
     */
    public void setData(boolean adsAvailable,String title, String message, UsageListener listener){
        setAdsAvailable(adsAvailable);
        setListener(listener);
        this.clear();
        init();
        setTitle(title);
        setMessage(message);
    }

    public void setAdsAvailable(boolean adsAvailable) {
        this.adsAvailable = adsAvailable;
    }

    public boolean isAdsAvailable() {
        return adsAvailable;
    }

    /**
     * Restores the default Yes and No labels and shows all three buttons, undoing changes made
     * through the getters or the visibility setters.
     */
    public void resetButtons(){
        yes.setVisible(true);
        cancel.setVisible(true);
        buyCoins.setVisible(true);
        cancel.setText("No");
        yes.setText("Yes");
    }

    private void init(){
        Table table=new Table();
        Table header =buildHeader();
        message.setWrap(true);
        message.setAlignment(Align.center);
        table.add(header).height(80).expand().fillX();
        table.row();
        // The same message label is added on every rebuild; clear has already removed it from the
        // old layout.
        table.add(message).width(w-20).minHeight(100).expandX().fillX().row();

        watchVideo = new Image(getSkin().getDrawable("ic-video"));
        Table table2=new Table(getSkin());
        buyCoins = new ImageButton(getSkin().getDrawable("ic-mcoin-add"));
        // The video icon is only placed and wired when ads are available; otherwise table2 stays
        // empty.
        if(adsAvailable) {
            table2.add(watchVideo);
            watchVideo.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(listener!=null)listener.watchVideo();
                }
            });
        }
        table.add(table2).expandX().right().row();
        Table coinBuyTable = new Table(getSkin());
        coinBuyTable.add(buyCoins).left().height(50).width(50).spaceBottom(10).spaceTop(10);
        coinBuyTable.add(new Label(AssetLoader.translateBundle.get("buy.coins"),getSkin()));
        table.add(coinBuyTable).left();
        table.row();
        yes=new TextButton("Yes",getSkin(),"small");
        cancel = new TextButton("No",getSkin(),"small");
        yes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(listener!=null)listener.yes();
            }
        });
        cancel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(listener!=null)listener.no();
            }
        });

        // The listener sits on the whole row, so a click on either the coin icon or its label
        // triggers buyCoins.
        coinBuyTable.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(listener!=null)listener.buyCoins();
            }
        });
        Table btns=new Table(getSkin());
        btns.add(yes).height(50).expandX().left();
        btns.add(cancel).height(50).expandX().right();
        table.add(btns).spaceTop(20).expandX().fillX();
        add(table);
    }

    public interface UsageListener{
        void yes();
        void no();
        void buyCoins();
        void watchVideo();
    }
}
