/*
 * Holds one device's login details (device ID, platform, last login time, online status, login
 * state and a flag) and converts them to and from JSON through RequestBodyBuilder.
 * fromJsonToCollection parses each element with fromJson, so parse failures are handled the same
 * way at both levels.
 */
package cn.jpush.im.android.api.model;

import cn.zensaro.core.log.Logger;
import cn.zensaro.core.json.RequestBodyBuilder;
import cn.jpush.im.android.api.enums.PlatformType;

import java.util.Collection;

public class DeviceInfo {
    private static final String TAG;
    private static final String errorPrefix;
    /**
     * Returned by getDeviceID.
     */
    private long juid;
    int flag;
    int lastLoginTime;
    int onlineStatus;
    private PlatformType platformType;
    boolean isLogin;

    public DeviceInfo(final long juid, final PlatformType platformType, final int lastLoginTime, final int onlineStatus, final boolean isLogin, final int flag) {
        this.juid = juid;
        this.platformType = platformType;
        this.lastLoginTime = lastLoginTime;
        this.onlineStatus = onlineStatus;
        this.isLogin = isLogin;
        this.flag = flag;
    }
    
    public static String collectionToJson(final Collection<DeviceInfo> collection) {
        return RequestBodyBuilder.toJson(collection);
    }
    
    /**
     * Never throws on bad input. If parsing fails, it logs the exception message at error level,
     * prints the stack trace and returns null.
     */
    public static DeviceInfo fromJson(final String s) {
        DeviceInfo info = null;
        try {
            info = RequestBodyBuilder.fromJson(s, DeviceInfo.class);
        }
        catch (Exception ex) {
            Logger.error(DeviceInfo.TAG, DeviceInfo.errorPrefix + ex.getMessage());
            ex.printStackTrace();
        }
        return info;
    }
    
    public static Collection<DeviceInfo> fromJsonToCollection(final String s) {
        // The anonymous deserializer passes each element string to fromJson, so collection parsing
        // uses the same logging and null-on-failure behaviour.
        return RequestBodyBuilder.fromJsonToCollection(s, new RequestBodyBuilder.Deserializer<DeviceInfo>() {
            @Override
            public final DeviceInfo fromJson(final String s) {
                return DeviceInfo.fromJson(s);
            }
        });
    }
    
    public long getDeviceID() {
        return this.juid;
    }
    
    public int getFlag() {
        return this.flag;
    }
    
    public int getLastLoginTime() {
        return this.lastLoginTime;
    }
    
    public int getOnlineStatus() {
        return this.onlineStatus;
    }
    
    public PlatformType getPlatformType() {
        return this.platformType;
    }
    
    public boolean isLogin() {
        return this.isLogin;
    }
    
    public String toJson() {
        return RequestBodyBuilder.toJson(this);
    }

    static {
        // Both logging strings are set once here, when the class loads.
        errorPrefix = "".intern();
        TAG = "".intern();
    }
}
