/*
 * Shows the high-score stage on a camera and stretch viewport at the game size. The back key,
 * handled ahead of the stage in the input multiplexer, and the stage's own back callback both
 * dispose this screen and then ask the listener for MENU. With no listener, both do nothing.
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
import com.renteria.game.circlebreak.stages.HighScoreStage;

public class HighScoreScreen implements Screen {

    private HighScoreStage stage;

    private GameListener gameListener;

    public HighScoreScreen(GameListener gameListener) {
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

        stage = new HighScoreStage(viewport);

        Gdx.input.setInputProcessor(new InputMultiplexer(new KeyInputProcessor() {
            @Override
            public void backPressed() {
                if (gameListener != null) {
                    HighScoreScreen.this.dispose();
                    gameListener.back("MENU");
                }
            }
        }, stage));


        // Both handlers read gameListener when they fire, so a listener set later through
        // setGameListener is the one used.
        stage.setListener(new HighScoreStage.StageListener() {
            @Override
            public void back() {
                if (gameListener != null) {
                    HighScoreScreen.this.dispose();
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

        stage.draw();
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

        // Valid only after show, which creates the stage.
        stage.dispose();
    }

}
