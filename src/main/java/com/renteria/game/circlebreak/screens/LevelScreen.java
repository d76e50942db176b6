/*
 * Shows the level stage on a camera and stretch viewport at the game size, and routes input to a
 * back-key handler first, then to the stage. Each way out disposes this screen before calling the
 * listener. The back key and the stage's plain back go to MENU, while the stage can also name
 * another screen to open. With a null listener, nothing happens.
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
import com.renteria.game.circlebreak.stages.LevelStage;

public class LevelScreen implements Screen {

    private LevelStage stage;
    private GameListener listener;

    public LevelScreen(GameListener listener) {
        this.listener = listener;

    }

    @Override
    public void show() {

        // Keeps the platform back key from closing the app, so backPressed can handle it.
        Gdx.input.setCatchBackKey(true);

        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, ScreenInfo.gameWidth, ScreenInfo.gameHeight);
        camera.update();

        StretchViewport viewport = new StretchViewport(ScreenInfo.gameWidth, ScreenInfo.gameHeight, camera);

        stage = new LevelStage(viewport);

        stage.setListener(new LevelStage.StageListener() {
            @Override
            public void back() {

                if (listener != null) {
                    LevelScreen.this.dispose();
                    listener.back("MENU");
                }
            }

            // Forwards whatever screen name the stage picks, unchanged, after disposing.
            @Override
            public void back(String screen) {
                if (listener != null) {
                    LevelScreen.this.dispose();
                    listener.back(screen);
                }
            }
        });

        Gdx.input.setInputProcessor(new InputMultiplexer(new KeyInputProcessor() {
            @Override
            public void backPressed() {
                if (listener != null) {
                    LevelScreen.this.dispose();
                    listener.back("MENU");
                }
            }
        }, stage));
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
