/*
 * One saved lap: its length in hundredths of a second and the matching mm:ss.hh text, persisted as
 * a LitePal row through DataSupport.
 */
package mellario.com.digitalclockdomo.stopwatch;

import org.litepal.crud.DataSupport;

public class StopWatchCount extends DataSupport {

	private int mMSecs = 0;
	private String mValue = "";

	public int getmMSecs() {
		return mMSecs;
	}

	public String getmValue() {
		return mValue;
	}

	public void setmMSecs(int mMSecs) {
		this.mMSecs = mMSecs;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}

}
