/*
 * Builds a burst of 100 small squares scattered around a point and draws them with a
 * ShapeRenderer. The constructor fixes each square's offset once, and draw adds those offsets to
 * the current position. Because the MPoint is held by reference, moving it moves the whole burst.
 */
package com.renteria.game.circlebreak.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreakAnimationObject {

    protected List<Rectangle> pieces = new ArrayList<>();
    protected Random random = new Random();
    protected Color fill;
    protected MPoint position;

    public BreakAnimationObject(MPoint position, Color fill) {

        // Copied, so later changes to the caller's Color do not tint the pieces.
        this.fill = new Color(fill);

        this.position = position;

        float x = 0, y = 0;
        Rectangle rc = null;

        for (int i = 0; i < 100; i++) {

            if (rc != null) {

                // The first square sits on the position, the others up to 40 units either way of it.
                x = (random.nextFloat() * 2 - 1) * 40;
                y = (random.nextFloat() * 2 - 1) * 40;
            }

            // Each piece is 8 by 8, and its x and y are offsets from position; e.g. a nextFloat of
            // 0.25 gives (0.5 - 1) * 40 = -20.
            rc = new Rectangle(x, y, 8, 8);

            pieces.add(rc);
        }
    }

    public void draw(final ShapeRenderer renderer, Batch batch, float delta) {

        renderer.setColor(fill);

        for (Rectangle r : pieces) {

            // The rotation is a fresh random angle below 3000 degrees on every call, so the pieces
            // jitter from frame to frame. The renderer must already be between begin and end.
            renderer.rect(position.getX() + r.x, position.getY() + r.y, (r.x + r.width) / 2, (r.y + r.height) / 2, r.width, r.height, 1, 1, random.nextFloat() * 3000);
        }
    }

    public MPoint getPosition() {
        return position;
    }
}
