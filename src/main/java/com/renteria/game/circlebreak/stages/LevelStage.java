/*
 * Builds the level-selection screen: a toolbar over a vertically scrolling two-column grid of
 * LevelItem tiles. loadLevels reads an encrypted level list from internal files, decrypts it,
 * parses it with Jackson, and marks each level ENABLED or DISABLED from Prefs.currentScene and
 * Prefs.clearedLevels. Clicking an enabled tile stores that level's file in Prefs.currentScene and
 * calls listener.back("PLAY"), while the toolbar's BACK command calls listener.back(). The grid is
 * built once in the constructor, so progress made afterwards only shows in a newly built stage.
 */
package com.renteria.game.circlebreak.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Encryptor;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.stages.ui.CBToolbarUi;
import com.renteria.game.circlebreak.stages.ui.LevelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LevelStage extends Stage {
	private StageListener listener;
	public LevelStage(Viewport viewport) {
		super(viewport);
		init();
	
	}

	private void init() {
		Skin skin   = AssetLoader.cbSkin;
		CBToolbarUi toolbarUi = new CBToolbarUi("Levels", skin);
		Table rootTable = new Table(skin);
		Button btn = new TextButton("Return", skin, "small");
		Table mTable = new Table(skin);
		toolbarUi.setListener(new CBToolbarUi.StageListener() {
			@Override
			public void on(String command) {
				if (command.equalsIgnoreCase("BACK")) {
					listener.back();
				}
			}
		});
	
		btn.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				System.out.println("On click");
				 if(listener != null){
					 listener.back();
				 }
				 
				
			}
		});
		// i counts every entry, so a new row starts before each even index: items 0 and 1 share
		// row one, 2 and 3 row two.
		int i = 0;
		for(LevelItem item : loadLevels()){
			if(i % 2 == 0){
				mTable.row().spaceTop(10);
			}
			if(item != null) {
				// Each tile is 200 high and expands to share the row's width.
				mTable.add(item).expandX().height(200).center();
			}
			i ++;
		}
		rootTable.setDebug(false);
		rootTable.setFillParent(true);
		rootTable.add(toolbarUi).expandX().fillX().height(60).top();
		rootTable.setBackground("ui-common-bg");
		rootTable.row().top();
		ScrollPane scroll =  new ScrollPane(mTable);
		// Horizontal scrolling is off and vertical scrolling on, so the grid only scrolls up and
		// down.
		scroll.setScrollingDisabled(true, false);
		rootTable.add(scroll).expand().fillX().top().spaceTop(30);
		addActor(rootTable);
	}

	public void setListener(StageListener listener) {
		this.listener = listener;
	}
	
	private List<LevelItem> loadLevels(){
		Encryptor encryptor = new Encryptor();
		List<LevelItem> levelItems = new ArrayList<LevelItem>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// The file name comes from passing "levels.json" through Encryptor.toB64; the file's
			// text is decrypted before it is parsed.
			FileHandle fh = Gdx.files.internal("levels/" + Encryptor.toB64("levels.json"));
			String content = encryptor.decrypt(fh.readString());
			JsonNode jsonNode = objectMapper.readTree(content);
			// A root that is not a JSON array gives an empty grid.
			if (! jsonNode.isArray()) {
				return levelItems;
			}
			Iterator<JsonNode> elements = jsonNode.elements();
			String clearedL = Prefs.clearedLevels;
			Gdx.app.error("LevelStage", "Cleared:" + Prefs.clearedLevels);
			Gdx.app.error("LevelStage", "Cleared:" + jsonNode.toString());
			String current = Prefs.currentScene;
			while(elements.hasNext()) {
				JsonNode jNode = elements.next();
				// Example of the state test below: with current "x/levels/3.json" and clearedL
				// "1;2;", level 3 matches once everything up to "levels/" is stripped, level 2
				// matches because ";1;2;" contains ";2;", and level 4 is DISABLED. The leading ";"
				// lets the first id match, and each stored id needs a trailing ";".
				int levelId = jNode.get("id").asInt();
			
				// A level is playable if it is the current scene or has already been cleared
				String state = (current.replaceFirst("^.*levels/", "").equals(levelId + ".json") || ((";" + clearedL).contains(";" + levelId + ";"))) ? "ENABLED" : "DISABLED";
				final LevelItem item = new LevelItem(AssetLoader.cbSkin, 
						jNode.get("name").asText(), jNode.get("title").asText(),state);
				// Final copy so the click listener can read this level's "file" field later.
				final JsonNode level = jNode;
				item.addListener(new ClickListener() {
					public void clicked (InputEvent event, float x, float y) {
						System.out.println("Clicked");
						// Clicks on disabled tiles do nothing, and so do clicks made before a
						// listener is set.
						if(listener != null && item.getState().equalsIgnoreCase("ENABLED")) {
							Prefs.currentScene = level.get("file").asText();
							listener.back("PLAY");
						}
					}
				});
				levelItems.add(item);
				System.out.println(item.getTitle() + "; " + item.getName() + "; " + item.getState());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return levelItems;
	}
	
	@Override
	public void draw() {
		// act runs before drawing so actor actions stay current.
		this.act();
		super.draw();
	}

	public interface StageListener {
		public void back();
		public void back(String target);
	}
}
