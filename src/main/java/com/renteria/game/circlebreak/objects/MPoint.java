package com.renteria.game.circlebreak.objects;

/**
 * A mutable point, so that a tween can move a position that others hold.
 */
public class MPoint {

    private float x;
    private float y;

    public MPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void set(MPoint other) {
        this.x = other.x;
        this.y = other.y;
    }
}
