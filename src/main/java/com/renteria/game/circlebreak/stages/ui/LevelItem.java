package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class LevelItem extends Table {
    private String name, title,state;

    public LevelItem(Skin skin, String name, String title, String state) {
        super(skin);
        this.name = name;
        this.title = title;
        this.state = state;
        setup();
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    private void setup(){
        setTouchable(Touchable.enabled);
        Image i = new Image(getSkin(),"lock-on");
        if(state.equalsIgnoreCase("ENABLED")){
            setBackground(getSkin().getDrawable("circular3d-unlock"));
            i.setVisible(false);
        }else {
            setBackground(getSkin().getDrawable("circular3d"));
        }
        Label l2=new Label(title,getSkin());
        l2.setFontScale(0.5f);
        l2.setWrap(true);
        l2.setAlignment(Align.center);
        Label l1=new Label(name,getSkin());
        l1.setFontScale(0.5f);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        if(!state.equalsIgnoreCase("ENABLED"))add(i).width(60).height(60).spaceBottom(10).row();
        add(l2).fillX().width(200).spaceBottom(20).row();
        add(l1).width(200).fillX();
    }

}
