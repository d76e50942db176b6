/*
 * Runs the main menu. show builds a camera and stretch viewport at the game size, creates the
 * MenuStage, and starts the shared background music when sound is on. The back key exits the app,
 * while picking an entry in the stage disposes this screen and passes the chosen scene name to the
 * listener. dispose frees only the stage and leaves the music as it is.
 */
package com.renteria.game.circlebreak.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.renteria.game.circlebreak.GameListener;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.KeyInputProcessor;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.stages.MenuStage;

public class MenuScreen implements Screen {

    private MenuStage menuStage;
    private boolean soundEnabled = false;
    private GameListener gameListener;
    /**
     * The AssetLoader music object, shared with the rest of the game and not disposed here.
     */
    private Music backgroundSound;

    public MenuScreen(GameListener gameListener) {
        this.gameListener = gameListener;

        backgroundSound = AssetLoader.backgSound;
    }

    @Override
    public void show() {

        Gdx.input.setCatchBackKey(true);

        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, ScreenInfo.gameWidth, ScreenInfo.gameHeight);
        camera.update();


        // Create a full screen viewport
        StretchViewport menuViewport = new StretchViewport(ScreenInfo.gameWidth, ScreenInfo.gameHeight, camera);

        // Re-read on every show, so a change to Prefs.enableSound takes effect the next time the
        // menu appears.
        soundEnabled = Prefs.enableSound;

        menuStage = new MenuStage(menuViewport);

        Gdx.input.setInputProcessor(new InputMultiplexer(new KeyInputProcessor() {
            @Override
            public void backPressed() {

                // Back on the menu leaves the application instead of going to another screen.
                Gdx.app.exit();
            }
        }, menuStage));

        menuStage.setListener(new MenuStage.StageListener() {

            @Override
            public void on(String gameScene) {
                // Reads the field when the entry is picked, so setGameListener can redirect it
                // after show.
                if (MenuScreen.this.gameListener != null) {

                    MenuScreen.this.dispose();

                    MenuScreen.this.gameListener.back(gameScene);
                }
            }
        });

        // The isPlaying check keeps the track from restarting each time the menu is shown again.
        // When sound is off nothing is started, but music already playing is not stopped here.
        if (soundEnabled && !backgroundSound.isPlaying()) {
            backgroundSound.play();
            backgroundSound.setLooping(true);
        }
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    @Override
    public void render(final float delta) {
        Gdx.gl.glClearColor(42 / 255f, 62 / 255f, 77 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        Gdx.gl.glDepthMask(false);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        menuStage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {

        menuStage.dispose();
    }

}
