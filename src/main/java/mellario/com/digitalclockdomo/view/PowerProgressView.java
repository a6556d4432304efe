/*
 * A bare View subclass with only a Context constructor and no drawing.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.view.View;

public class PowerProgressView extends View {

    public PowerProgressView(Context context) {
        super(context);
    }
}
