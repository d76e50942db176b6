package com.renteria.game.circlebreak.helpers;

/**
 * A mutable float, so that a tween can change a value that others hold.
 */
public class Float {

    private float value;

    public Float(float value) {
        this.value = value;
    }

    public Float(Float other) {
        this(other.value);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
