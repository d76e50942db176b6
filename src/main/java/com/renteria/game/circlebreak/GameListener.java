package com.renteria.game.circlebreak;

/**
 * Receives the name of the screen a stage wants next (MENU, LEVELS, PLAY, HIGHSCORE, SETTINGS,
 * MARKET or EXIT); back() returns to the menu.
 */
public interface GameListener {
    void back(String screen);

    void back();
}
