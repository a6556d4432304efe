/*
 * Computes a back ease-out curve that goes past the target value before it settles on it.
 */
package com.daimajia.easing.back;

import com.daimajia.easing.BaseEasingMethod;

public class BackEaseOut extends BaseEasingMethod {
    private float overshoot = 1.70158f;

    @Override
    public Float calculate(float time, float start, float change, float duration) {
        // Position runs from -1 to 0. At time 0 the bracket is 0, so the result is start. At 0.75
        // of the duration it is about 1.064, so the value is about 6.4 percent of change past the
        // target.
        float position = (time / duration) - 1.0f;
        float amount = this.overshoot;
        return Float.valueOf(change * (1.0f + (position * position * (((amount + 1.0f) * position) + amount))) + start);
    }
}
