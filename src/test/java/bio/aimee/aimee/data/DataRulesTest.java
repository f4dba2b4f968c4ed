package bio.aimee.aimee.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import bio.aimee.aimee.adapters.CommentRecyclerAdapter;
import bio.aimee.aimee.data.models.Announcement;
import bio.aimee.aimee.data.models.NewsFeed;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.data.models.Page;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Models as the server's JSON fills them and as one screen hands them to the next. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void modelsHandedBetweenScreensKeepTheirValues() {
        Page page = roundTrip(new Gson().fromJson("{\"id\":5,\"name\":\"Chess club\",\"pageurl\":\"u\","
                + "\"number_followers\":3,\"isadmin\":1,\"isfollower\":0}", Page.class), Page.CREATOR);
        assertEquals(5, page.getId());
        assertEquals("Chess club", page.getName());
        assertEquals(3, page.getNumberFollowers());
        assertTrue(page.isAdmin());
        assertFalse(page.isFollower());

        // Pushes are parsed with the Expose-only Gson of AppFirebaseMessagingService.
        Announcement announcement = roundTrip(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson("{\"id\":\"9\",\"data\":{\"message\":\"Ann wants to connect\"},"
                        + "\"notification\":{\"title\":\"Aimee\",\"body\":\"New request\"},"
                        + "\"created_at\":\"2026-01-02 03:04:05\"}", Announcement.class), Announcement.CREATOR);
        assertEquals("9", announcement.getId());
        assertEquals("Ann wants to connect", announcement.getNotificationData().getMessage());
        assertEquals("New request", announcement.getNotificationObject().getBody());
        assertTrue(announcement.isUnread());
        announcement.setRead(true);
        assertFalse(roundTrip(announcement, Announcement.CREATOR).isUnread());

        NewsFeed feed = new Gson().fromJson("{\"lastdate\":\"2026-01-02 03:04:05\",\"data\":[[{\"id\":1,"
                + "\"type\":\"post\",\"text\":\"Hello\",\"usercomments\":[{\"text\":\"Hi\"}]},{\"id\":2,\"type\":\"post\"}]]}",
                NewsFeed.class);
        NewsRow row = roundTrip(feed.getData().get(0), NewsRow.CREATOR);
        assertTrue(row.isDouble());
        assertEquals("Hello", row.get(0).getText());
        assertEquals(1, row.get(0).getUserCommentCount());
        assertNull(row.get(1).getMyReaction());
    }

    @Test
    public void commentListKeepsHeaderAndFooterAroundTheComments() {
        NewsRow row = new Gson().fromJson("[{\"id\":1,\"type\":\"post\",\"usercomments\":[{\"text\":\"first\"},"
                + "{\"text\":\"second\"}]}]", NewsRow.class);
        CommentRecyclerAdapter adapter = new CommentRecyclerAdapter(RuntimeEnvironment.getApplication(), row, 0);
        assertEquals(4, adapter.getItemCount());
        assertEquals(CommentRecyclerAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(CommentRecyclerAdapter.TYPE_ITEM, adapter.getItemViewType(2));
        assertEquals(CommentRecyclerAdapter.TYPE_LOAD_MORE, adapter.getItemViewType(3));
        assertEquals(2, adapter.getLastItemAbsoluteIndex());
        assertEquals("second", adapter.getItemInDataSet(adapter.getPositionInDataSet(2)).getText());
    }
}
