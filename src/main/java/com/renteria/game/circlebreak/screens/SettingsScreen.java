/*
 * Shows the Settings stage on a camera and stretch viewport at the game size, and routes input to
 * a back-key handler ahead of the stage. Each exit hands MENU to the listener, read from the field
 * at that moment, so setGameListener changes where it goes.
 */
package com.renteria.game.circlebreak.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.renteria.game.circlebreak.GameListener;
import com.renteria.game.circlebreak.helpers.KeyInputProcessor;
import com.renteria.game.circlebreak.stages.Settings;

/**
 * Settings; the back key saves before returning, and both ways out dispose the stage.
 */
public class SettingsScreen implements Screen {

    private Settings settingsStage;
    private GameListener gameListener;

    public SettingsScreen(GameListener gameListener) {
        this.gameListener = gameListener;

    }

    @Override
    public void show() {

        // Keeps the platform back key from closing the app, so backPressed can handle it.
        Gdx.input.setCatchBackKey(true);

        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, ScreenInfo.gameWidth, ScreenInfo.gameHeight);
        camera.update();

        StretchViewport viewport = new StretchViewport(ScreenInfo.gameWidth, ScreenInfo.gameHeight, camera);

        settingsStage = new Settings(viewport);

        // Placed ahead of the stage in the multiplexer so it sees keys first.
        Gdx.input.setInputProcessor(new InputMultiplexer(new KeyInputProcessor() {
            @Override
            public void backPressed() {
                if (gameListener != null) {
                    // save runs before dispose, while the stage is still live. With a null
                    // listener, the back key neither saves nor leaves.
                    settingsStage.save();
                    SettingsScreen.this.dispose();
                    gameListener.back("MENU");
                }
            }
        }, settingsStage));


        settingsStage.setListener(new Settings.StageListener() {
            @Override
            public void back() {
                // Unlike the back-key path, this path calls no save here.
                if (gameListener != null) {
                    SettingsScreen.this.dispose();
                    gameListener.back("MENU");
                }
            }
        });
    }

    public void setGameListener(GameListener gl) {
        this.gameListener = gl;
    }

    @Override
    public void render(float delta) {
        // Clears to a fixed background colour, turns off depth writes and sets standard alpha
        // blending before the stage draws.
        Gdx.gl.glClearColor(42 / 255f, 62 / 255f, 77 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        Gdx.gl.glDepthMask(false);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        settingsStage.draw();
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

        // Valid only after show, which creates settingsStage.
        settingsStage.dispose();
    }

}
