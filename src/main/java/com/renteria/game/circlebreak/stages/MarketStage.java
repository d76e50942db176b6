/*
 * Builds a purchase screen that lists up to six products, skus cb.buy.1 to cb.buy.6, in a
 * scrolling two-column grid under a toolbar. fetchSku turns store Information from the game's
 * purchaseManager into a CBMarketItem, taking the title and coin value from the product's local
 * name; a product with no usable information is left out. Clicking an item calls purchase and then
 * sets a PurchaseListener on the game instance. Its success callback shows a dialog, adds the
 * item's value to the coin count and refreshes the toolbar; its error callback shows a
 * cancellation dialog. The stage owns its skin and disposes it.
 */
package com.renteria.game.circlebreak.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renteria.game.circlebreak.CircleBreak;
import com.renteria.game.circlebreak.PurchaseListener;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.stages.ui.CBMarketItem;
import com.renteria.game.circlebreak.stages.ui.CBToolbarUi;

public class MarketStage extends Stage {

	/**
	 * Loaded from skins/cbskin.json in setupSkin; it must exist before setupUi runs and is
	 * disposed in dispose.
	 */
	private Skin skin;

	private CBToolbarUi toolbarUi;

	private StageListener listener;

	private boolean visible;
	TextureRegion bg;

	public MarketStage(Viewport viewport) {
		super(viewport);
		setupSkin();
		setupUi();
	}

	public void setListener(StageListener listener) {
		this.listener = listener;
	}

	private void setupUi() {
		toolbarUi = new CBToolbarUi("Purchase", skin);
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
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("On click");
				if (listener != null) {
					listener.back();
				}

			}
		});
		// weight is twice the 1-based index, so cb.buy.3 gets weight 6.
		for (int i = 0; i < 6; i++) {
			final String sku = "cb.buy." + (i + 1);
			final int weight = (i + 1) * 2;
			final CBMarketItem item = fetchSku(sku);
			// Rows start before indexes 0, 2 and 4, giving three rows of two; when fetchSku
			// returns null, that slot is skipped and its row has one tile.
			if (i % 2 == 0) {
				mTable.row().spaceTop(50);
			}
			if (item != null) {
				item.setWeight(weight);
				Gdx.app.error("MarketStage", item.getTitle());
				item.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						// sku, weight and the item's parsed value are captured for this item's own
						// purchase.
						buyProduct(sku,weight,item.getValue());
					}
				});
				mTable.add(item).expandX().height(200).space(20).center();
			}

		}

		rootTable.setDebug(false);
		rootTable.setFillParent(true);
		rootTable.setBackground("ui-common-bg");
		
		rootTable.add(toolbarUi).expandX().fillX().height(60).top();
		rootTable.row().top();
		ScrollPane scroll = new ScrollPane(mTable);
		scroll.setScrollingDisabled(true, false);
		rootTable.add(scroll).expand().fillX().top().spaceTop(30);
		addActor(rootTable);
	}

	private String buyProduct(String sku, int weight, int value) {
		// Without a purchase manager nothing is bought and null is returned.
		if (CircleBreak.getInstance().purchaseManager == null) {
			return null;
		}
		CircleBreak.getInstance().purchaseManager.purchase(sku);
		CircleBreak.getInstance().purchaseListener = new PurchaseListener() {

			@Override
			public void success(Transaction transaction) {
				Dialog alertDialog = new Dialog("", skin);
				// The success dialog shows a fresh item carrying the weight; the coins added are
				// the value parsed in fetchSku.
				alertDialog.add(new CBMarketItem(skin, "sku", "", 0, weight));
				alertDialog.button("Ok");
				alertDialog.show(MarketStage.this);
				// New total is the old count plus value; e.g. 50 coins and a value of 100 give
				// 150.
				Prefs.setCoinsNumber(Prefs.coinsNumber + value);
				toolbarUi.update();
			}

			@Override
			public void error(String errorCode) {
				Dialog alertDialog = new Dialog("", skin);
				alertDialog.add(new Label(
						"Purchase cancelled", skin));
				alertDialog.button("OK");
				alertDialog.show(MarketStage.this);
			}

		};
		return "OK";
	}

	private CBMarketItem fetchSku(String sku) {
		if (CircleBreak.getInstance().purchaseManager == null) {
			// With no purchase manager, every slot gets this placeholder with value and weight 0,
			// so the grid still fills.
			return new CBMarketItem(skin, "vide", "0DHS", 0, 0);
		}
		Gdx.app.error("MarketStage", "SKU:" + sku);
		Information information = CircleBreak.getInstance().purchaseManager
				.getInformation(sku);
		Gdx.app.error("MarketStage", "SKU:" + information);
		// A null result and UNAVAILABLE both fall through to return null.
		if (information != null && !information.equals(Information.UNAVAILABLE)) {
			String localName = information.getLocalName();
			if (localName == null) {
				return null;
			}
			// The local name is "title#value"; without a value part the first word of the title is the value
			localName = localName.replaceFirst("\\(.*?\\)", "");
			// Example: "Gold pack (x)#100" loses its first parenthesized group, then splits into
			// title "Gold pack " and value 100; "500 Coins" has no '#', so its first word gives
			// 500. A value part that is not a number throws NumberFormatException out of this
			// method.
			String metaArr[] = localName.split("#");
			int value = 0;
			String title = metaArr[0];
			if(metaArr.length >= 2){
				value = Integer.valueOf(metaArr[1].trim());
			} else {
				String titleWords[] = title.split("[\\s]+");
				value = Integer.valueOf(titleWords[0].trim());
			}
			// Weight is 0 here; setupUi sets the real weight afterwards.
			return new CBMarketItem(skin, title,
					information.getLocalPricing(), value, 0);
		}

		return null;
	}

	private void setupSkin() {
		skin = new Skin(Gdx.files.internal("skins/cbskin.json"));
	}

	@Override
	public void dispose() {
		super.dispose();
		skin.dispose();
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void draw() {
		// act runs before drawing so actor actions stay current.
		this.act();
		super.draw();
	}

	/**
	 * The flag is only stored here and read back by isVisible; draw does not check it.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		System.out.println("Stage visible");
	}

	public interface StageListener {
		public void back();
	}
}
