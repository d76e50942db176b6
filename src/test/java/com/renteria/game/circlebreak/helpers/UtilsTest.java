/*
 * Checks three Utils helpers against a fixed center at (100, 100): which quarter a touch falls in,
 * which way a drag in a given quarter turns the ring, and the clockwise angle from the center to a
 * touch. Each test is a CSV table of inputs and expected results.
 */
package com.renteria.game.circlebreak.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renteria.game.circlebreak.objects.MPoint;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Touches around a center at (100, 100): stage coordinates with y up, drag deltas with y down. */
class UtilsTest {

    private static final MPoint CENTER = new MPoint(100, 100);

    @ParameterizedTest
    @CsvSource({"110, 110, 1", "90, 110, 2", "90, 90, 3", "110, 90, 4"})
    void aTouchFallsInOneQuarter(float x, float y, int quarter) {
        // Quarters count counterclockwise from the upper right, with y up: (110, 110) is 1, (90,
        // 110) is 2, (90, 90) is 3 and (110, 90) is 4.
        assertEquals(quarter, Utils.getScreenBox(x, y, CENTER));
    }

    @ParameterizedTest
    @CsvSource({
            "1, -3, -3, 1", "2, -3, 3, 1", "3, 3, 3, 1", "4, 3, -3, 1", // counterclockwise
            "1, 3, 3, -1", "3, -3, -3, -1",                               // clockwise
            "1, -3, 3, 0", "4, -3, -3, 0"})                               // neither
    void aDragTurnsTheRingByItsWayAroundTheCenter(int quarter, float deltaX, float deltaY, int direction) {
        // In quarter 1, a drag of (-3, -3) gives 1 and (3, 3) gives -1, while (-3, 3) gives 0.
        assertEquals(direction, Utils.getRotationDirection(quarter, deltaX, deltaY));
    }

    @ParameterizedTest
    @CsvSource({"110, 100, 360", "100, 110, 270", "90, 100, 180", "100, 90, 90", "110, 110, 315"})
    void theTouchAngleIsMeasuredClockwise(float x, float y, float angle) {
        // Right of the center reads 360, not 0; straight up at (100, 110) is 270 and the upper
        // right diagonal is 315.
        assertEquals(angle, Utils.getAngleBetween(x, y, CENTER), 0.001f);
    }
}
