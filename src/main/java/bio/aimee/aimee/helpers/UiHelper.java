package bio.aimee.aimee.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.widget.TextView;

import bio.aimee.aimee.AppContext;
import bio.aimee.aimee.BioActivity;
import bio.aimee.aimee.HolderActivity;
import bio.aimee.aimee.HomeActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.DatePickerView;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.data.models.Announcement;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.User;

public class UiHelper {

    /** Dates as the server sends them, e.g. "2015-09-01 00:00:00". */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final int DROPDOWN_ICON = android.R.drawable.arrow_down_float;

    /**
     * A server date shown with pattern, e.g. "Sep 01, 2015"; null or unreadable gives null.
     */
    public static String getUserDataDate(String date, String pattern) {
        return Utilities.dateToStr(Utilities.strToDate(date, SERVER_DATE_FORMAT), pattern);
    }

    /**
     * "from - to", "from - Present" when there is no end date, or only the end date when there is
     * no start date.
     */
    public static String getUserDataFromToDates(String fromDate, String toDate, String pattern) {
        String from = getUserDataDate(fromDate, pattern);
        String to = getUserDataDate(toDate, pattern);
        if (TextUtils.isEmpty(from)) return to;
        return from + " - " + (TextUtils.isEmpty(to) ? AppContext.getInstance().getString(R.string.present) : to);
    }

    public static void drawInterest(Interest interest, TextView textView) {
        textView.setText(interest.getName());
    }

    /**
     * Marks a picker's field with a drop-down arrow.
     */
    public static void setPickerDropdown(Picker<?> picker) {
        picker.setDropDownIcon(DROPDOWN_ICON, R.color.app_color_dark_gray);
    }

    public static void setDatePickeViewDropdown(DatePickerView datePickerView) {
        datePickerView.setDropDownIcon(DROPDOWN_ICON, 0);
    }

    public static void removePickerDropdown(TextInputEditText editText) {
        removePickerDropdown(editText, false);
    }

    /**
     * Takes the arrow off a field that no longer opens a picker; clearText also empties it.
     */
    public static void removePickerDropdown(TextInputEditText editText, boolean clearText) {
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (clearText) editText.setText("");
    }

    /**
     * Opens the bio of the user an announcement is about. A tapped push without such a user opens
     * the announcements list. (Started from a receiver's context, Activities adds a new task.)
     */
    public static void openNotification(Context context, Announcement.NotificationData data, boolean fromPush) {
        if (data != null && data.getConnection() != null && data.getConnection().getUser() != null) {
            User user = data.getConnection().getUser();
            BioActivity.start(context, user.getId(), user.getFullName());
        } else if (fromPush) {
            Activities.start(context, HolderActivity.class, HolderActivity.ACTION_VIEW_ANNOUNCEMENTS);
        }
    }

    /**
     * Opens home, which opens the chat room whose channel URL it finds in EXTRA_URL.
     */
    public static void openChatNotification(Context context, String channelUrl, boolean fromPush) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("aimee.intent.EXTRA_URL", channelUrl);
        // Replaces a running home screen, so its setUp reads the new URL.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (fromPush) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
