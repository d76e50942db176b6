package com.renteria.game.circlebreak.stages.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.renteria.game.circlebreak.GameHarness;
import com.renteria.game.circlebreak.helpers.Float;
import com.renteria.game.circlebreak.objects.MPoint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** A dragged ring follows the finger within one step and settles on a whole step when let go. */
class CBCircleSegmentTest extends GameHarness {

    @ParameterizedTest
    @CsvSource({
            "1, 0.5, 60, 90",    // past half a step: on to the next one
            "1, 0.25, 30, 0",    // short of half a step: back to where it was
            "-1, 0.5, 300, 270", // the other way round
            "1, 2, 90, 90"})     // never more than one step per drag
    void aReleasedRingSnapsToTheNearestStep(int direction, float seconds, float held, float settled) {
        launch();
        paint(Color.RED);
        CBCircleSegment ring = new CBCircleSegment(new MPoint(100, 100), 40, 80, 90, new ShapeRenderer());
        assertTrue(ring.onTouchDown(160, 100));
        ring.onTouchDrag(1, 1, direction);
        ring.update(seconds);
        assertEquals(held, ring.getSegments().get(0).getFullRotation());
        assertTrue(ring.onTouchUp(160, 100));
        ring.update(1);
        assertEquals(settled, ring.getSegments().get(0).getFullRotation());
    }

    @Test
    void aTouchJustPastZeroReachesTheSegmentThatRunsOverIt() {
        launch();
        paint(Color.RED);
        // The last of seven 50-degree segments, its ring turned one step: from 350 to 400 degrees.
        CBSegment segment = new CBSegment(new TweenManager(), new MPoint(0, 0), new MPoint(0, 0), 80,
                new MPoint(100, 100), 50, 300, new Float(50));
        segment.hint();
        // At about 9.5 degrees.
        segment.onTouchDown(160, 110);
        assertFalse(segment.isHint());
    }
}
