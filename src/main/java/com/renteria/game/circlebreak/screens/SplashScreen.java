/*
 * Shows the logo on a light background, fading it in and out with the tween engine, then switches
 * the game to the menu. show sizes and centres the sprite and sets up the tween. render advances
 * the tween manager by the frame delta before drawing, so the completion callback fires from
 * inside render.
 */
package com.renteria.game.circlebreak.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renteria.game.circlebreak.CircleBreak;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.tweenaccessors.SpriteAccessor;

public class SplashScreen implements Screen {

    private SpriteBatch batcher;
    private TweenManager manager;
    private Sprite sp;
    private CircleBreak game;

    public SplashScreen(CircleBreak game) {
        this.game = game;
    }

    private void setupTween() {

        // Registered with the tween engine so tweens can drive a Sprite's alpha through
        // SpriteAccessor.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        manager = new TweenManager();

        TweenCallback cb = new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The game itself is passed to the menu as its listener.
                game.setScreen(new MenuScreen(game));
                // This frame still draws the logo: the batch is released before the next one.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        SplashScreen.this.dispose();
                    }
                });
            }
        };

        // Fades the logo in and out once.
        Tween.to(sp, SpriteAccessor.ALPHA, 1)
                .target(1)
                .ease(TweenEquations.easeInOutQuad)
                .repeatYoyo(1, .8f)
                .setCallback(cb)
                .setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
    }


    @Override
    public void show() {

        sp = new Sprite(AssetLoader.logo);
        // Starts fully transparent so the tween's first leg fades it in. With a 1 s tween, one
        // yoyo repeat and a 0.8 s delay, the menu appears after about 2.8 s.
        sp.setColor(1, 1, 1, 0);
        // Scales the logo to 70% of the window width, keeping its aspect, and centres it in window
        // pixels, since the SpriteBatch keeps its default projection; e.g. a 500-wide logo on a
        // 1080-wide window gets scale 1.512, width 756 and x 162.
        float scale = (ScreenInfo.screenWidth * .7f) / sp.getWidth();
        sp.setSize(sp.getWidth() * scale, sp.getHeight() * scale);
        sp.setPosition((ScreenInfo.screenWidth - sp.getWidth()) / 2, (ScreenInfo.screenHeight - sp.getHeight()) / 2);

        batcher = new SpriteBatch();
        setupTween();
    }

    @Override
    public void render(float delta) {

        manager.update(delta);

        Gdx.gl.glClearColor(.9f, .9f, .9f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batcher.begin();
        sp.draw(batcher);
        batcher.end();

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

        // Frees only the batch, and is called through postRunnable after the menu has taken over.
        batcher.dispose();
    }

}
