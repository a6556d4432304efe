/*
 * Holds one alarm-close setting as a LitePal DataSupport record that can also travel between
 * Android components as a Parcelable. Plain getters and setters carry the fields. copy overwrites
 * this object's values from another instance, and writeToParcel and the Parcel constructor move
 * the same fields through a Parcel in a fixed order.
 */
package mellario.com.digitalclockdomo.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class AlarmCloseInfo extends DataSupport implements Parcelable {
	private int mId;
	/**
	 * Rebuilds instances through the protected Parcel constructor, as the Parcelable contract
	 * requires.
	 */
	public static final Parcelable.Creator<AlarmCloseInfo> CREATOR = new Parcelable.Creator<AlarmCloseInfo>() {
		@Override
		public AlarmCloseInfo createFromParcel(Parcel source) {
			// 实现从source中创建出类的实例的功能
			return new AlarmCloseInfo(source);
		}

		@Override
		public AlarmCloseInfo[] newArray(int size) {
			return new AlarmCloseInfo[size];
		}
	};
	private String mCtext;
	private int mAdiffict;//显示数字难度
	private int mAnumber;//显示数字位数
	private int mSdiffict;
	private int mSnumber;
	private int mType;
	private String mDetail;//描述
	private Bitmap bitmap;//图片
	private String mCode;

	public AlarmCloseInfo() {
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public String getmCtext() {
		return mCtext;
	}

	public void setmCtext(String mCtext) {
		this.mCtext = mCtext;
	}

	public int getmAdiffict() {
		return mAdiffict;
	}

	public void setmAdiffict(int mAdiffict) {
		this.mAdiffict = mAdiffict;
	}

	public int getmAnumber() {
		return mAnumber;
	}

	public void setmAnumber(int mAnumber) {
		this.mAnumber = mAnumber;
	}

	/**
	 * Copies every field except bitmap, so the image stays whatever this object already held.
	 */
	public void copy(AlarmCloseInfo info) {
		mId = info.mId;
		mCtext = info.mCtext;
		mAdiffict = info.mAdiffict;
		mAnumber = info.mAnumber;
		mType = info.mType;
		mDetail = info.mDetail;
		mSdiffict = info.mSdiffict;
		mSnumber = info.mSnumber;
		mCode = info.mCode;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmDetail() {
		return mDetail;
	}

	public void setmDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getmSnumber() {
		return mSnumber;
	}

	public void setmSnumber(int mSnumber) {
		this.mSnumber = mSnumber;
	}

	public int getmSdiffict() {
		return mSdiffict;
	}

	public void setmSdiffict(int mSdiffict) {
		this.mSdiffict = mSdiffict;
	}

	public String getmCode() {
		return mCode;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	@Override
	public int describeContents() {
		// No file descriptors are among the contents, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor field for
		// field; a swap would put values into the wrong fields.
		dest.writeInt(this.mId);
		dest.writeString(this.mCtext);
		dest.writeInt(this.mAdiffict);
		dest.writeInt(this.mAnumber);
		dest.writeInt(this.mSdiffict);
		dest.writeInt(this.mSnumber);
		dest.writeInt(this.mType);
		dest.writeString(this.mDetail);
		// The bitmap goes in as a nested Parcelable, so it may be null, and it is read back with
		// Bitmap's class loader.
		dest.writeParcelable(this.bitmap, flags);
		dest.writeString(this.mCode);
	}

	protected AlarmCloseInfo(Parcel in) {
		this.mId = in.readInt();
		this.mCtext = in.readString();
		this.mAdiffict = in.readInt();
		this.mAnumber = in.readInt();
		this.mSdiffict = in.readInt();
		this.mSnumber = in.readInt();
		this.mType = in.readInt();
		this.mDetail = in.readString();
		this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
		this.mCode = in.readString();
	}
}
