/*
 * Models one coloured arc of a circle that turns with a shared rotation value, and runs the tween
 * effects shown on it: a hint pulse, an assist hand sweep, magic colour flashing and a break
 * animation. Each update recomputes the arc's end points m1 and m2 and the chord midpoint from
 * baseRotation + rotation + angle. draw renders the arc with the ShapeRenderer, then drawTextures
 * and drawRelatedTextures add the batch-drawn overlays. Every tween goes on the TweenManager
 * passed to the constructor. breakOut builds the break Timeline but does not start it, and it
 * re-rolls the colour and score for the segment's next life.
 */
package com.renteria.game.circlebreak.stages.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.Utils;
import com.renteria.game.circlebreak.objects.BreakAnimationObject;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.objects.MagicBreakAnimationObject;
import com.renteria.game.circlebreak.objects.ScoreObject;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.tweenaccessors.ColorAccessor;
import com.renteria.game.circlebreak.tweenaccessors.MPointAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CBSegment {

    /**
     * Filled in the constructor with one region per magic kind, taken from the first column of
     * AssetLoader.magics.
     */
    private Map<MAGIC_VALUE, TextureRegion> magicMaps = new HashMap<MAGIC_VALUE, TextureRegion>();
    /**
     * Base colour for each magic kind. setAsMagic copies it before tweening, so the library's
     * Color constants are never animated.
     */
    private Map<MAGIC_VALUE, Color> magicColorMaps = new HashMap<MAGIC_VALUE, Color>();
    private Color magicBackground = Color.BLACK;
    /**
     * These start as library constants; setAsMagic replaces the matching one with a fresh copy
     * whose RGB and alpha its tween then fades.
     */
    private Color magic1RectColor = Color.YELLOW;
    private Color magic2RectColor = Color.RED;
    private Color magic3RectColor = Color.WHITE;

    public static enum MAGIC_VALUE {MAGIC1, MAGIC2, MAGIC3}

    /**
     * Replaced by a new object on every geometry refresh, so a reference taken earlier keeps the
     * old position.
     */
    public MPoint midPoint = new MPoint(0, 0);
    private Random random = new Random();

    BreakAnimationObject animationObject = null;
    private ScoreObject scoreObject = null;

    private Circle magicCircle = new Circle();

    private boolean isMagic = false;
    private MAGIC_VALUE magicValue = MAGIC_VALUE.MAGIC1;
    private boolean locked = false;
    private boolean assisting = false;
    private Tween assistRotateTween = null;
    private MPoint assistHandPosition = null;
    private Color hintColor = new Color(Color.GREEN);
    private Tween hintTween;

    /**
     * When non-null, this overrides both the fill and the magic colour in draw; only the break
     * sequence sets it.
     */
    private Color blinkColor = null;
    private boolean hint = false;
    private boolean isBreaking = false;
    /**
     * The break tweens move these two points. Keeping them as fields lets breakOut kill any
     * earlier tweens on them with killTarget.
     */
    private MPoint scoreTweenPosition = new MPoint(0, 0);
    private MPoint breakTweenPosition = new MPoint(0, 0);
    private Timeline breakAnimation;
    private Tween magicTween;
    private int score;

    public boolean isAssisting() {
        return assisting;
    }

    public void setAssisting(boolean assisting) {
        this.assisting = assisting;
    }

    private Color fill;
    private TweenManager manager;
    public MPoint m1, m2, center;
    public float radius;
    private float angle, rotation;
    /**
     * Read again on every geometry and angle calculation, so a change made through this shared
     * object moves the arc without any call here.
     */
    private com.renteria.game.circlebreak.helpers.Float baseRotation;

    private Texture lockedTexture;
    private TextureRegion lockedTextureReg;
    private TextureRegion handTextureReg;

    public CBSegment(TweenManager manager, MPoint m1, MPoint m2, float radius, MPoint center, float angle,
                     float rotation, com.renteria.game.circlebreak.helpers.Float baseRotation) {
        this.manager = manager;
        this.m1 = m1;
        this.m2 = m2;
        this.center = center;
        this.radius = radius;
        this.angle = angle;
        this.rotation = rotation;
        this.baseRotation = baseRotation;

        // lockedTexture is the texture the batch binds; the flipped region only supplies the UVs
        // used by extractTriangleCord.
        lockedTexture = AssetLoader.gameoverTexture;
        lockedTextureReg = new TextureRegion(AssetLoader.gameoverTexture);
        lockedTextureReg.flip(false, true);
        handTextureReg = new TextureRegion(AssetLoader.handTexture);

        magicMaps.put(MAGIC_VALUE.MAGIC1, AssetLoader.magics[0][0]);
        magicMaps.put(MAGIC_VALUE.MAGIC2, AssetLoader.magics[1][0]);
        magicMaps.put(MAGIC_VALUE.MAGIC3, AssetLoader.magics[2][0]);

        magicColorMaps.put(MAGIC_VALUE.MAGIC1, Color.ORANGE);
        magicColorMaps.put(MAGIC_VALUE.MAGIC2, Color.MAGENTA);
        magicColorMaps.put(MAGIC_VALUE.MAGIC3, Color.CYAN);

        // Picks the starting fill and score. This needs CBCircleSegment.COLORS to be non-empty and
        // SCORE_MAP to hold an entry for every colour in it.
        reinit();
    }

    /**
     * The hand starts at the arc's middle angle (rotation + angle/2). For direction -1 it sweeps
     * to rotation - angle/2; for any other value it sweeps to rotation + 3·angle/2. Example: base
     * 0, rotation 90, angle 60 starts at 120° and ends at 60° or 180°. repeat(-1, 1.0f) replays
     * the 0.8 s sweep from the start forever, with a 1 s pause between runs.
     */
    public void assist(int direction) {
        clearAnimation();
        this.setAssisting(true);
        // get rotation points
        float startAngle = (baseRotation.getValue() + this.rotation + (this.angle / 2.0f)) % 360;
        float endAngle = direction == -1 ? (baseRotation.getValue() + this.rotation - (this.angle / 2.0f)) % 360
                : (baseRotation.getValue() + this.rotation + (this.angle * 3.0f / 2.0f)) % 360;
        startAngle = (float) Math.toRadians(startAngle);
        endAngle = (float) Math.toRadians(endAngle);

        // The hand runs 5 units inside the rim.
        float distFromCenter = this.radius - 5;

        MPoint startPoint = new MPoint((center.getX() + (float) (distFromCenter * Math.cos(startAngle))),
                center.getY() + (float) (distFromCenter * Math.sin(startAngle)));
        MPoint endPoint = new MPoint((center.getX() + (float) (distFromCenter * Math.cos(endAngle))),
                center.getY() + (float) (distFromCenter * Math.sin(endAngle)));

        this.assistHandPosition = startPoint;
        this.assistRotateTween = Tween
                .to(this.assistHandPosition, MPointAccessor.LINEAR, 0.80f).target(endPoint.getX(), endPoint.getY())
                .ease(Linear.INOUT).repeat(-1, 1.0f).start(this.manager);
    }

    /**
     * Pulses hintColor between its current value and orange over 0.6 s, back and forth forever
     * with 0.5 s pauses. A tween started by an earlier call is not killed here.
     */
    public void hint() {
        this.hint = true;
        Color end = Color.ORANGE;
        this.hintTween = Tween.to(this.hintColor, ColorAccessor.COLOR, 0.6f).target(end.r, end.g, end.b).ease(Linear.INOUT)
                .repeatYoyo(-1, 0.5f).start(this.manager);
    }

    public void draw(Batch batch, ShapeRenderer renderer, float delta) {
        Color color = null;
        if (isMagic) {
            switch (magicValue) {
                case MAGIC1:
                    color = magic1RectColor;
                    break;
                case MAGIC2:
                    color = magic2RectColor;
                    break;
                case MAGIC3:
                    color = magic3RectColor;
                    break;
                default:
                    color = null;
            }
        }

        // Priority is blinkColor, then the magic colour, then fill. The arc is drawn with 100 line
        // segments.
        color = isMagic ? color : this.fill;
        renderer.setColor(blinkColor != null ? blinkColor : color);

        renderer.arc(center.getX(), center.getY(), this.radius, (baseRotation.getValue() + this.rotation),
                this.angle, 100);
        if (this.isBreaking && animationObject != null) {
            animationObject.draw(renderer, batch, delta);
        }

        // Marks the chord midpoint with a radius-10 dot in the pulsing hint colour.
        if (this.isHint() || assisting) {
            renderer.setColor(this.hintColor);
            renderer.circle(midPoint.getX(), midPoint.getY(), 10);
        }
    }

    /**
     * The locked overlay is a textured shape made of the circle's centre and two points just
     * inside the arc's ends.
     */
    public void drawRelatedTextures(Batch batch) {
        if (this.isLocked()) {
            float[] triangle = extractTriangleCord(lockedTextureReg, this.center.getX(),
                    this.center.getY());
            // The array holds four vertices with the last one repeating the first, so the quad the
            // batch draws collapses into that triangle.
            batch.draw(lockedTexture, triangle, 0, triangle.length);
        }
    }

    /**
     * The hand is 80 units wide, and its height keeps the region's aspect ratio; a 64×96 region
     * gives 80 × 96 / 64 = 120. assistHandPosition is set only by assist(), so assisting must have
     * been turned on through that method.
     */
    public void drawTextures(Batch batch) {
        if (this.scoreObject != null) {
            this.scoreObject.draw(batch);
        }
        if (this.isAssisting()) {
            float assistHeight = 80.0f * (handTextureReg.getRegionHeight()) / handTextureReg.getRegionWidth();
            batch.draw(handTextureReg, assistHandPosition.getX() - 8.0f, assistHandPosition.getY() - assistHeight,
                    80, assistHeight);
        }
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Hit test on the arc. touchAngle is 360 minus the angle Utils reports for the point around
     * the centre, and it is compared with the rounded start angle from getFullRotation. The bounds
     * are strict, so a touch exactly on an edge misses. A hit refreshes the geometry and stops any
     * assist, hint or running break. The method reports nothing back to the caller.
     */
    public void onTouchDown(float x, float y) {
        if (!isLocked()) {
            float touchAngle = 360.0f - Utils.getAngleBetween(x, y, this.center);
            // A segment that runs past 360 degrees goes on from 0.
            if (touchAngle < getFullRotation()) {
                // Example: the arc starts at 330 with angle 60 and the touch is at 10. The touch
                // becomes 370, which lies inside (330, 390).
                touchAngle += 360.0f;
            }
            if (touchAngle > getFullRotation() && touchAngle < getFullRotation() + this.angle) {
                System.out.println("Locked:::: " + locked + "; Fill: " + fill + ";Magic:: " + isMagic + "; :: breking: "
                        + isBreaking + ";;blinkColor: " + blinkColor);
                // Same geometry refresh as __updateRotation, done before the effects are stopped.
                float startAngle = (baseRotation.getValue() + this.rotation) % 360.0f;
                float endAngle = (baseRotation.getValue() + this.rotation + this.angle) % 360.0f;
                startAngle = (float) Math.toRadians(startAngle);
                endAngle = (float) Math.toRadians(endAngle);

                this.m1.setX(center.getX() + (float) (radius * Math.cos(startAngle)));
                this.m1.setY(center.getY() + (float) (radius * Math.sin(startAngle)));

                this.m2.setX(center.getX() + (float) (radius * Math.cos(endAngle)));
                this.m2.setY(center.getY() + (float) (radius * Math.sin(endAngle)));

                float halfWidth = Math.abs(this.m1.getX() - this.m2.getX()) / 2.0f;
                float halfHeight = Math.abs(this.m1.getY() - this.m2.getY()) / 2.0f;

                this.midPoint = new MPoint(Math.min(this.m1.getX(), this.m2.getX()) + halfWidth,
                        +Math.min(this.m1.getY(), this.m2.getY()) + halfHeight);

                if (isAssisting() && assistRotateTween != null) {
                    assistRotateTween.kill();
                    this.setAssisting(false);
                }

                if ((this.isHint()) && this.hintTween != null) {
                    this.hintTween.update(10.0f);
                    this.hintTween.kill();
                    this.hint = false;
                }

                if (breakAnimation != null && isBreaking) {
                    // 30 s is longer than the whole break sequence (about 2.6 s), so its end
                    // callbacks clear the break fields before the timeline is killed.
                    breakAnimation.update(30.0f);
                    breakAnimation.kill();
                    this.isBreaking = false;
                }
            }
        }
    }

    public boolean isHint() {
        return this.hint;
    }

    /**
     * m1 and m2 sit on the rim at the start and end angles. midPoint is the average of the two, so
     * it is the chord midpoint, not a point on the arc. Example: centre (0,0), radius 100, angles
     * 0° and 90° give m1 (100,0), m2 (0,100) and midPoint (50,50).
     */
    private void __updateRotation() {
        float startAngle = (baseRotation.getValue() + this.rotation) % 360.0f;
        float endAngle = (baseRotation.getValue() + this.rotation + this.angle) % 360.0f;
        startAngle = (float) Math.toRadians(startAngle);
        endAngle = (float) Math.toRadians(endAngle);

        this.m1.setX(center.getX() + (float) (radius * Math.cos(startAngle)));
        this.m1.setY(center.getY() + (float) (radius * Math.sin(startAngle)));

        this.m2.setX(center.getX() + (float) (radius * Math.cos(endAngle)));
        this.m2.setY(center.getY() + (float) (radius * Math.sin(endAngle)));

        float halfWidth = Math.abs(this.m1.getX() - this.m2.getX()) / 2.0f;
        float halfHeight = Math.abs(this.m1.getY() - this.m2.getY()) / 2.0f;

        this.midPoint = new MPoint(Math.min(this.m1.getX(), this.m2.getX()) + halfWidth,
                +Math.min(this.m1.getY(), this.m2.getY()) + halfHeight);
    }

    public void updateRotation() {
        __updateRotation();
    }

    /**
     * Rounds to whole degrees and maps negatives into [0, 360). Example: -30.4 rounds to -30; -30
     * % 360 stays -30, so the result is 330.
     */
    public float getFullRotation() {
        float finalAng = Math.round(baseRotation.getValue() + this.rotation) % 360;
        return finalAng < 0 ? (finalAng + 360) : finalAng;
    }

    /**
     * delta is not used; each frame only recomputes the geometry.
     */
    public void update(float delta) {
        __updateRotation();
    }

    public Color getFill() {
        return this.fill;
    }

    public Timeline breakOut() {
        // Hint, assist and magic tweens from before the break stop with it. The break's own end
        // clears only what the break shows, so what is set on the segment after it stays.
        clearAnimation();
        isMagic = false;
        hint = false;
        assisting = false;

        // 5 s is past the earlier sequence's full length, so its completion callbacks run before
        // it is killed.
        if (breakAnimation != null && breakAnimation.isStarted()) {
            breakAnimation.update(5.0f);
            breakAnimation.kill();
        }
        isBreaking = false;
        blinkColor = null;

        animationObject = null;
        scoreObject = null;
        manager.killTarget(breakTweenPosition);
        manager.killTarget(scoreTweenPosition);

        // The sequence is a short blink followed by the parallel finish. The caller receives it
        // unstarted.
        breakAnimation = Timeline.createSequence();
        Timeline finishTimeline = Timeline.createParallel();

        if (!isBreaking) {
            breakTweenPosition.set(m1);
            // The effect and the score label both start at m1 and are built from the current fill
            // and score, before reinit replaces them at the end.
            animationObject = new MagicBreakAnimationObject(breakTweenPosition, fill, AssetLoader.fireAnimation);
            // The fire effect falls over 2.3 s to a random x just below the bottom edge (y = -20).
            finishTimeline
                    .push(
                            Tween.to(breakTweenPosition, MPointAccessor.LINEAR, 2.3f)
                                    .target(ScreenInfo.gameWidth * random.nextFloat(), -20.0F).ease(Linear.INOUT)
                                    .setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> baseTween) {
                                            isBreaking = false;
                                            blinkColor = null;
                                            animationObject = null;
                                            System.out.println("animationObject end ...");
                                        }
                                    }));
            scoreTweenPosition.set(m1);
            scoreObject = new ScoreObject(score, scoreTweenPosition, fill);
            // The score label flies over 2 s to 40 units inside the top-right corner.
            finishTimeline.push(Tween.to(scoreTweenPosition, MPointAccessor.LINEAR, 2f)
                    .target(ScreenInfo.gameWidth - 40.0f, ScreenInfo.gameHeight - 40.0f).ease(Linear.INOUT)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> baseTween) {
                            isBreaking = false;
                            blinkColor = null;
                            scoreObject = null;
                            System.out.println("scoreAnimation end ...");
                        }
                    }));
        }

        // The parallel part ends with its longer child, after 2.3 s.
        finishTimeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> baseTween) {
                isBreaking = false;
                blinkColor = null;
                scoreObject = null;
                animationObject = null;
            }
        });

        // Tween.from with alpha 0 makes each play fade the copy's alpha up from 0. repeatYoyo(2,
        // 0) gives three plays of 0.1 s each, 0.3 s in total. The callback then drops the blink
        // and sets isBreaking, so draw shows animationObject while the finish part runs.
        blinkColor = new Color(fill);
        System.out.println("Breaking ::: ");
        breakAnimation
                .push(Tween.from(blinkColor, ColorAccessor.ALPHA, 0.1f).target(0)
                        .repeatYoyo(2, 0).ease(Linear.INOUT).setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                blinkColor = null;
                                isBreaking = true;
                            }
                        }));
        breakAnimation.push(finishTimeline);
        // Whichever callback fires last, the break fields end up cleared.
        breakAnimation.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                isBreaking = false;
                blinkColor = null;
                scoreObject = null;
                animationObject = null;
            }
        });
        // Re-rolls the fill and score for the segment's next life. The break visuals were already
        // built with the old values.
        reinit();
        return breakAnimation;
    }

    /**
     * Only resets flags; running tweens stay alive. The constructor, breakOut and reset call this.
     */
    private void reinit() {
        this.fill = CBCircleSegment.COLORS[random.nextInt(CBCircleSegment.COLORS.length)];
        this.score = CBCircleSegment.SCORE_MAP.get(fill);
        isMagic = false;
        hint = false;
        assisting = false;
    }

    public int getScore() {
        return score;
    }

    public void reset() {
        reinit();
    }

    /**
     * clearAnimation first kills any earlier magic, hint or assist tween. The chosen kind's colour
     * is replaced by a fresh copy, which fades to transparent black in 0.2 s and back, forever,
     * with 0.2 s pauses. Anything other than MAGIC1 or MAGIC2 takes the MAGIC3 branch.
     */
    public void setAsMagic(MAGIC_VALUE value) {
        clearAnimation();

        Color c;
        if (value == MAGIC_VALUE.MAGIC1) {
            magic1RectColor = new Color(magicColorMaps.get(value));
            c = magic1RectColor;
        } else if (value == MAGIC_VALUE.MAGIC2) {
            magic2RectColor = new Color(magicColorMaps.get(value));
            c = magic2RectColor;
        } else {
            magic3RectColor = new Color(magicColorMaps.get(value));
            c = magic3RectColor;
        }

        System.out.println("Tween setup: " + c);

        magicTween = Tween.to(c, ColorAccessor.COLOR_AND_ALPHA, 0.2f).target(0, 0, 0, 0)
                .ease(Linear.INOUT).repeatYoyo(-1, 0.2f).start(manager);

        magicValue = value;
        isMagic = true;
    }

    public boolean isMagic() {
        return isMagic;
    }

    public MAGIC_VALUE getMagicValue() {
        return magicValue;
    }

    /**
     * Builds 20 floats: four vertices of x, y, packed colour, u and v. They are the top-left,
     * bottom-left and top-right corners, then the top-left again, which forms a single triangle
     * over the upper-left half of the box.
     */
    public static float[] createTriangle(TextureRegion region, int x, int y, int width,
                                         int height, Color color) {
        float x1 = x;
        float y1 = y;
        float x2 = x1 + width;
        float y2 = y1 + height;

        float u1 = region.getU();
        float v1 = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();

        float[] vertices = new float[20];
        int idx = 0;
        // upperleft triangle

        vertices[idx++] = x1;
        vertices[idx++] = y1;
        vertices[idx++] = color.toFloatBits();
        vertices[idx++] = u1;
        vertices[idx++] = v1;

        vertices[idx++] = x1;
        vertices[idx++] = y2;
        vertices[idx++] = color.toFloatBits();
        vertices[idx++] = u1;
        vertices[idx++] = v2;

        vertices[idx++] = x2;
        vertices[idx++] = y1;
        vertices[idx++] = color.toFloatBits();
        vertices[idx++] = u2;
        vertices[idx++] = v1;

        vertices[idx++] = x1;
        vertices[idx++] = y1;
        vertices[idx++] = color.toFloatBits();
        vertices[idx++] = u1;
        vertices[idx++] = v1;

        return vertices;
    }

    /**
     * Same vertex layout as createTriangle. The apex is (x, y) with UV (u1, v1), and the other two
     * corners are 10 units inside the rim at the arc's start and end angles.
     */
    public float[] extractTriangleCord(TextureRegion region, float x, float y) {

        float color = Color.WHITE.toFloatBits();
        float x1 = x;
        float y1 = y;

        float u1 = region.getU();
        float v1 = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();

        // Like __updateRotation, but the results stay local and m1 and m2 are left untouched.
        float startAngle = (baseRotation.getValue() + this.rotation) % 360.0f;
        float endAngle = (baseRotation.getValue() + this.rotation + this.angle) % 360.0f;
        startAngle = (float) Math.toRadians(startAngle);
        endAngle = (float) Math.toRadians(endAngle);

        float distFromCenter = radius - 10.0f;
        MPoint startPoint = new MPoint((center.getX() + (float) (distFromCenter * Math.cos(startAngle))),
                center.getY() + (float) (distFromCenter * Math.sin(startAngle)));
        MPoint endPoint = new MPoint((center.getX() + (float) (distFromCenter * Math.cos(endAngle))),
                center.getY() + (float) (distFromCenter * Math.sin(endAngle)));

        return new float[]{
                x1, y1, color, u1, v1,
                startPoint.getX(), startPoint.getY(), color, u1, v2,
                endPoint.getX(), endPoint.getY(), color, u2, v1,
                x1, y1, color, u1, v1
        };
    }

    /**
     * Kills the hint and assist tweens only while their flags are set. clearAnimation kills them
     * whenever a tween object exists.
     */
    public void removeHint() {
        if (hint && this.hintTween != null) {
            hint = false;
            hintTween.kill();
        }
        if (assisting && assistRotateTween != null) {
            assisting = false;
            assistRotateTween.kill();
        }
    }

    /**
     * Clears the break display fields and kills the hint, assist and magic tweens. The break
     * Timeline itself is not killed here.
     */
    public void clearAnimation() {
        this.isBreaking = false;
        this.blinkColor = null;
        this.scoreObject = null;
        animationObject = null;
        if (this.hintTween != null) {
            hint = false;
            this.hintTween.kill();
        }

        if (this.assistRotateTween != null) {
            assisting = false;
            assistRotateTween.kill();
        }

        if (magicTween != null) {
            isMagic = false;
            magicTween.kill();
        }
    }

}
