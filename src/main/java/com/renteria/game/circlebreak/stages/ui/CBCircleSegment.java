/*
 * Builds a ring of equal wedge segments between an inner and an outer circle and lets the player
 * turn it by dragging inside the ring. All segments share one rotation value, in degrees, which is
 * changed only through tweens run by this object's TweenManager. onTouchDown records a baseline,
 * onTouchDrag sets a constant turning speed, update applies that speed each frame, and onTouchUp
 * snaps the ring to the nearest whole segment step. update must be called every frame, because it
 * is the only regular place the tweens advance. When a tween ends, every segment refreshes from
 * the final rotation, which is then folded back into 0..360.
 */
package com.renteria.game.circlebreak.stages.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.OnRotationCompleted;
import com.renteria.game.circlebreak.helpers.OnScored;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.tweenaccessors.FloatAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class CBCircleSegment {
	public static Color[] COLORS;
	public static Map<Color, Integer> SCORE_MAP = new HashMap<Color, Integer>();

	private float dragAngle;
	private float dragAngleIncrement;
	private boolean isPressed;
	private float maxDragAngle;
	private float minDragAngle;
	/**
	 * Shared with every CBSegment, so changing it turns all segments at once.
	 */
	private com.renteria.game.circlebreak.helpers.Float rotation = new com.renteria.game.circlebreak.helpers.Float(
			0);
	/**
	 * True while a snap tween from completeRotation runs; update, onTouchDown and onTouchDrag
	 * ignore input while it is set.
	 */
	private volatile boolean inCompletion = false;
	/**
	 * Length of the snap tween, in seconds.
	 */
	private float animationTime = 0.1f;
	private boolean inStartRotation = false;
	/**
	 * Rotation captured at touch down; dragging and snapping stay within one segment angle of it.
	 */
	private com.renteria.game.circlebreak.helpers.Float lastRotation = new com.renteria.game.circlebreak.helpers.Float(
			0);
	/**
	 * Drag turning speed in degrees per second; at 120 and a 0.016 s frame, one step is 1.92
	 * degrees.
	 */
	private float incrementVelocity = 120;
	private boolean unlockOnBreak = false;
	private OnRotationCompleted onRotationCompleted = null;
	private ShapeRenderer shapeRenderer = null;
	private Random random = new Random();
	private List<CBSegment> segments = new ArrayList<CBSegment>();
	private boolean locked = false;
	private Circle innerCircle;
	private Circle outerCircle;
	private float angle;
	private MPoint center;
	/**
	 * Also handed to each CBSegment, so one update call advances the segments' tweens as well.
	 */
	protected TweenManager manager;

	public CBCircleSegment(MPoint center, float radius, float rim, float angle,
			ShapeRenderer shapeRenderer) {
		super();
		this.shapeRenderer = shapeRenderer;
		this.innerCircle = new Circle(center.getX(), center.getY(), radius);
		this.outerCircle = new Circle(center.getX(), center.getY(), rim);
		this.angle = angle;
		this.center = center;
		manager = new TweenManager();
		// The engine needs this registration before Tween.to can animate a helpers Float.
		Tween.registerAccessor(com.renteria.game.circlebreak.helpers.Float.class, new FloatAccessor());
		split();
	}

	/**
	 * Rebuilds the segments from scratch; running tweens are first advanced by 20 so they reach
	 * their end, then all are killed.
	 */
	private void split() {
		Gdx.app.error("CBCircleSegment", "Spliting");
		segments.clear();
		manager.update(20);
		manager.killAll();
		// For example, an angle of 45 gives 8 segments starting at 0, 45 and so on up to 315, and
		// an angle of 40 gives 9.
		int segmentCount = Math.round(360 / angle);
		for (float i = 0; i < segmentCount; i++) {
			float start = angle * i;
			// Both endpoints lie on the outer circle and are divided by the screen scale ratios.
			MPoint startPoint = new MPoint(
					(float) ((center.getX() + (outerCircle.radius * Math.cos(Math
							.toRadians(start)))) / ScreenInfo.scaleRatioX),
					(float) ((center.getY() + (outerCircle.radius * Math.sin(Math
							.toRadians(start)))) / ScreenInfo.scaleRatioY));
			MPoint endPoint = new MPoint(
					(float) ((center.getX() + (outerCircle.radius * Math.cos(Math
							.toRadians(this.angle + start)))) / ScreenInfo.scaleRatioX),
					(float) ((center.getY() + (outerCircle.radius * Math.sin(Math
							.toRadians(this.angle + start)))) / ScreenInfo.scaleRatioY));

			CBSegment seg = new CBSegment(manager, startPoint, endPoint,
					outerCircle.radius, center, this.angle, start, rotation);
			segments.add(seg);
		}
		// New segments take on the ring's current lock state.
		if (locked) {
			lock();
		} else {
			unlock();
		}
	}

	public boolean isLocked() {
		return locked;
	}

	public void setOnRotationCompleted(OnRotationCompleted onRotationCompleted) {
		this.onRotationCompleted = onRotationCompleted;
	}

	/**
	 * Any rotation must be an integral multiple of the segment angle
	 */
	public boolean autoRotate(final OnRotationCompleted listener) {
		// Adds a random whole number of segment steps, from 0 to 19; a draw of 0 leaves the value
		// unchanged, so nothing runs and false is returned.
		float end = rotation.getValue() + (random.nextInt(20) * angle);
		if (end != rotation.getValue()) {
			// On a coin flip the whole target is negated; with rotation 90, angle 45 and 3 steps,
			// end becomes 225 or -225.
			if (random.nextInt(2) == 1) {
				end = -end;
			}
			playRotationSound();
			Gdx.app.log("CompleteRotation", "End:" + end + ";beg"
					+ rotation.getValue());
			inStartRotation = true;
			// The 3 second tween is removed from the manager once it finishes.
			TweenManager.setAutoRemove(Tween
					.to(rotation, FloatAccessor.VALUE, 3).target(end).ease(Linear.INOUT)
					.setCallback(new TweenCallback() {

						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							inStartRotation = false;
							Iterator<CBSegment> iterator = segments.iterator();
							while (iterator.hasNext()) {
								CBSegment segment = iterator.next();
								// Segments refresh while rotation still holds the raw end value,
								// before it is folded below.
								segment.updateRotation();
							}
							// Folds any sign into 0..360; -225 becomes 135.
							rotation.setValue(Math.round((rotation.getValue() % 360 + 360) % 360));
							if (listener!=null) {
								listener.onComplete();
							}
						}
					}).setCallbackTriggers(TweenCallback.END)
					.start(manager), true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the sound id from play, or 0 when rotation sound is off.
	 */
	private long playRotationSound() {
		if (Prefs.enableRotationSound) {
			return AssetLoader.turning.play(0.8f);
		}
		return 0;
	}

	private void stopRotationSound(long id) {
		AssetLoader.turning.stop(id);
	}

	public boolean isInStartRotation() {
		return inStartRotation;
	}

	/**
	 * Animates rotation to end over animationTime, with onRotationCompleted called at the finish.
	 */
	private synchronized void completeRotation(float end) {
		// When rotation is exactly 0 and end is a multiple of 360, nothing needs to move, so the
		// flags are cleared and no tween starts.
		if (rotation.getValue() == 0 && (Math.abs(end)%360)==0) {
			rotation.setValue(Math.round((rotation.getValue() + 360)% 360));
			inCompletion = false;
			if (inStartRotation) {
				inStartRotation = false;
			}
			return;
		}
		Gdx.app.log("CompleteRotation", "End:" + end + ";beg"
				+ rotation.getValue());
		playRotationSound();
		inCompletion = true;
		TweenManager.setAutoRemove(Tween
				.to(rotation, FloatAccessor.VALUE, animationTime).target(end).ease(Linear.INOUT)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						// Drops any other tween still targeting rotation.
						manager.killTarget(rotation);
						inCompletion = false;
						Iterator<CBSegment> iterator = segments.iterator();
						while (iterator.hasNext()) {
							CBSegment segment = iterator.next();
							segment.updateRotation();
						}
						// Maps -45 to 315 and 405 to 45.
						rotation.setValue(Math.round((rotation.getValue() + 360) % 360));
						if (onRotationCompleted!=null) {
							onRotationCompleted.onComplete();
						}
					}
				}).setCallbackTriggers(TweenCallback.END)
				.start(manager), true);
	}

	public Circle getInnerCircle() {
		return innerCircle;
	}

	public void setInnerCircle(Circle innerCircle) {
		this.innerCircle = innerCircle;
	}

	public Circle getOuterCircle() {
		return outerCircle;
	}

	public void setOuterCircle(Circle outerCircle) {
		this.outerCircle = outerCircle;
	}

	/**
	 * Tweens advance first, so an animation that ends this frame clears its flag before the check
	 * below.
	 */
	public void update(float delta) {
		manager.update(delta);
		if (inCompletion || inStartRotation) {
			System.out.println("inStartRotation:: "+ inStartRotation + "; inCompletion: " + inCompletion);
			return;
		}
		if (isPressed) {
			// Once dragAngle has been clamped to exactly plus or minus angle, no further drag
			// steps apply until touch up.
			if (dragAngle > -this.angle && dragAngle < this.angle) {
				// limit rotation
				float maxRotation = lastRotation.getValue() + this.angle;
				float minRotation = lastRotation.getValue() - this.angle;
				// The result is rounded to whole degrees; at 120 degrees per second and delta
				// 0.016, a rotation of 90 becomes 92.
				float newRotationAngle = Math.round(rotation.getValue() + dragAngleIncrement * delta);
				dragAngle += dragAngleIncrement * delta;
				// clamp the drag angle to one segment angle in either direction
				if (dragAngle > this.angle) {
					dragAngle = this.angle;
				} else if (dragAngle < -this.angle) {
					dragAngle = -this.angle;
				}
				// With angle 45 and lastRotation 90, rotation stays within 45..135.
				if (newRotationAngle > maxRotation) {
					newRotationAngle = maxRotation;
				} else if (newRotationAngle < minRotation) {
					newRotationAngle = minRotation;
				}
				rotation.setValue(newRotationAngle);
			}
		}
		// Stays true when every segment reports unlocked, or when there are none, and then the
		// ring unlocks.
		boolean unlocked = true;
		for (CBSegment segment : segments) {
			segment.update(delta);
			if (segment.isLocked()) {
				unlocked = false;
			}
		}
		if (unlocked) {
			unlock();
		}
	}

	/**
	 * A press counts only inside the ring: inside the outer circle but outside the inner one. A
	 * second touch down while already pressed clears the press.
	 */
	public boolean onTouchDown(float x, float y) {
		if (inCompletion || inStartRotation) {
			return false;
		}
		System.out.println("onTouchDown..... " + this.isPressed + "; " + x
				+ "; " + y + (innerCircle.x + innerCircle.radius) + "; "
				+ (innerCircle.y + innerCircle.radius) + ":::"
				+ (outerCircle.x + outerCircle.radius) + ";"
				+ (outerCircle.y + outerCircle.radius));
		if (!this.isPressed && outerCircle.contains(x, y)
				&& !innerCircle.contains(x, y)) {
			System.out
					.println("DRAGING..... " + this.isPressed + "; " + x + "; " + y);
			isPressed = true;
			Iterator<CBSegment> it = segments.iterator();
			while (it.hasNext()) {
				CBSegment segment = it.next();
				segment.onTouchDown(x, y);
			}
			// Resets the drag baseline that update and onTouchUp measure against.
			dragAngle = 0;
			lastRotation.setValue(rotation.getValue());
		} else {
			isPressed = false;
		}
		return isPressed;
	}

	/**
	 * Decides the snap. With angle 45 and lastRotation 90, a drag of 30 is past half of 22.5, so
	 * the ring goes to 135; a drag of 10 returns it to 90. The return value tells whether the
	 * release point lies inside the ring.
	 */
	public boolean onTouchUp(float x, float y) {
		if (!this.isPressed) {
			return false;
		}
		// Stops update from adding further drag steps.
		dragAngleIncrement = 0;
		// A press with no drag gives no snap tween.
		if (dragAngle != 0) {
			float maxRotation = Math
					.round(lastRotation.getValue() + this.angle);
			float minRotation = Math
					.round(lastRotation.getValue() - this.angle);
			Gdx.app.log("CircleCBSegment.tdrag", " dragAngle :" + dragAngle);
			if (this.dragAngle > this.angle / 2) {
				dragAngle = this.angle;
				completeRotation(maxRotation);
			} else if (this.dragAngle < -this.angle / 2) {
				dragAngle = -this.angle;
				completeRotation(minRotation);
			} else {
				dragAngle = 0;
				completeRotation(lastRotation.getValue());

			}
		}
		this.isPressed = false;
		this.dragAngle = 0;
		if (outerCircle.contains(x, y) && !innerCircle.contains(x, y)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean onTouchDrag(float x, float y, int direction) {
		if (inCompletion || inStartRotation) {
			return false;
		}
		System.out
				.println("DRAGING..... ATEMP" + this.isPressed + "; " + x + "; " + y);
		// ROT_LEFT or ROT_RIGHT sets a constant speed of incrementVelocity degrees per second. The
		// actual step is applied in update.
		if (this.isPressed && direction != ScreenInfo.ROT_UNKNOWN) {
			System.out
					.println("DRAGING..... " + direction + "; " + x + "; " + y);
			// The sound starts when the drag sets off one way, not again on each drag event.
			if (direction == ScreenInfo.ROT_LEFT) {
				if (dragAngleIncrement != -incrementVelocity) {
					playRotationSound();
				}
				dragAngleIncrement = -incrementVelocity;
			} else if (direction == ScreenInfo.ROT_RIGHT) {
				if (dragAngleIncrement != incrementVelocity) {
					playRotationSound();
				}
				dragAngleIncrement = incrementVelocity;
			} else {
				dragAngleIncrement = 0;
			}
		} else if (isPressed) {
			System.out.println("INVALID CASE..... " + direction + "; " + x + "; "
					+ y);
		}
		return isPressed;
	}

	/**
	 * Ends the batch, if it was drawing, before the shape renderer starts, then reopens it at the
	 * end. Segments are drawn as filled shapes, their textures go through the batch, and the
	 * outline is drawn last.
	 */
	public void draw(Batch batch, ShapeRenderer shapeRenderer, float delta) {
		boolean started = false;
		if (batch.isDrawing()) {
			batch.end();
			started = true;
		}
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		Iterator<CBSegment> it = segments.iterator();
		while (it.hasNext()) {
			CBSegment segment = it.next();
			segment.draw(batch, shapeRenderer, delta);
		}
		shapeRenderer.end();

		batch.begin();
		for (CBSegment segment : segments) {
			segment.drawRelatedTextures(batch);
		}

		batch.end();
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(Color.WHITE);
		// Both circles are rebuilt around center each frame with their radius kept, so hit tests
		// follow center and replace any circle given through the setters.
		this.innerCircle = new Circle(center.getX(), center.getY(),
				innerCircle.radius);
		this.outerCircle = new Circle(center.getX(), center.getY(),
				outerCircle.radius);
		shapeRenderer.circle(outerCircle.x, outerCircle.y, outerCircle.radius,
				100);

		shapeRenderer.end();

		if (started) {
			batch.begin();
		}
	}

	public List<CBSegment> getSegments() {
		return segments;
	}

	public void unTouch() {
		this.isPressed = false;
	}

	/**
	 * Finishes and kills tweens, zeroes all rotation and drag state, then rebuilds the segments.
	 */
	public void restart() {
		this.isPressed = false;
		manager.update(20);
		manager.killAll();
		dragAngle = 0;
		rotation.setValue(0);
		if (lastRotation != null) {
			lastRotation.setValue(0);
		}
		inStartRotation = false;
		inCompletion = false;
		minDragAngle = 0;
		maxDragAngle = 0;
		split();
	}

	public void randomize() {
		for (CBSegment segment : segments) {
			segment.reset();
		}
	}

	public void setUnlockOnBreak(boolean unlockOnBreak) {
		this.unlockOnBreak = unlockOnBreak;
	}

	public void lock() {
		lock(false);
	}

	/**
	 * lock() passes false here.
	 */
	public void lock(boolean unlockOnBreak) {
		this.unlockOnBreak = unlockOnBreak;
		locked = true;
		for (CBSegment segment : segments) {
			segment.lock();
		}
	}

	public void unlock() {
		locked = false;
		for (CBSegment segment : segments) {
			segment.unlock();
		}
	}

	public boolean checkUnlock() {
		for (CBSegment segment : segments) {
			if (segment.isLocked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * index must be within 0..segments.size()-1.
	 */
	public void assist(int index, int type) {
		segments.get(index).assist(type);
	}

	/**
	 * Returns segments whose fill equals color, or an empty vector when none do.
	 */
	public Vector<CBSegment> containsColor(Color color) {
		Vector<CBSegment> segs = new Vector<CBSegment>();
		for (CBSegment s : segments) {
			if (s.getFill().equals(color)) {
				segs.add(s);
			}
		}
		return segs;
	}

	public void removeAllHint() {
		for (CBSegment segment : segments) {
			segment.removeHint();
		}
	}

	public void clearAnimations() {
		for (CBSegment segment : segments) {
			segment.clearAnimation();
		}
	}

	/**
	 * Begins the batch when needed and leaves it begun; the caller ends it.
	 */
	public void drawHints(Batch batch) {
		if (!batch.isDrawing()) {
			batch.begin();
		}
		for (CBSegment segment : segments) {
			segment.drawTextures(batch);
		}
	}

	public void setOnScored(OnScored onScored) {
	}
}
