/*
 * Keeps the player's coins, best score, cleared levels, current level, sound switches, magic
 * counts and first-run flag in static fields backed by libGDX Preferences. load() fetches the
 * store and reads each key, falling back on the field's current value, so the initializers here
 * are a new player's defaults. Each setter changes its field and flushes that one key at once.
 * load() has to run before any setter, which would otherwise find no store.
 */
package com.renteria.game.circlebreak.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's progress and settings, read once by load() and written through on every change,
 * so they last across restarts.
 */
public class Prefs {

    public static int coinsNumber;
    public static int highScore;
    /** Cleared level ids, each followed by ";". */
    public static String clearedLevels = "";
    /**
     * The first level's file; load() replaces it with the stored scene if there is one.
     */
    public static String currentScene = "levels/1.json";
    public static boolean enableSound = true;
    public static boolean enableRotationSound = true;
    public static int useMagic1Number;
    public static int useMagic2Number;
    public static int useMagic3Number;
    public static boolean firstRun = true;

    private static Preferences preferences;

    public static void load() {
        preferences = Gdx.app.getPreferences("CircleBreak");
        // The field's own value is the default, so for a new player coins stay 0 and the scene
        // stays levels/1.json.
        coinsNumber = preferences.getInteger("coinsNumber", coinsNumber);
        highScore = preferences.getInteger("highScore", highScore);
        clearedLevels = preferences.getString("clearedLevels", clearedLevels);
        currentScene = preferences.getString("currentScene", currentScene);
        enableSound = preferences.getBoolean("enableSound", enableSound);
        enableRotationSound = preferences.getBoolean("enableRotationSound", enableRotationSound);
        useMagic1Number = preferences.getInteger("useMagic1Number", useMagic1Number);
        useMagic2Number = preferences.getInteger("useMagic2Number", useMagic2Number);
        useMagic3Number = preferences.getInteger("useMagic3Number", useMagic3Number);
        firstRun = preferences.getBoolean("firstRun", firstRun);
    }

    public static void setCoinsNumber(int coins) {
        coinsNumber = coins;
        // flush() writes at once, so the new count is stored even if the game stops right after.
        preferences.putInteger("coinsNumber", coins).flush();
    }

    public static void putHighScore(int score) {
        highScore = score;
        preferences.putInteger("highScore", score).flush();
    }

    /**
     * Appends without checking: clearing 1 then 2 gives "1;2;", and clearing 1 again adds a second
     * "1;".
     */
    public static void clearLevel(String id) {
        clearedLevels += id + ";";
        preferences.putString("clearedLevels", clearedLevels).flush();
    }

    public static void updateCurrentScene(String scene) {
        currentScene = scene;
        preferences.putString("currentScene", scene).flush();
    }

    public static void setEnableSound(boolean enable) {
        enableSound = enable;
        preferences.putBoolean("enableSound", enable).flush();
    }

    public static void setEnableRotationSound(boolean enable) {
        enableRotationSound = enable;
        preferences.putBoolean("enableRotationSound", enable).flush();
    }

    public static void setUseMagic1Number(int number) {
        useMagic1Number = number;
        preferences.putInteger("useMagic1Number", number).flush();
    }

    public static void setUseMagic2Number(int number) {
        useMagic2Number = number;
        preferences.putInteger("useMagic2Number", number).flush();
    }

    public static void setUseMagic3Number(int number) {
        useMagic3Number = number;
        preferences.putInteger("useMagic3Number", number).flush();
    }

    public static void setFirstRun(boolean first) {
        firstRun = first;
        preferences.putBoolean("firstRun", first).flush();
    }
}
