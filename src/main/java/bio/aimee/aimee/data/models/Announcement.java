/*
 * Gson fills the notification and its two nested objects; the read state is derived only from
 * whether readAt holds a string. setRead stores the current time in DATE_FORMAT, and
 * getCreationDate parses createdAt with that same pattern through Utilities. Parceling writes the
 * five fields in a fixed order and hands the nested objects to their own Parcelable code, so an
 * announcement can be passed between screens with its read state intact.
 */
package bio.aimee.aimee.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.helpers.Utilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A notification, from the notification list or from a push. Every field carries @Expose because
 * pushes are parsed with excludeFieldsWithoutExposeAnnotation. "data" is what to show and open,
 * "notification" the title and body of the system notification. It is unread while read_at is
 * null.
 */
public class Announcement implements Parcelable {

    /**
     * Shared by setRead and getCreationDate, so read and creation times use one format: four-digit
     * year, month, day, then a 24-hour time.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("data")
    private NotificationData notificationData;

    @Expose
    @SerializedName("notification")
    private NotificationObject notificationObject;

    /**
     * isUnread and setRead look only at whether this is null, never at its content.
     */
    @Expose
    @SerializedName("read_at")
    private String readAt;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public NotificationData getNotificationData() {
        return notificationData;
    }

    public NotificationObject getNotificationObject() {
        return notificationObject;
    }

    public boolean isUnread() {
        return readAt == null;
    }

    /**
     * true stamps the current device time; false clears it so isUnread returns true again. Only
     * this object changes.
     */
    public void setRead(boolean read) {
        readAt = read ? Utilities.dateToStr(new Date(), DATE_FORMAT) : null;
    }

    /**
     * Uses the same pattern that setRead writes with.
     */
    public Date getCreationDate() {
        return Utilities.strToDate(createdAt, DATE_FORMAT);
    }

    /**
     * No-argument constructor for Gson.
     */
    public Announcement() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // writeParcelable also handles a null nested object, which comes back as null on reading.
        dest.writeParcelable(notificationData, flags);
        dest.writeParcelable(notificationObject, flags);
        dest.writeString(readAt);
        dest.writeString(createdAt);
    }

    /**
     * Order must match writeToParcel: id, data, notification, readAt, createdAt. The class loaders
     * let readParcelable find each nested type's CREATOR.
     */
    protected Announcement(Parcel in) {
        id = in.readString();
        notificationData = in.readParcelable(NotificationData.class.getClassLoader());
        notificationObject = in.readParcelable(NotificationObject.class.getClassLoader());
        readAt = in.readString();
        createdAt = in.readString();
    }

    /**
     * Android finds this field by name to rebuild announcements from a Parcel.
     */
    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * What the notification is about: its text, an optional picture and, for connection requests,
     * the connection.
     */
    public static class NotificationData implements Parcelable {

        @Expose
        @SerializedName("message")
        private String message;

        @Expose
        @SerializedName("picture")
        private String picture;

        @Expose
        @SerializedName("connection")
        private Connection connection;

        public String getMessage() {
            return message;
        }

        public String getPicture() {
            return picture;
        }

        public Connection getConnection() {
            return connection;
        }

        public NotificationData() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
            dest.writeString(picture);
            // The connection is parceled with its own Parcelable code; a null one reads back as
            // null.
            dest.writeParcelable(connection, flags);
        }

        /**
         * Same order as writeToParcel: message, picture, connection.
         */
        protected NotificationData(Parcel in) {
            message = in.readString();
            picture = in.readString();
            connection = in.readParcelable(Connection.class.getClassLoader());
        }

        public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
            @Override
            public NotificationData createFromParcel(Parcel in) {
                return new NotificationData(in);
            }

            @Override
            public NotificationData[] newArray(int size) {
                return new NotificationData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Title and body of the system notification shown for a push.
     */
    public static class NotificationObject implements Parcelable {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("body")
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public NotificationObject() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(body);
        }

        /**
         * Title before body, as written.
         */
        protected NotificationObject(Parcel in) {
            title = in.readString();
            body = in.readString();
        }

        /**
         * Lets the nested object be restored by readParcelable in Announcement's Parcel
         * constructor.
         */
        public static final Creator<NotificationObject> CREATOR = new Creator<NotificationObject>() {
            @Override
            public NotificationObject createFromParcel(Parcel in) {
                return new NotificationObject(in);
            }

            @Override
            public NotificationObject[] newArray(int size) {
                return new NotificationObject[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
