/*
 * Computes a back easing curve that goes past the start and end values in both halves. Inputs are
 * elapsed time, start value, total change and duration.
 */
package com.daimajia.easing.back;

import com.daimajia.easing.BaseEasingMethod;

public class BackEaseInOut extends BaseEasingMethod {
    private float overshoot = 1.70158f;

    @Override
    public Float calculate(float time, float start, float change, float duration) {
        // Half the duration maps to 1, so position runs from 0 to 2. A zero duration gives
        // Infinity or NaN, not an exception.
        float position = time / (duration / 2.0f);
        if (position < 1.0f) {
            float scaled = (float) (this.overshoot * 1.525d);
            return Float.valueOf((change / 2.0f) * (position * position * (((scaled + 1.0f) * position) - scaled)) + start);
        }
        // At the midpoint, position 1 takes this branch with shifted -1 and gives start + change /
        // 2; at time equal to duration, shifted is 0 and the result is start + change.
        float shifted = position - 2.0f;
        float scaled = (float) (this.overshoot * 1.525d);
        return Float.valueOf((change / 2.0f) * (2.0f + (shifted * shifted * (((scaled + 1.0f) * shifted) + scaled))) + start);
    }
}
