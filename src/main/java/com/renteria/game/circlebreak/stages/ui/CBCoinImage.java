/*
 * Actor that draws count copies of the coin region at w by h as a fanned stack. Each copy sits 4
 * units left and 2 units up from the one before, starting 20 units left of the actor's right edge.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renteria.game.circlebreak.helpers.AssetLoader;

public class CBCoinImage extends Actor{
	private TextureRegion coin = null;
	private int count = 0;
	private int w;
	private int h;
	public CBCoinImage(int count, int w, int h) {
		super();
		coin =  new TextureRegion(AssetLoader.cbSkin.getRegion("ic-mcoin"));
		this.w = w;
		this.h = h;
		this.count = count;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Bounds are reset to w by h every frame, whatever size the layout gives.
		setBounds(getX(), getY(), w, h);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		float x = getX()+getWidth() - 20;
		float y = getY();
		
		for (int i = 0; i < count; i++) {
			batch.draw(coin, x,y, w, h);
			x-=4;
			y+=2;
		}
	}

	public void setCount(int count) {
		this.count = count;
	}
}
