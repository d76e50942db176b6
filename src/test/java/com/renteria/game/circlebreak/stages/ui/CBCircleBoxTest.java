/*
 * Builds a real CBCircleBox of 3 or 4 rings, with positions 90 degrees apart, and checks what each
 * turn reports through the mocked OnScored and Broker. The mocks see scores for runs, unScore for
 * misses, magic1 when a magic segment is made, and hints for the broker. Tests call box() first,
 * then paint chosen segments with column() or paint(), call turn(), and verify the mocks, often in
 * order. Segments are addressed by ring from the center outward, then by position from 0 degrees
 * in 90-degree steps.
 */
package com.renteria.game.circlebreak.stages.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.renteria.game.circlebreak.GameHarness;
import com.renteria.game.circlebreak.helpers.OnScored;
import com.renteria.game.circlebreak.objects.BreakAnimationObject;
import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.stages.ui.CBSegment.MAGIC_VALUE;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

import java.util.Map;
import java.util.Set;

/** Runs, hints and magic segments: what one turn of the rings breaks, and what it scores. */
class CBCircleBoxTest extends GameHarness {

    /**
     * These are the fills painted on purpose; RINGS from the harness holds the ring colours that
     * plain() uses.
     */
    private static final Color RED = Color.valueOf("ff0000");
    private static final Color BLUE = Color.valueOf("0000ff");
    private static final Color GREEN = Color.valueOf("00ff00");

    /**
     * Both are mocks, so every call the box makes to them can be verified and ordered.
     */
    private final OnScored scored = mock(OnScored.class);
    private final CBCircleBox.Broker broker = mock(CBCircleBox.Broker.class);
    private CBCircleBox box;

    /** Square positions (90 degrees apart), each ring its own colour so that nothing lines up. */
    private void box(int rings) {
        launch();
        paint(RED);
        box = new CBCircleBox(new ShapeRenderer());
        // The parent Group matters: the box's center is reported in the parent's coordinates plus
        // the box's own position.
        new Group().addActor(box);
        // Each ring is 40 wide, so three rings put the center 3 x 40 = 120 from the box's corner.
        box.repack(90, rings, 40);
        box.setOnScored(scored);
        box.setBroker(broker);
        plain(box);
    }

    private CBSegment segment(int ring, int position) {
        // getCBCircleSegments() lists rings from the center out, and getSegments() lists the
        // positions, four of them at 90 degrees.
        return box.getCBCircleSegments().get(ring).getSegments().get(position);
    }

    /** Paints the position from the center outward. */
    private void column(int position, Color... fills) {
        for (int ring = 0; ring < fills.length; ring++) {
            paint(segment(ring, position), fills[ring]);
        }
    }

    @Test
    void aRunOfThreeBreaksAndEachSuccessInARowScoresTwoMore() {
        box(3);
        column(0, RED, RED, RED);
        // The broken segments come back in one colour, so the second turn breaks position 0 again.
        turn(box);
        turn(box);
        InOrder order = inOrder(scored);
        // The first break scores 5 + 3 = 8 with 0 successes before it; the next scores 2 more, 10,
        // with 1.
        order.verify(scored).score(3, RED, 5 + 3, 0);
        order.verify(scored).score(3, RED, 5 + 3 + 2, 1);
        verify(scored, never()).unScore(anyInt());
        verify(scored, never()).magic1();
    }

    @Test
    void aBreakBurstsAroundWhereTheSegmentWasAndLeavesAnIdleRendererIdle() {
        box(3);
        column(0, RED, RED, RED);
        turn(box);
        BreakAnimationObject burst = segment(0, 0).animationObject;
        Batch batch = mock(Batch.class);
        ShapeRenderer idle = new ShapeRenderer();
        // The renderer was never begun, and drawing the burst must leave it that way.
        burst.draw(idle, batch, 0);
        assertFalse(idle.isDrawing());
        ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
        ArgumentCaptor<Float> y = ArgumentCaptor.forClass(Float.class);
        // The burst draws 100 pieces, each one within the 40 ring width of the burst's position on
        // both axes.
        verify(batch, times(100)).draw(any(TextureRegion.class), x.capture(), y.capture(), anyFloat(), anyFloat());
        MPoint at = burst.getPosition();
        for (int i = 0; i < 100; i++) {
            assertTrue(Math.abs(x.getAllValues().get(i) - at.getX()) <= 40, "piece " + i);
            assertTrue(Math.abs(y.getAllValues().get(i) - at.getY()) <= 40, "piece " + i);
        }
    }

    @Test
    void aMagicInnermostSegmentDoesNotJoinRingsOfOtherColours() {
        box(3);
        // Alone on the innermost ring, a magic segment has only rings of other colours beside it,
        // so nothing scores.
        segment(0, 0).setAsMagic(MAGIC_VALUE.MAGIC1);
        turn(box);
        verify(scored, never()).score(anyInt(), any(), anyInt(), anyInt());
    }

    @Test
    void aBoxStaysWhereItsParentPutsIt() {
        launch();
        paint(RED);
        // Built whole before it has a parent.
        box = new CBCircleBox(90, 3, 40, new ShapeRenderer());
        Group parent = new Group();
        parent.setPosition(100, 50);
        parent.addActor(box);
        box.setPosition(10, 20);
        // Acting twice checks that the position holds from frame to frame instead of being shifted
        // by the parent again.
        box.act(0);
        box.act(0);
        assertEquals(10, box.getX());
        assertEquals(20, box.getY());
        // 100 from the parent, 10 from the box and 120 from three rings give 230; the same sum on
        // y gives 50 + 20 + 120 = 190.
        assertEquals(100 + 10 + 3 * 40, box.getCenter().getX());
        assertEquals(50 + 20 + 3 * 40, box.getCenter().getY());
    }

    @Test
    void turnsWithoutABreakCostMoreEachTimeUntilOneBreaks() {
        box(3);
        // Two turns with nothing lined up are two misses, costing 2 and then 4.
        turn(box);
        turn(box);
        column(0, RED, RED, RED);
        turn(box);
        column(0, RINGS[0], RINGS[1], RINGS[2]);
        // After the red break resets the miss count, restoring the ring colours makes the next
        // turn a miss at the starting cost of 2 again.
        turn(box);
        InOrder order = inOrder(scored);
        order.verify(scored).unScore(2);
        order.verify(scored).unScore(4);
        order.verify(scored).score(eq(3), eq(RED), anyInt(), eq(0));
        order.verify(scored).unScore(2);
    }

    @Test
    @SuppressWarnings("unchecked")
    void nearRunsBecomeHintsAndAssistTurnsTheClosestMatch() {
        box(3);
        // Position 1 has red on the two inner rings and blue outside, a near run; position 2 is
        // green, blue, green.
        column(1, RED, RED, BLUE);
        column(2, GREEN, BLUE, GREEN);
        // A red outer segment one position over from the near red run is the closest match the
        // assistant can point to.
        paint(segment(2, 3), RED);
        turn(box);
        ArgumentCaptor<Map<Integer, CBCircleBox.AssistantInfo>> hints = ArgumentCaptor.forClass(Map.class);
        verify(broker).updateAssistant(hints.capture());
        // The broker is handed one hint for each near run, keyed 1 and 2.
        assertEquals(Set.of(1, 2), hints.getValue().keySet());
        box.assist();
        assertTrue(segment(0, 1).isHint() && segment(1, 1).isHint());
        // update() runs the hint's blink; the next check makes sure the blink leaves the library's
        // shared Color.GREEN untouched.
        box.update(0.3f);
        assertEquals(Color.valueOf("00ff00"), Color.GREEN, "the hint blinks a green of its own");
        assertTrue(segment(2, 3).isAssisting(), "the red segment of the next ring is shown the way");
    }

    @ParameterizedTest
    @CsvSource({"MAGIC1, 20", "MAGIC2, 28", "MAGIC3, 56"})
    void aMagicSegmentJoinsTheRunAndWidensTheBreak(MAGIC_VALUE kind, int score) {
        box(4);
        // At 180 degrees, so that the box has looked at 0 degrees, which MAGIC3 also breaks,
        // before its segments come back in one colour.
        column(2, RED, RED, BLUE, GREEN);
        paint(segment(3, 0), RED);
        // As magic, the blue segment of ring 2 completes the red run of the two inner rings,
        // whatever its colour.
        segment(2, 2).setAsMagic(kind);
        turn(box);
        // MAGIC1 adds the other red segment (4 x 4 + 4), MAGIC2 the whole position (4 x 6 + 4),
        // MAGIC3 the opposite position too (8 x 6 + 8).
        verify(scored).score(eq(3), any(), eq(score), eq(0));
    }

    @Test
    void aRunOfFourTurnsAnOuterSegmentIntoMagic() {
        box(4);
        column(0, RED, RED, RED, RED);
        // The broken segments come back in one colour; put the inner three back in their ring
        // colours before the box looks again, so that the new magic is all that changes.
        doAnswer(call -> {
            column(0, RINGS[0], RINGS[1], RINGS[2]);
            return null;
        }).when(scored).magic1();
        turn(box);
        verify(scored).magic1();
        // Only the outermost ring's segment from the run of four becomes magic, so exactly one in
        // ring 3 is counted.
        assertEquals(1, box.getCBCircleSegments().get(3).getSegments().stream().filter(CBSegment::isMagic).count());
    }
}
