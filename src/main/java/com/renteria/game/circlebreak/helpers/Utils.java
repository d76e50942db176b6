package com.renteria.game.circlebreak.helpers;

import com.renteria.game.circlebreak.objects.MPoint;
import com.renteria.game.circlebreak.screens.ScreenInfo;

/**
 * Touch geometry around a ring's center. Positions are stage coordinates (y up); drag deltas are
 * screen pixels (y down).
 */
public class Utils {

    /**
     * The quarter around center that holds (x, y): SCREEN_1 top right, SCREEN_2 top left,
     * SCREEN_3 bottom left, SCREEN_4 bottom right.
     */
    public static int getScreenBox(float x, float y, MPoint center) {
        if (y >= center.getY()) {
            return x >= center.getX() ? ScreenInfo.SCREEN_1 : ScreenInfo.SCREEN_2;
        }
        return x < center.getX() ? ScreenInfo.SCREEN_3 : ScreenInfo.SCREEN_4;
    }

    /**
     * ROT_RIGHT when the drag goes counterclockwise on screen, so that the ring's rotation grows,
     * ROT_LEFT when it goes clockwise, ROT_UNKNOWN when the quarter cannot tell.
     */
    public static int getRotationDirection(int screenBox, float deltaX, float deltaY) {
        // A counterclockwise step goes left in the top half and right in the bottom half, up on
        // the right side and down on the left side.
        boolean top = screenBox == ScreenInfo.SCREEN_1 || screenBox == ScreenInfo.SCREEN_2;
        boolean right = screenBox == ScreenInfo.SCREEN_1 || screenBox == ScreenInfo.SCREEN_4;
        boolean left = deltaX < 0;
        boolean up = deltaY < 0;
        if (left == top && up == right) {
            return ScreenInfo.ROT_RIGHT;
        }
        if (left != top && up != right) {
            return ScreenInfo.ROT_LEFT;
        }
        return ScreenInfo.ROT_UNKNOWN;
    }

    /**
     * The clockwise angle of (x, y) around center, in (0, 360]: 360 minus it is the
     * counterclockwise angle in [0, 360).
     */
    public static float getAngleBetween(float x, float y, MPoint center) {
        float counterclockwise = (float) Math.toDegrees(Math.atan2(y - center.getY(), x - center.getX()));
        if (counterclockwise < 0) {
            counterclockwise += 360;
        }
        return 360 - counterclockwise;
    }
}
