/*
 * Hosts a play session. show builds a camera and stretch viewport at the game size, creates the
 * GameStage for Prefs.currentScene, routes input first to a back-key handler and then to the
 * stage, and starts play. Exits pass through a listener wrapper that disposes this screen before
 * handing control on. render clears the frame and lets the stage draw with the frame delta.
 */
package com.renteria.game.circlebreak.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renteria.game.circlebreak.GameListener;
import com.renteria.game.circlebreak.helpers.KeyInputProcessor;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.stages.GameStage;

public class GameScreen implements Screen {

    private Viewport viewPort;
    private GameStage world;
    private GameListener gameListener;


    public GameScreen(final GameListener listener) {

        // Wraps the caller's listener so the stage's exits dispose this screen before switching.
        // With a null listener, these calls do nothing.
        this.gameListener = new GameListener() {
            @Override
            public void back(String screen) {

                if (listener != null) {
                    GameScreen.this.dispose();
                    listener.back(screen);
                }
            }

            @Override
            public void back() {

                if (listener != null) {
                    GameScreen.this.dispose();
                    listener.back();
                }
            }
        };
    }


    @Override
    public void show() {

        Gdx.input.setCatchBackKey(true);

        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, ScreenInfo.gameWidth, ScreenInfo.gameHeight);
        camera.update();
        // Create a full screen viewport

        viewPort = new StretchViewport(ScreenInfo.gameWidth, ScreenInfo.gameHeight, camera);
        world = GameStage.newInstance(viewPort, Prefs.currentScene);

        // The key processor is first in the multiplexer, so the back key is seen before the stage.
        // A press while the game runs pauses it, and a press while it is paused leaves for MENU.
        Gdx.input.setInputProcessor(new InputMultiplexer(new KeyInputProcessor() {
            @Override
            public void backPressed() {
                if (world.isRunning()) {
                    world.pause();
                } else if (gameListener != null) {
                    GameScreen.this.dispose();
                    gameListener.back("MENU");
                }
            }
        }, world));

        // The stage gets the wrapper rather than the raw listener, so exits from inside the stage
        // also release this screen.
        world.setGameListener(gameListener);
        world.play();
    }

    @Override
    public void render(final float delta) {
        Gdx.gl.glClearColor(42 / 255f, 62 / 255f, 77 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        Gdx.gl.glDepthMask(false);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        world.draw(delta);
    }

    public void setGameListener(final GameListener gameListener) {
        // Only valid between show and dispose, since world exists only then. A listener set here
        // reaches the stage directly, without the wrapper's dispose.
        this.world.setGameListener(gameListener);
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
        // The back key disposes before leaving through the wrapper, which disposes again.
        if (world != null) {
            world.dispose();
            world = null;
        }
    }
}
