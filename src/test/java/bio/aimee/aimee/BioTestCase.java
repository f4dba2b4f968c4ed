package bio.aimee.aimee;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.composites.AppInputLayout;

import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bio job tests' way through the screens: pickers, dates, the bio list, the entry editors.
 */
public abstract class BioTestCase extends AppTestCase {

    protected long mMe;

    protected void signInAnn() {
        mMe = signIn("Ann", "ann@example.org", "secret1");
    }

    protected List<Map<String, Object>> rows(String table) {
        return server.store.table(table).rows;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the picker of the field and taps the row that shows the text. */
    protected static void pick(View field, String text) {
        field.performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing() && find(dialog().getWindow().getDecorView(), text) != null);
        tap(find(dialog().getWindow().getDecorView(), text));
        idle(300);
    }

    /** Taps the view, or the row around it that takes the tap. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            click(view);
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the picker of the field and submits text typed into its search box (a name not in its list). */
    protected static void typeIn(View field, String text) {
        field.performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.search_view) != null);
        ((TextView) dialog().findViewById(R.id.search_view)).setText(text);
        click(button(Dialog.BUTTON_POSITIVE));
    }

    protected static View button(int which) {
        return ((android.support.v7.app.AlertDialog) dialog()).getButton(which);
    }

    /** Sets a date through the date picker dialog of a DatePickerView. */
    protected static void date(View picker, int year, int month, int day) {
        View field = picker;
        while (!(field instanceof EditText)) field = ((ViewGroup) field).getChildAt(0);
        field.performClick();
        waitUntil(() -> dialog() instanceof DatePickerDialog && dialog().isShowing());
        ((DatePickerDialog) dialog()).updateDate(year, month, day);
        ((DatePickerDialog) dialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static CharSequence error(View root, int id) {
        return AppInputLayout.get(root.findViewById(id)).getError();
    }

    /** The view of the activity's fragment of that class. */
    protected static View fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    protected static HolderActivity ownBio() {
        return launch(HolderActivity.class, new Intent(RuntimeEnvironment.getApplication(), HolderActivity.class)
                .setAction(HolderActivity.ACTION_VIEW_BIO));
    }

    /** All the texts the bio list under root shows, row by row, each followed by '|'. */
    protected static String shown(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts(item(list, i), out);
        return out.toString();
    }

    protected static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    protected static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (!(view instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Waits until the bio shows the text (reloads arrive while it is open). */
    protected static void waitForBio(Activity bio, String text) {
        String[] last = new String[1];
        try {
            waitUntil(() -> (last[0] = shown(bio)).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("bio shows " + last[0], e);
        }
    }

    /** The form of the BioEntryActivity tab at that position. */
    protected static View entryForm(int tab, Class<? extends Fragment> type) {
        BioEntryActivity entry = launch(BioEntryActivity.class);
        ((TabLayout) entry.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle(500);
        return fragment(entry, type);
    }

    /** The view showing the text in the bio list, scrolled into view. */
    protected static View inBio(Activity bio, String text) {
        RecyclerView list = (RecyclerView) bio.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View found = find(item(list, i), text);
            if (found != null) return found;
        }
        throw new AssertionError("bio does not show " + text);
    }

    /** Taps the edit button of the bio row with that title and opens the editor it starts. */
    protected static EditActivity edit(Activity bio, String title) {
        View row = inBio(bio, title);
        while (row.findViewById(R.id.edit_button) == null) row = (View) row.getParent();
        click(row.findViewById(R.id.edit_button));
        return follow(EditActivity.class);
    }

    /** Deletes the bio entry with that title through its editor; the bio then shows its section as given. */
    protected void deleteFromBio(Activity bio, String title, String table, String section) {
        EditActivity edit = edit(bio, title);
        waitUntil(() -> edit.findViewById(R.id.delete_button).getVisibility() == View.VISIBLE);
        click(edit.findViewById(R.id.delete_button));
        waitUntil(edit::isFinishing);
        assertTrue(rows(table).isEmpty());
        waitForBio(bio, section);
    }

    /** Opens the editor of the bio entry with that title, once it shows the entry. */
    protected static View editForm(Activity bio, String title, int loadedField, String loaded) {
        EditActivity edit = edit(bio, title);
        waitUntil(() -> loaded.equals(((TextView) edit.findViewById(loadedField)).getText().toString()));
        return edit.getWindow().getDecorView();
    }
}
