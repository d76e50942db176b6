/*
 * Builds a settings screen with two check boxes, one for sound and one for rotation sound, under a
 * toolbar. The boxes start from Prefs.enableSound and Prefs.enableRotationSound. Any toolbar
 * command saves both values back through the Prefs setters and then calls listener.back(). The
 * skin is shared from AssetLoader and is not disposed here.
 */
package com.renteria.game.circlebreak.stages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.stages.ui.CBToolbarUi;

public class Settings extends Stage {
	private Skin skin;
	private CheckBox enableSound;
	private CheckBox enableRotationSound;
	private CBToolbarUi toolbarUi;
	private StageListener listener;
	private boolean visible;
	
	public Settings(Viewport viewport) {
		
		super(viewport);
		setupSkin();
		setupUi();
		
	}
	
	public void setListener(StageListener listener) {
		this.listener = listener;
	}

	
    private void setupUi(){
    	Table rootTable = new Table(skin);
    	toolbarUi = new CBToolbarUi("Settings", skin);
		
		enableSound = new CheckBox( AssetLoader.translateBundle.get("settings.enableSound.label"), skin);
		enableRotationSound = new CheckBox(AssetLoader.translateBundle.get("settings.enableTurningSound.label"), skin);
		// Initial states are read once, when the stage is built; later changes to Prefs are not
		// shown in the boxes.
		enableSound.setChecked(Prefs.enableSound);
		enableRotationSound.setChecked(Prefs.enableRotationSound);
		
		toolbarUi.setListener(new CBToolbarUi.StageListener() {
			@Override
			public void on(String command) {
				 System.out.println("On click");
				 save();
				 if(listener != null){
					 listener.back();
				 }
				
			}
		});
		rootTable.setFillParent(true);
		// Fixes the first row, which holds the toolbar, at 60 high.
		rootTable.row().height(60);
		rootTable.setBackground("ui-common-bg");
		rootTable.add(toolbarUi).expandX().fillX().height(60).top();
		
		Table outMost = new Table(skin);
		rootTable.row();
		outMost.add(enableSound).top().expandX().fillX().row();
		outMost.add(enableRotationSound).top().expandX().fillX().spaceTop(30);
		
		// The check-box table is placed 30 below the toolbar and expands into the remaining space.
		rootTable.add(outMost).top().spaceTop(30).expand();
		addActor(rootTable); 
	} 
	private void setupSkin() {
    	 skin = AssetLoader.cbSkin;
    	
	}

	public boolean isVisible() {
		return visible;
	}
	@Override
	public void draw() {
		this.act();
		super.draw();
	}
	/**
	 * Writes both boxes' current states; it is public, so it can also be called from outside the
	 * stage.
	 */
	public void save(){
		Prefs.setEnableSound(enableSound.isChecked());
		Prefs.setEnableRotationSound(enableRotationSound.isChecked());
	}
	/**
	 * The flag is only stored here and read back by isVisible; draw does not check it.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		System.out.println("Stage visible");
	}
	public interface StageListener {
		public void  back();
	}
}
