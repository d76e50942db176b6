/*
 * A scene2d actor that stacks concentric rings (CBCircleSegment) around one center, draws them and
 * turns touch gestures into ring rotations. Touch down and up are converted to stage coordinates
 * and passed to the unblocked rings, and drags are passed to every ring. When a gesture that
 * rotated a ring ends, checkBreaking scans each angular position from the inner ring outward. It
 * breaks out runs of three or more same-coloured segments, reports points through OnScored, and
 * stores near-complete runs in the assistant map for the Broker and for assist(). The flags
 * inRotation, inStartRotation and rotated decide when input is ignored and when update rescans the
 * board. The rings exist only after the four-argument constructor or repack has run init.
 */
package com.renteria.game.circlebreak.stages.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renteria.game.circlebreak.helpers.AssetLoader;
import com.renteria.game.circlebreak.helpers.OnRotationCompleted;
import com.renteria.game.circlebreak.helpers.OnScored;
import com.renteria.game.circlebreak.helpers.Prefs;
import com.renteria.game.circlebreak.helpers.Utils;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.ScreenInfo;
import com.renteria.game.circlebreak.stages.ui.CBSegment.MAGIC_VALUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * A class for managing the collection of concentrately CBCircleSegment. It also renders them on the screen.
 * 
 *
 */
public class CBCircleBox extends Actor implements OnRotationCompleted {
	/**
	 * Multipliers for magic breaks, where the score is the value times the number of segments
	 * broken. For example, MAGIC1 clearing 7 segments scores 4 × 7 = 28 before the common bonus.
	 * They are static and not final, so a change affects every instance.
	 */
	public static int magic1ScoreValue = 4;
	public static int magic2ScoreValue = 6;
	public static int magic3ScoreValue = 6;

	/**
	 * Receives the map from position index to near-complete run after each checkBreaking that
	 * reaches its end.
	 */
	public interface Broker {
		void updateAssistant(Map<Integer, AssistantInfo> info);
	}

	/**
	 * A near-complete run at one position. start and end are indices into that position's segment
	 * list, and fill is the run colour. startAndEndNotContiguous means one ring of another colour
	 * lies between them.
	 */
	public class AssistantInfo {
		private int start;
		private int end;
		private Color fill;
		/**
		 * The two segments that assist() hints, taken from the position list at start and end.
		 */
		private Vector<CBSegment> segments = new Vector<CBSegment>();
		private boolean startAndEndNotContiguous = false;
	}

	/**
	 * One possible assist move. one and two are the pair to hint, toMove is a same-coloured
	 * segment in a neighbouring ring, price is its angular distance from the run, and angle is the
	 * run's position in degrees.
	 */
	private class AssistAnalist {
		private CBSegment one;
		private CBSegment two;
		private float price;
		private CBSegment toMove;
		private float angle;
	}

	private OnScored onScored;
	private Broker broker;
	/**
	 * Shared with every ring, and draw closes it if a ring left it open.
	 */
	ShapeRenderer shapeRender;

	/**
	 * Index 0 is the innermost ring, and each later ring is built outside the previous one.
	 */
	private List<CBCircleSegment> circleSegments;

	private MPoint center;
	private float angle;
	/**
	 * Counts rings, not CBSegments.
	 */
	private int numSegments;
	private float interRadius;
	/**
	 * Latched by onTouchDragged once any ring reports a rotation, and cleared on touch up after
	 * the board is checked.
	 */
	private boolean inRotation = false;
	/**
	 * True while autoRotate is still turning any ring, and every touch handler returns false
	 * during that time.
	 */
	private boolean inStartRotation = false;
	/**
	 * Set when the start rotation finishes, and it is not cleared by repack; from then on update
	 * rescans the board every frame while no drag rotation is in progress.
	 */
	private boolean rotated = false;
	private boolean nextCheck = false;
	/**
	 * Consecutive scoring turns. Each one adds successTurnNumber * 2 to a break's score, and a
	 * failed turn resets it.
	 */
	private int successTurnNumber = 0;
	/**
	 * Consecutive failed turns. The penalty is this count times 2, so the third miss in a row
	 * calls unScore(6).
	 */
	private int unSuccessTurnNumber = 0;
	private Random random = new Random();
	/**
	 * Listener coordinates are converted with localToStageCoordinates before forwarding, because
	 * the rings test hits against center, which act places using the parent's position plus this
	 * actor's.
	 */
	private ClickListener clickListener = new ClickListener() {

		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			System.out.println("touchDown ROT DIR " + x + "; " + y);
			Vector2 localCoords = localToStageCoordinates(new Vector2(x, y));
			CBCircleBox.this.onTouchDown(localCoords.x, localCoords.y);
			// Returning true claims the touch, so this listener keeps getting drag and up events
			// for the pointer.
			return true;
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			System.out.println("touchUp ROT DIR " + x + "; " + y);
			Vector2 localCoords = localToStageCoordinates(new Vector2(x, y));
			CBCircleBox.this.onTouchUp(localCoords.x, localCoords.y);
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			Vector2 localCoords = localToStageCoordinates(new Vector2(x, y));
			// The region of the touch relative to center, which together with the frame delta
			// decides the rotation direction.
			int screenBox = Utils.getScreenBox(localCoords.x, localCoords.y, center);

			int deltaX = Gdx.input.getDeltaX(pointer);
			int deltaY = Gdx.input.getDeltaY(pointer);
			// Drags where either axis has moved zero pixels this frame are ignored.
			if ((deltaX != 0) && (deltaY != 0)) {
				int rotationDirection = Utils.getRotationDirection(screenBox, deltaX, deltaY);
				if (rotationDirection == ScreenInfo.ROT_UNKNOWN)
					return;
				CBCircleBox.this.onTouchDragged(deltaX, deltaY, rotationDirection);
			}
		}
	};
	/**
	 * Keyed by position index (0 to 360/angle - 1), not by degrees, and cleared at the start of
	 * every checkBreaking.
	 */
	private Map<Integer, AssistantInfo> assistant = new HashMap<Integer, AssistantInfo>();
	/**
	 * Ring indices skipped by touch down and up. update drops an index once its ring no longer
	 * reports being locked.
	 */
	private List<Integer> blockedSegments = new ArrayList<Integer>();
	private Timeline breakTimeLine;
	/**
	 * Runs the break timelines, and is advanced in update.
	 */
	private TweenManager manager = new TweenManager();
	/**
	 * Passed to each ring's lock call, so it must be set before blockSegment for it to take
	 * effect.
	 */
	private boolean unlockOnBreak;

	/**
	 * Resets the turn counters and rotation flags, then rebuilds every ring from the actor's
	 * current position. blockedSegments and assistant are kept as they are.
	 */
	public void repack(int angle, int numSegments, float interRadius) {
		inStartRotation = false;
		rotated = false;
		inRotation = false;
		successTurnNumber = 0;
		unSuccessTurnNumber = 0;
		nextCheck = false;

		circleSegments = new ArrayList<CBCircleSegment>();
		center = new MPoint(getX(), getY());
		this.angle = angle;
		this.numSegments = numSegments;
		this.interRadius = interRadius;
		System.out.println("Repacking...." + getX() + ":" + getY());
		init();
	}

	public void setBlockedSegments(List<Integer> list) {
		for (Integer integer : list) {
			blockSegment(integer);
		}
	}

	/**
	 * index must be a valid ring index, otherwise the get call throws.
	 */
	public void blockSegment(int index) {
		blockedSegments.add(index);
		circleSegments.get(index).lock(this.unlockOnBreak);
	}

	public void unblockSegment(int index) {
		// Boxing makes remove drop the stored value instead of the element at that list position.
		blockedSegments.remove(Integer.valueOf(index));
		circleSegments.get(index).unlock();
	}

	/**
	 * Getter for the rotation angle. It determines how many rotations will be
	 * done on a CBCircleSegment which will define elementary portion for
	 * breakable part, containing N CBSegments
	 * 
	 * @return angle
	 */
	public float getAngle() {
		return angle;
	}

	/**
	 * It defines from which distance in pixels each segment of one CBCircleSegment and amount of CBCircleSegments will be locate.
	 * 
	 * @return interRadius
	 */
	public float getInterRadius() {
		return interRadius;
	}

	/**
	 * Getter for actual collection of CBCircleSegment objects
	 * 
	 * @return collection of CBCircleSegment objects
	 */
	public List<CBCircleSegment> getCBCircleSegments() {
		return circleSegments;
	}

	/**
	 * Getter for this CBCircleBox center.
	 * 
	 * @return MPoint representing center
	 */
	public MPoint getCenter() {
		return center;
	}

	/**
	 * How many circle segments has getCBCircleSegments. It comes as parameter to constructor.
	 * 
	 * @return number
	 * 
	 * @see getCBCircleSegments
	 */
	public int getNumSegments() {
		return numSegments;
	}

	private void init() {
		// Size example: 4 rings with interRadius 50 give a 400 by 400 box with the center 200 from
		// the corner.
		setSize(numSegments * (interRadius * 2), numSegments * (interRadius * 2));
		center.setX(getX() + numSegments * interRadius);
		center.setY(getY() + numSegments * interRadius);

		System.out.println("bound: " + getX() + ";; " + getY() + "; " + getWidth() + "; " + getHeight());
		// x grows by interRadius for each ring, so with interRadius 50 the values passed are 50,
		// 100 and 150. Each ring after the first also receives the previous ring's outer circle
		// radius.
		CBCircleSegment last = null;
		float x = 0;
		for (int i = 0; i < numSegments; i++) {
			if (last == null) {
				x = interRadius;
				last = new CBCircleSegment(center, 1, x, angle, shapeRender);
				last.setOnRotationCompleted(this);
			} else {
				last = new CBCircleSegment(center, 0 + last.getOuterCircle().radius, x += interRadius, angle, shapeRender);
				last.setOnRotationCompleted(this);
			}
			circleSegments.add(last);
		}
		// Enabled touch lets the stage hit-test this actor so the click listener receives events.
		setTouchable(Touchable.enabled);
		addListener(clickListener);
	}

	public CBCircleBox(int angle, int numSegments, float interRadius, ShapeRenderer r) {
		super();
		shapeRender = r;
		circleSegments = new ArrayList<CBCircleSegment>();
		center = new MPoint(getX(), getY());
		this.angle = angle;
		this.numSegments = numSegments;
		this.interRadius = interRadius;
		init();
	}

	/**
	 * Leaves circleSegments and center null, so repack must run before the actor is drawn, acted
	 * on, touched or blocked.
	 */
	public CBCircleBox(ShapeRenderer r) {
		super();
		shapeRender = r;
		this.setDebug(false);
	}

	public boolean isInStartRotation() {
		return inStartRotation;
	}

	public void start() {
		successTurnNumber = 0;
		unSuccessTurnNumber = 0;
		autoRotate();
	}

	public void setBroker(Broker broker) {
		this.broker = broker;
	}

	public void setOnScored(OnScored x) {
		onScored = x;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Rings are drawn from the outermost in, and hints are then drawn over all of them.
		for (int i = this.circleSegments.size() - 1; i >= 0; i--) {
			this.circleSegments.get(i).draw(batch, this.shapeRender, Gdx.graphics.getDeltaTime());
		}

		for (int i = this.circleSegments.size() - 1; i >= 0; i--) {
			this.circleSegments.get(i).drawHints(batch);
		}
		if (this.shapeRender.isDrawing()) {
			this.shapeRender.end();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.update(delta);
		// Size and center are recomputed every frame, so moving this actor or its parent moves the
		// hit center. This needs a parent.
		setSize(numSegments * (interRadius * 2), numSegments * (interRadius * 2));

		center.set(new MPoint(getParent().getX() + getX() + numSegments * interRadius, getParent().getY() + getY() + numSegments * interRadius));
	}

	/**
	 * Delegate implementation for actions that should be performed after the click listener's touchDown.
	 * 
	 * @param x
	 * @param y
	 */
	public boolean onTouchDown(float x, float y) {
		if (inStartRotation)// in start rotation
			return false;
		int index = 0;
		boolean result = false;
		for (CBCircleSegment circleSegment : circleSegments) {
			if (!this.blockedSegments.contains(index++)) {
				// The || short-circuits, so once one ring returns true the rings after it are not
				// called.
				result = result || circleSegment.onTouchDown(x, y);
			}
		}
		return result;
	}

	/**
	 * Delegate implementation for actions that should be performed after the click listener's touchUp.
	 * 
	 * @param x
	 * @param y
	 */
	public boolean onTouchUp(float x, float y) {
		if (inStartRotation)// in start rotation
			return false;
		int index = 0;
		boolean result = false;
		for (CBCircleSegment circleSegment : circleSegments) {
			if (!this.blockedSegments.contains(index++)) {
				result = result || circleSegment.onTouchUp(x, y);
			}
		}
		// The board is judged only if this gesture actually rotated a ring. A turn that breaks
		// nothing raises the penalty streak, and a turn that breaks something raises the bonus
		// streak.
		if (inRotation) {
			nextCheck = checkBreaking();
			inRotation = false;
			removeAllHint();
			Gdx.app.error("CbCircleBox", "Was ratating , after check");

			if (!nextCheck) {
				successTurnNumber = 0;
				unSuccessTurnNumber++;
				int value = unSuccessTurnNumber * 2;
				if (this.onScored != null)
					onScored.unScore(value);
			} else {
				unSuccessTurnNumber = 0;
				successTurnNumber++;
			}
		}
		return result;
	}

	// Looks at every angular position for runs of three or more segments of one colour,
	// breaks them out and collects hints for almost complete runs.
	private boolean checkBreaking() {
		assistant.clear();
		boolean foundCompleteLine = false;
		// Number of angular positions. With angle 30 there are 12 positions, at 0, 30, ... 330
		// degrees.
		int limit = Math.round(360f / angle);
		List<Timeline> timelines = new ArrayList<Timeline>();
		for (int degree = 0; degree < limit; degree++) {
			float startDegree = degree * angle;
			List<CBSegment> list = new ArrayList<CBSegment>();
			for (CBCircleSegment circleSegment : circleSegments) {
				for (CBSegment segment : circleSegment.getSegments()) {
					float f = segment.getFullRotation();
					// Segments within 5 degrees of the position are collected in ring order, inner
					// ring first.
					if (Math.abs(f - startDegree) <= 5f) {
						list.add(segment);
					}
				}
			}
			// Consecutive list indices are grouped into runs in buf. A plain segment whose colour
			// differs from lastColor closes the current run, while a magic segment never closes
			// one and joins it. With colours R R magic R B, indices 0 to 3 form one run of four
			// and B starts a new run.
			Vector<Vector<Integer>> charts = new Vector<Vector<Integer>>();
			Vector<Integer> buf = new Vector<Integer>();
			int index = 0;
			Color lastColor = null;
			for (CBSegment segment : list) {
				if (index > 0) {
					if (!segment.getFill().equals(lastColor) && lastColor != null && !segment.isMagic()) {
						// Runs of three or more go to charts to be broken, and runs of two become
						// hints. A later hint at the same position replaces an earlier one.
						if (buf.size() >= 3) {
							charts.add(buf);
						} else if (buf.size() == 2) {
							AssistantInfo info = new AssistantInfo();
							info.end = buf.get(1);
							info.start = buf.get(0);
							info.fill = lastColor;
							info.segments.add(list.get(info.start));
							info.segments.add(list.get(info.end));
							assistant.put(degree, info);
						} else if (buf.size() == 1) {
							// same colour two rings apart with one other colour between them
							int end = buf.get(0);
							int start = end - 2;
							// Example: colours R B R G. When G arrives, buf holds only index 2 and
							// list[0] is also R, so indices 0 and 2 become a hint with a gap.
							if (start >= 0 && list.get(start).getFill().equals(lastColor)) {
								AssistantInfo info = new AssistantInfo();
								info.end = end;
								info.start = start;
								info.fill = lastColor;
								info.segments.add(list.get(info.start));
								info.segments.add(list.get(info.end));
								info.startAndEndNotContiguous = true;
								assistant.put(degree, info);
							}
						}
						buf = new Vector<Integer>();
						lastColor = segment.getFill();
						buf.add(index);
					} else {
						buf.add(index);
						// A run that began with a magic segment takes the colour of its first plain one.
						if (lastColor == null && !segment.isMagic())
							lastColor = segment.getFill();
					}
				} else {
					// If the first segment is magic, lastColor stays null until the first plain
					// segment sets it.
					buf.add(index);
					if (!segment.isMagic())
						lastColor = segment.getFill();
				}
				index++;
			}
			// The last run is never closed inside the loop, so it is judged here. A single
			// trailing element is at list.size() - 1.
			if (buf.size() >= 3) {
				charts.add(buf);
			} else if (buf.size() == 2) {
				AssistantInfo info = new AssistantInfo();
				info.end = buf.get(1);
				info.start = buf.get(0);
				info.fill = lastColor;
				info.segments.add(list.get(info.start));
				info.segments.add(list.get(info.end));
				assistant.put(degree, info);
			} else if (buf.size() == 1) {
				int end = list.size() - 1;
				int start = end - 2;
				if (start >= 0 && list.get(start).getFill().equals(lastColor)) {
					AssistantInfo info = new AssistantInfo();
					info.end = end;
					info.start = start;
					info.fill = lastColor;
					info.segments.add(list.get(info.start));
					info.segments.add(list.get(info.end));
					info.startAndEndNotContiguous = true;
					assistant.put(degree, info);
				}
			}
			if (charts.size() > 0) {
				foundCompleteLine = true;
				int score = 0;
				for (Vector<Integer> vector : charts) {
					boolean hasMagic = false;
					MAGIC_VALUE magicVal = null;
					CBSegment magicSegment = null;
					// The first magic segment in the run decides the effect. If none is found,
					// magicSegment ends as the run's last segment.
					for (Integer i : vector) {
						magicSegment = list.get(i);
						if (magicSegment.isMagic()) {
							hasMagic = true;
							magicVal = magicSegment.getMagicValue();
							break;
						}
					}
					Vector<CBSegment> buff = new Vector<CBSegment>();
					if (hasMagic) {
						// MAGIC1 also clears every segment more than 5 degrees away that has the
						// colour of the run's last plain segment. MAGIC2 clears the whole column
						// at this position, whatever the colour. MAGIC3 clears this column and the
						// one 180 degrees from the magic segment.
						switch (magicVal) {
						case MAGIC1:
							CBSegment tmp;
							Color runColor = null;
							for (Integer id : vector) {
								tmp = list.get(id);
								buff.add(tmp);
								if (!tmp.isMagic())
									runColor = tmp.getFill();
							}

							for (CBCircleSegment segment : circleSegments) {
								for (CBSegment segment2 : segment.getSegments()) {
									float delta = Math.abs(segment2.getFullRotation() - startDegree);
									if (delta <= 5 || !segment2.getFill().equals(runColor))
										continue;
									buff.add(segment2);
								}
							}
							score = magic1ScoreValue * buff.size();
							break;
						case MAGIC2:
							buff.addAll(list);
							score = magic2ScoreValue * buff.size();
							break;
						case MAGIC3:
							float searchedVal = (magicSegment.getFullRotation() + 180) % 360;
							buff.addAll(list);
							for (CBCircleSegment segment : circleSegments) {
								for (CBSegment segment2 : segment.getSegments()) {
									if (Math.abs(segment2.getFullRotation() - searchedVal) <= 5) {
										buff.add(segment2);
									}
								}
							}
							score = magic3ScoreValue * buff.size();
							break;
						}
					} else {
						CBSegment tmp;
						for (Integer id : vector) {
							tmp = list.get(id);
							// For a plain run, the base score is the last segment's own score.
							// Example: a score of 10, three segments and successTurnNumber 2 give
							// 10 + 3 + 4 = 17.
							score = tmp.getScore();
							buff.add(tmp);
						}
					}
					Color lastFill = null;
					// Each broken segment takes on the run's magic value, if it had one. Its break
					// tween is collected and its lock is released. lastFill ends as the fill of
					// the last segment broken.
					for (CBSegment x : buff) {
						lastFill = x.getFill();
						if (hasMagic)
							x.setAsMagic(magicVal);
						Timeline tl = x.breakOut();
						if (tl != null)
							timelines.add(tl);
						if (x.isLocked()) {
							x.unlock();
						}
					}
					// A run of four or five plants a MAGIC1 segment. useMagic calls checkBreaking
					// again before this scan finishes, so the nested scan rebuilds assistant and
					// may start its own timeline.
					if (vector.size() == 5)
						useMagic(MAGIC_VALUE.MAGIC1);
					if (vector.size() == 4)
						useMagic(MAGIC_VALUE.MAGIC1);
					score += buff.size() + successTurnNumber * 2;
					if (this.onScored != null)
						onScored.score(vector.size(), lastFill, score, successTurnNumber);

				}

			}

		}
		if (broker != null)
			broker.updateAssistant(assistant);
		if (!timelines.isEmpty()) {
			// A timeline still running from an earlier break is advanced by 12 units and killed
			// with its children before the new parallel timeline starts.
			if (this.breakTimeLine != null && this.breakTimeLine.isStarted()) {
				this.breakTimeLine.update(12f);
				for (BaseTween t : this.breakTimeLine.getChildren()) {
					t.kill();
				}
				this.breakTimeLine.kill();
			}
			breakTimeLine = Timeline.createParallel();
			for (Timeline timeline : timelines)
				breakTimeLine.push(timeline);
			breakTimeLine.start(this.manager);
		}
		return foundCompleteLine;
	}

	/**
	 * Resets all params and restarts every circle segment.
	 */
	public void restart() {
		// rotated and blockedSegments are left as they are, so update keeps rescanning after a
		// restart.
		inStartRotation = false;
		inRotation = false;
		successTurnNumber = 0;
		unSuccessTurnNumber = 0;
		nextCheck = false;
		for (CBCircleSegment seg : circleSegments) {
			seg.restart();
		}
	}

	/**
	 * Delegate implementation for actions that should be performed after the click listener's
	 * 
	 * touchDragged.
	 * 
	 * @param deltaX
	 * @param deltaY
	 * @param rotationDirection
	 */
	public boolean onTouchDragged(float deltaX, float deltaY, int rotationDirection) {
		if (inStartRotation)// in start rotation
			return false;
		boolean result = false;
		// Blocked rings are not filtered here. The || short-circuit means only the first ring that
		// handles the drag is asked.
		for (CBCircleSegment circleSegment : circleSegments) {
			result = result || circleSegment.onTouchDrag(deltaX, deltaY, rotationDirection);
		}
		if (!inRotation) {
			inRotation = result;
		}
		return result;
	}

	/**
	 * Auxiliary function for updating all circle segments graphics.
	 * 
	 * @param v
	 */
	public void update(float v) {
		// Tweens advance first, then each ring. A ring index is dropped from blockedSegments once
		// that ring is no longer locked.
		this.manager.update(v);
		Integer segment = 0;
		for (CBCircleSegment x : circleSegments) {
			x.update(v);
			if (!x.isLocked() && blockedSegments.contains(segment)) {
				for (int m = 0; m < blockedSegments.size(); m++) {
					if (blockedSegments.get(m).equals(segment)) {
						blockedSegments.remove(m);
						break;
					}
				}
			}
			segment++;
		}

		if (!inRotation && !inStartRotation && rotated) {// come from start
															// rotation
			nextCheck = checkBreaking();
		}
	}

	@Override
	public void onComplete() {
		Gdx.app.error("CBCircleBox", "OnComplete");

	}

	private long playRotationSound() {
		if (Prefs.enableRotationSound) {
			return AssetLoader.turning.play(0.8f);
		}
		// When the sound is off, 0 is returned and then passed on to setLooping and stop.
		return 0;
	}

	private void stopRotationSound(long id) {
		AssetLoader.turning.stop(id);
	}

	/**
	 * Every ring gets the same callback. Each time a ring finishes, the callback checks whether
	 * any ring is still in start rotation. When none is, it sets rotated, scans the board and
	 * stops the looping sound.
	 */
	public void autoRotate() {
		inStartRotation = true;
		successTurnNumber = 0;
		unSuccessTurnNumber = 0;
		final long soundId = playRotationSound();
		AssetLoader.turning.setLooping(soundId, true);
		OnRotationCompleted startRotationCompleted = new OnRotationCompleted() {
			@Override
			public void onComplete() {

				boolean res = false;
				synchronized (circleSegments) {
					for (CBCircleSegment seg : circleSegments) {
						res = res || seg.isInStartRotation();
					}
				}
				inStartRotation = res;
				if (!inStartRotation) {
					rotated = true;
					nextCheck = checkBreaking();
					stopRotationSound(soundId);
				}
			}
		};
		for (CBCircleSegment seg : this.circleSegments) {
			seg.autoRotate(startRotationCompleted);
		}

	}

	public void randomize() {
		successTurnNumber = 0;
		unSuccessTurnNumber = 0;
		for (CBCircleSegment seg : this.circleSegments) {
			seg.randomize();
		}
		// Rescans at once, so runs produced by the shuffle break and score without a player turn.
		nextCheck = checkBreaking();
	}

	public void useMagic(MAGIC_VALUE val) {
		System.out.println("BINGOOOOOOOOOO..... " + val);
		// The magic segment is chosen at random from the outermost ring. That ring must have at
		// least one segment, or nextInt(0) throws IllegalArgumentException.
		CBCircleSegment seg = this.circleSegments.get(this.circleSegments.size() - 1);
		CBSegment magicSegment = seg.getSegments().get(random.nextInt(seg.getSegments().size()));
		magicSegment.setAsMagic(val);
		if (this.onScored != null) {
			if (val == MAGIC_VALUE.MAGIC1)
				onScored.magic1();
			else if (val == MAGIC_VALUE.MAGIC2)
				onScored.magic2();
			else
				onScored.magic3();
		}
		nextCheck = checkBreaking();
	}

	public void setUnlockOnBreak(boolean unlockOnBreak) {
		this.unlockOnBreak = unlockOnBreak;

	}

	public boolean isUnlocked(int i) {
		return this.circleSegments.get(i).checkUnlock();
	}

	/**
	 * For each near-complete run, looks at the ring just inside or outside it, or at the ring
	 * between a gapped pair, for segments of the run colour. The position index is used directly
	 * as a ring index. A run is skipped entirely if any examined ring is locked.
	 */
	public void assist() {
		if (assistant.isEmpty())
			return;
		List<AssistAnalist> candidates = new ArrayList<AssistAnalist>();
		for (Integer degree : assistant.keySet()) {
			System.out.println("WHile ::: : " + degree);
			AssistantInfo entry = assistant.get(degree);
			int start = entry.start;
			int end = entry.end;
			CBSegment toMove = null;
			float price = 100000;
			Vector<CBSegment> list = new Vector<CBSegment>();

			if (entry.startAndEndNotContiguous) {
				CBCircleSegment circle = this.circleSegments.get(end - 1);
				if (circle.isLocked())
					continue;
				list.addAll(circle.containsColor(entry.fill));
			} else {

				if (start - 1 >= 0) {
					CBCircleSegment circle = this.circleSegments.get(start - 1);
					if (circle.isLocked())
						continue;
					list.addAll(circle.containsColor(entry.fill));
				}

				if (end + 1 < this.circleSegments.size()) {
					CBCircleSegment circle = this.circleSegments.get(end + 1);
					if (circle.isLocked())
						continue;
					list.addAll(circle.containsColor(entry.fill));
				}
			}

			AssistAnalist candidate = new AssistAnalist();
			candidate.one = entry.segments.get(0);
			candidate.two = entry.segments.get(1);
			candidate.angle = degree * this.angle;
			if (!list.isEmpty()) {
				for (CBSegment seg : list) {
					// The distance is taken modulo 360 without wrapping around. Example: a run at
					// position 3 with angle 30 sits at 90 degrees, so a segment at 60 costs 30 and
					// one at 150 costs 60.
					float distance = Math.abs(seg.getFullRotation() - degree * this.angle) % 360;
					if (seg.isLocked())
						continue;
					if (distance < price) {
						toMove = seg;
						price = distance;
					}
				}
				if (toMove != null) {
					candidate.toMove = toMove;
					candidate.price = price;
				}
			}
			candidates.add(candidate);
		}
		AssistAnalist best = null;
		// The candidate with a movable segment and the lowest price wins. The first candidate is
		// kept if none can move anything, and ties keep the earlier one in the HashMap's iteration
		// order.
		for (AssistAnalist candidate : candidates) {
			if (best == null) {
				best = candidate;
				continue;
			}
			if (candidate.toMove != null && (best.toMove != null && candidate.price < best.price || best.toMove == null)) {
				best = candidate;
			}
		}
		if (best != null) {
			best.one.hint();
			best.two.hint();
			if (best.toMove != null) {
				// The chosen segment is nudged toward the run: 1 when its rotation is below the
				// run's angle, otherwise -1.
				best.toMove.assist(best.toMove.getFullRotation() < best.angle ? 1 : -1);
			}
		}

	}

	/**
	 * Called after each judged gesture, so earlier hints do not stay on screen.
	 */
	private void removeAllHint() {
		for (CBCircleSegment x : this.circleSegments) {
			x.removeAllHint();
		}
	}

	public void clearAnimations() {
		for (CBCircleSegment x : this.circleSegments) {
			x.clearAnimations();
		}

	}

}
