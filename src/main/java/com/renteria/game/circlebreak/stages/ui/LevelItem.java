/*
 * Builds a touchable round tile for one level, showing its title and name in wrapped half-size
 * text. A state equal to "ENABLED", ignoring case, gives the unlocked background and no lock icon.
 * Any other state gives the locked background with a lock icon stacked above the text.
 */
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
        // Enabling touch lets click listeners added by the owner receive events anywhere on the
        // tile.
        setTouchable(Touchable.enabled);
        Image lockImage = new Image(getSkin(),"lock-on");
        if(state.equalsIgnoreCase("ENABLED")){
            setBackground(getSkin().getDrawable("circular3d-unlock"));
            lockImage.setVisible(false);
        }else {
            setBackground(getSkin().getDrawable("circular3d"));
        }
        Label titleLabel=new Label(title,getSkin());
        titleLabel.setFontScale(0.5f);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        Label nameLabel=new Label(name,getSkin());
        nameLabel.setFontScale(0.5f);
        nameLabel.setWrap(true);
        nameLabel.setAlignment(Align.center);
        // Locked tiles get a 60 by 60 lock row above the title; unlocked tiles start directly with
        // the title.
        if(!state.equalsIgnoreCase("ENABLED"))add(lockImage).width(60).height(60).spaceBottom(10).row();
        add(titleLabel).fillX().width(200).spaceBottom(20).row();
        add(nameLabel).width(200).fillX();
    }

}
