/*
 * Parcelable item carrying one image id, created only through CREATOR because its sole constructor
 * reads from a Parcel. writeToParcel and that constructor move imageId as a single int.
 */
package mellario.com.digitalclockdomo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BackgroundItem  implements SimpleItem {
    /**
     * Written and read as the only value in the Parcel.
     */
    private int imageId;

    private BackgroundItem(Parcel parcel){
        this.imageId = parcel.readInt();
    }

    @Override
    public int getBackGroundImage() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.imageId);
    }

    public static final Parcelable.Creator<BackgroundItem> CREATOR = new Parcelable.Creator<BackgroundItem>() {
        @Override
        public BackgroundItem createFromParcel(Parcel parcel) {
            return new BackgroundItem(parcel);
        }

        @Override
        public BackgroundItem[] newArray(int i) {
            return new BackgroundItem[i];
        }
    };
}
