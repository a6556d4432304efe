/*
 * Base type for a group announcement built from JSON, where the Gson annotations map wire keys
 * such as gid, is_top, publisher_uid and top_time onto the fields. Because the class is abstract,
 * fromJson builds an InternalGroupAnnouncement, and fromJsonToCollection does the same for each
 * element. Subclasses must supply getPublisher, which returns a UserInfo instead of the raw
 * publisher ID.
 */
package cn.jpush.im.android.api.model;

import cn.zensaro.biz.announcement.InternalGroupAnnouncement;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.json.RequestBodyBuilder;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.gson.annotations.SerializedName;

import java.util.Collection;

public abstract class GroupAnnouncement 
{
    private static final String TAG;
    private static final String errorPrefix;
    @SerializedName("id")
    @Expose
    protected int announceID;
    @Expose
    protected long ctime;
    @SerializedName("gid")
    protected long groupID;
    @SerializedName("is_top")
    @Expose
    protected boolean isTop;
    @SerializedName("publisher_uid")
    protected long publisher;
    @Expose
    protected String text;
    @SerializedName("top_time")
    @Expose
    protected long topTime;
    
    public static String collectionToJson(final Collection<GroupAnnouncement> collection) {
        return RequestBodyBuilder.toJson(collection);
    }
    
    /**
     * Parses into the concrete InternalGroupAnnouncement because the abstract type can't be
     * instantiated. On failure it logs a warning with the exception message, with no stack trace,
     * and returns null.
     */
    public static GroupAnnouncement fromJson(final String s) {
        GroupAnnouncement announcement = null;
        try {
            announcement = RequestBodyBuilder.fromJson(s, InternalGroupAnnouncement.class);
        }
        catch (Exception ex) {
            Logger.warning(GroupAnnouncement.TAG, GroupAnnouncement.errorPrefix + ex.getMessage());
        }
        return announcement;
    }
    
    public static Collection<GroupAnnouncement> fromJsonToCollection(final String s) {
        // Each element string goes through fromJson, so every element becomes an
        // InternalGroupAnnouncement, or null if it fails to parse.
        return RequestBodyBuilder.fromJsonToCollection(s, new RequestBodyBuilder.Deserializer<GroupAnnouncement>() {
            @Override
            public final GroupAnnouncement fromJson(final String s) {
                return GroupAnnouncement.fromJson(s);
            }
        });
    }
    
    public int getAnnounceID() {
        return this.announceID;
    }
    
    public long getCtime() {
        return this.ctime;
    }
    
    public long getGroupID() {
        return this.groupID;
    }
    
    /**
     * Left to subclasses. The raw publisher_uid value is kept in the publisher field.
     */
    public abstract UserInfo getPublisher();
    
    public String getText() {
        return this.text;
    }
    
    public long getTopTime() {
        return this.topTime;
    }
    
    public boolean isTop() {
        return this.isTop;
    }
    
    public String toJson() {
        return RequestBodyBuilder.toJson(this);
    }

    static {
        errorPrefix = "".intern();
        // TAG is the simple name of this base class, so warnings are tagged GroupAnnouncement even
        // though the parsed objects are InternalGroupAnnouncement instances.
        TAG = GroupAnnouncement.class.getSimpleName();
    }
}
