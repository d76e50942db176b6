/*
 * Loads the skin, translated texts, a font, textures, sprite sheets and sounds into public static
 * fields. Every Disposable made in load() passes through keep(), which records it in one list.
 * dispose() can then release all of them in a single loop and empty the list. Sprite sheets are
 * cut into 32x32 or 16x16 regions that draw from their sheet's texture. load() needs Gdx.files and
 * Gdx.audio to be ready.
 */
package com.renteria.game.circlebreak.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The game's skin, texts, textures and sounds, loaded once by load() and released by dispose().
 */
public class AssetLoader {

    public static Skin cbSkin;
    /**
     * Not passed to keep(), as an I18NBundle is not a Disposable.
     */
    public static I18NBundle translateBundle;
    /** A font of its own, since its users change its scale and color. */
    public static BitmapFont text;

    public static Texture logo, land, bgTexture, gameoverTexture, handTexture, roundBorder, objectiveBordText,
            assistantTexture, assistantGreenTexture, gameoverCrossTexture;
    /** Up and down images of the pause, shuffle and rotate buttons. */
    public static TextureRegion[] pauses, randoms, rotates;
    /** One row of frames for each magic kind. */
    public static TextureRegion[][] magics;
    public static Animation<TextureRegion> fireAnimation;

    public static Sound successBreakSound, turning;
    public static Music backgSound;

    private static final Array<Disposable> loaded = new Array<>();

    public static void load() {
        cbSkin = keep(new Skin(Gdx.files.internal("skins/cbskin.json")));
        translateBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/circlebreak"));
        text = keep(new BitmapFont());

        logo = texture("logo");
        land = texture("land");
        bgTexture = texture("bg");
        gameoverTexture = texture("gameover");
        handTexture = texture("hand");
        roundBorder = texture("roundborder");
        objectiveBordText = texture("objective");
        assistantTexture = texture("assistant");
        assistantGreenTexture = texture("assistant-green");
        gameoverCrossTexture = texture("gameover-cross");

        // Each row of the 32x32 grid is one control, row 0 rotates, row 1 randoms, row 2 pauses,
        // and each row's cells are its up and down images.
        TextureRegion[][] controls = TextureRegion.split(texture("controls"), 32, 32);
        rotates = controls[0];
        randoms = controls[1];
        pauses = controls[2];
        magics = TextureRegion.split(texture("magics"), 32, 32);
        // Frames of 0.1 s each from the top row of 16x16 cells; a sheet 128 pixels wide would give
        // 8 frames, 0.8 s in all.
        fireAnimation = new Animation<>(0.1f, TextureRegion.split(texture("fire"), 16, 16)[0]);

        successBreakSound = keep(Gdx.audio.newSound(Gdx.files.internal("sounds/break.wav")));
        turning = keep(Gdx.audio.newSound(Gdx.files.internal("sounds/turning.wav")));
        backgSound = keep(Gdx.audio.newMusic(Gdx.files.internal("sounds/background.wav")));
    }

    private static Texture texture(String name) {
        // Every texture is kept, sheets that are only split included, since their regions draw
        // from this texture.
        return keep(new Texture(Gdx.files.internal("data/" + name + ".png")));
    }

    private static <T extends Disposable> T keep(T asset) {
        loaded.add(asset);
        return asset;
    }

    public static void dispose() {
        for (Disposable asset : loaded) {
            asset.dispose();
        }
        // Cleared so a later load() starts a new list and a second dispose() releases nothing
        // twice.
        loaded.clear();
    }
}
