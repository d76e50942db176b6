/*
 * Vertical control column of three 60 by 60 image buttons: rotate on top, shuffle in the middle
 * and pause at the bottom. Each button uses index 0 of its AssetLoader texture array as the up
 * image and index 1 as the pressed image. A click turns into one of the strings ROTATE, RANDOM or
 * PAUSE, which dispatch sends to the ControllerListener set through setListener. With no listener
 * set, clicks are dropped, so the listener can be attached after construction.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class CBGameControl extends Table {
    
	private ControllerListener listener;
    
    public CBGameControl(Skin skin) {
    	init(skin);
	}
    
    public void setListener(ControllerListener listener) {
		this.listener = listener;
	}
    
    
    
    private void init(Skin skin) {
        
        // Each array must hold at least two regions, for the up and the pressed state.
        TextureRegion[] pauses = new TextureRegion[] { new TextureRegion(AssetLoader.pauses[0]), new TextureRegion(AssetLoader.pauses[1])};
        TextureRegion[] shuffles = new TextureRegion[] {
                new TextureRegion(AssetLoader.randoms[0]),
                new TextureRegion(AssetLoader.randoms[1])};
           
        TextureRegion[] rotates = new TextureRegion[] {
                new TextureRegion(AssetLoader.rotates[0]),
                new TextureRegion(AssetLoader.rotates[1])};
        
        Button rotateBtn = new ImageButton(new TextureRegionDrawable(rotates[0]), new TextureRegionDrawable(rotates[1]));
        Button pauseBtn = new ImageButton(new TextureRegionDrawable(pauses[0]), new TextureRegionDrawable(pauses[1]));
        Button shuffleBtn = new ImageButton(new TextureRegionDrawable(shuffles[0]), new TextureRegionDrawable(shuffles[1]));
        
        rotateBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dispatch("ROTATE");
            }
        });
        
        pauseBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dispatch("PAUSE");
            }
        });
        
        shuffleBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dispatch("RANDOM");
            }
        });
        
        add(rotateBtn).width(60).height(60);
        // row() after each button stacks them in a single column.
        row();
        add(shuffleBtn).width(60).height(60);
        row();
        add(pauseBtn).width(60).height(60);
        
       
	}
    
    /**
     * Forwards the event name only when a listener is set.
     */
    private void dispatch(String event) {
		if (listener!=null) {
			listener.control(event);
		}
	}
    
    public interface ControllerListener {
    	public void control(String event);
    }

}
