/*
 * Overrides the three container getters of BaseActivity so each returns null, leaving this
 * activity with no top, middle or bottom view container.
 */
package mellario.com.digitalclockdomo.activity;

import android.view.ViewGroup;

import com.cysano.common.BaseActivity;

/**
 *
 * 类说明：空白Activity，不提供任何视图容器
 *
 */
public class BlankActivity extends BaseActivity {

    @Override
    public ViewGroup getTopContainer() {
        return null;
    }

    @Override
    public ViewGroup getMiddleContainer() {
        return null;
    }

    @Override
    public ViewGroup getBottomContainer() {
        return null;
    }

}
