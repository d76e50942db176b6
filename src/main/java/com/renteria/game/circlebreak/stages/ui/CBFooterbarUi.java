/*
 * Footer bar laid out as one row: a logo image on the left and a share icon on the right, over the
 * skin's title background. Tapping the icon sends a two-entry map with the keys appName and
 * message to the game's shared social sharer; when no sharer is set, the tap does nothing.
 */
package com.renteria.game.circlebreak.stages.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteria.game.circlebreak.CircleBreak;
import com.renteria.game.circlebreak.SocialSharer;

import java.util.HashMap;
import java.util.Map;

public class CBFooterbarUi extends Table {

	private Skin skin;
	private StageListener listener;
	public CBFooterbarUi(Skin skin) {
		super(skin);
		this.skin = skin;
		
		setBackground("diallog-title-bg");
		setupUi();
	}
	
	public void setListener(StageListener listener) {
		this.listener = listener;
	}
	
	private void setupUi() {
		
		Image shareGame = new Image(skin, "ic_share");
		Image mologame = new Image(skin, "mologame");
		
		shareGame.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				shareGame();
			}

			
		});
		
		row().expand().fill();
		// The logo is 160 by 60; the share icon is 60 by 60 and keeps 10 units of space to its
		// right.
		add(mologame).width(160).height(60).left().expandX();
		add(shareGame).height(60).spaceRight(10).width(60).expandX().right();
		
	}
	

	
	private void shareGame() {
		SocialSharer socialSharer = CircleBreak.socialSharer;
		// A static sharer that may be absent on some platforms; the share is then skipped.
		if(socialSharer == null) {
			return;
		}
		Map<String, Object> data = new HashMap<String, Object>();
		
		data.put("appName", "Circle Break: Alouba's Adventure");
		data.put("message", "What if you try this awesome game from Example Studio");
		
		socialSharer.shareFacebook(data);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public interface StageListener {
		public void on(String event);
	}
}
