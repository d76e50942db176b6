package com.renteria.game.circlebreak.stages.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.renteria.game.circlebreak.GameHarness;
import com.renteria.game.circlebreak.helpers.OnScored;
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

    private static final Color RED = Color.valueOf("ff0000");
    private static final Color BLUE = Color.valueOf("0000ff");
    private static final Color GREEN = Color.valueOf("00ff00");

    private final OnScored scored = mock(OnScored.class);
    private final CBCircleBox.Broker broker = mock(CBCircleBox.Broker.class);
    private CBCircleBox box;

    /** Square positions (90 degrees apart), each ring its own colour so that nothing lines up. */
    private void box(int rings) {
        launch();
        paint(RED);
        box = new CBCircleBox(new ShapeRenderer());
        new Group().addActor(box);
        box.repack(90, rings, 40);
        box.setOnScored(scored);
        box.setBroker(broker);
        plain(box);
    }

    private CBSegment segment(int ring, int position) {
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
        turn(box);
        turn(box);
        InOrder order = inOrder(scored);
        order.verify(scored).score(3, RED, 5 + 3, 0);
        order.verify(scored).score(3, RED, 5 + 3 + 2, 1);
        verify(scored, never()).unScore(anyInt());
        verify(scored, never()).magic1();
    }

    @Test
    void turnsWithoutABreakCostMoreEachTimeUntilOneBreaks() {
        box(3);
        turn(box);
        turn(box);
        column(0, RED, RED, RED);
        turn(box);
        column(0, RINGS[0], RINGS[1], RINGS[2]);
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
        column(1, RED, RED, BLUE);
        column(2, GREEN, BLUE, GREEN);
        paint(segment(2, 3), RED);
        turn(box);
        ArgumentCaptor<Map<Integer, CBCircleBox.AssistantInfo>> hints = ArgumentCaptor.forClass(Map.class);
        verify(broker).updateAssistant(hints.capture());
        assertEquals(Set.of(1, 2), hints.getValue().keySet());
        box.assist();
        assertTrue(segment(0, 1).isHint() && segment(1, 1).isHint());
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
        assertEquals(1, box.getCBCircleSegments().get(3).getSegments().stream().filter(CBSegment::isMagic).count());
    }
}
