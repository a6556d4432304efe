/*
 * Parcelable item type that also supplies its background image as an int.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcelable;

public interface SimpleItem extends Parcelable {
    int getBackGroundImage();
}
