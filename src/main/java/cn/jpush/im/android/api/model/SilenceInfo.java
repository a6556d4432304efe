/*
 * Models one silence entry for a user, a start time, an end time and a user id, read from and
 * written to JSON through JsonUtil. The static parsers turn JSON into instances, and the
 * collection parser hands each element to the single-object parser. getUserInfo resolves the user
 * lazily: it asks UserInfoManager first and keeps its last known value in a field.
 */
package cn.jpush.im.android.api.model;

import cn.zensaro.core.log.Logger;
import cn.zensaro.core.util.JsonUtil;
import cn.zensaro.biz.data.UserInfoManager;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.gson.annotations.SerializedName;

import java.util.Collection;

public class SilenceInfo {
	private static final String TAG = SilenceInfo.class.getSimpleName();
	private static final String messagePrefix;

	static {
		// XOR-decodes the log message prefix with a repeating 5-value key
		char[] cacheChars = "".toCharArray();
		int length = cacheChars.length;
		if (length <= 1 || length > 0) {
			int cypherOp = 0;
			do {
				char chr = cacheChars[cypherOp];
				char cypher;
				switch (cypherOp % 5) {
				case 0:
					cypher = 6;
					break;
				case 1:
					cypher = 27;
					break;
				case 2:
					cypher = 104;
					break;
				case 3:
					cypher = 86;
					break;
				default:
					cypher = 55;
					break;
				}
				cacheChars[cypherOp] = (char) (chr ^ cypher);
				cypherOp += 1;
			} while (length > cypherOp);
		}
		messagePrefix = new String(cacheChars).intern();
	}
	
	public static String collectionToJson(Collection<SilenceInfo> infoCollection) {
		return JsonUtil.toJson(infoCollection);
	}
	
	/**
	 * Any parse exception is logged and swallowed, so callers get null for malformed input rather
	 * than an exception.
	 */
	public static SilenceInfo fromJson(String jsonString) {
		SilenceInfo info = null;
		try {
			info = JsonUtil.fromJson(jsonString, SilenceInfo.class);
		} catch (Exception e) {
			Logger.warn(TAG, messagePrefix + e.getMessage());
			e.printStackTrace();
		}
		return info;
	}
	
	public static Collection<SilenceInfo> fromJsonToCollection(String jsonString) {
		return JsonUtil.fromJsonToCollection(jsonString, new JsonUtil.ElementParser<SilenceInfo>() {

			@Override
			public final SilenceInfo fromJson(String jsonString) {
				return SilenceInfo.fromJson(jsonString);
			}
		});
	}
	
	/**
	 * Gson maps the JSON key "begin" onto this field, and "end" onto the end time below.
	 */
	@Expose 
	@SerializedName("begin") 
	protected long silenceStartTime;
	
	@Expose 
	@SerializedName("end") 
	protected long silenceEndTime;
	
	@Expose 
	protected long uid;
	
	/**
	 * This field has no Expose annotation; it only caches the result of getUserInfo.
	 */
	protected UserInfo userInfo;
	
	public long getSilenceEndTime() {
		return silenceEndTime;
	}
	
	public long getSilenceStartTime() {
		return silenceStartTime;
	}
	
	public long getUserID() {
		return uid;
	}
	
	public UserInfo getUserInfo() {
		UserInfo info = UserInfoManager.getInstance().queryUserInfo(uid);
		// A null from the manager keeps the previously cached value, so a user seen once stays
		// available.
		userInfo = (info == null) ? userInfo : info;
		if(userInfo == null) {
			// Use a placeholder holding only the id while the full info is fetched
			InternalUserInfo tmpInfo = new InternalUserInfo();
			tmpInfo.setUserID(uid);
			userInfo = tmpInfo;
			// Only the id-only placeholder is returned now; each later call queries the manager
			// again and picks up fuller info once it is there.
			new GetUserInfoTask(uid, null, true, false, true).execute();
		} 
		return userInfo;
	}
	
	public String toJson() {
		return JsonUtil.toJson(this);
	}

}
