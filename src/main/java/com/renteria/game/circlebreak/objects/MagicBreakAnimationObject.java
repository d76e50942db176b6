package com.renteria.game.circlebreak.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

/**
 * Draws the same pieces as textured animation frames through the sprite batch instead of as
 * shapes.
 */
public class MagicBreakAnimationObject extends BreakAnimationObject {

    private Animation<TextureRegion> animations;


    public MagicBreakAnimationObject(MPoint position, Color fill, Animation<TextureRegion> animation) {

        super(position, fill);

        this.animations = animation;
    }

    @Override
    public void draw(final ShapeRenderer renderer, Batch batch, float delta) {

        // Captures the renderer's shape type and color so they can be set back once the batch is
        // done.
        ShapeRenderer.ShapeType type = renderer.getCurrentType();
        Color color = renderer.getColor();

        boolean drawing = renderer.isDrawing();

        // the shape renderer and the batch cannot draw at the same time
        if (drawing) {
            renderer.end();
        }

        batch.begin();

        if (animations != null) {

            // delta is used directly as the animation's state time, so the caller's value picks
            // the frame.
            TextureRegion textureRegion = animations.getKeyFrame(delta);

            // Each 8-unit piece is drawn six times larger, 48 units square.
            int size = 6;

            for (Rectangle r : pieces) {

                batch.draw(textureRegion, position.getX() + r.x, position.getY() + r.y, r.width * size, r.height * size);
            }
        }

        batch.end();

        renderer.setColor(color);
        // Reopens the shape renderer, if it was drawing, so the caller can keep drawing shapes
        // after this returns.
        if (drawing) {
            renderer.begin(type);
        }
    }
}
