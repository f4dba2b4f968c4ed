/*
 * Helpers shared by the connection and chat tests on top of AppTestCase: connection rows inserted
 * into the server store, a screen's list once it has items, a fragment found anywhere in an
 * activity's fragment tree, and a private field read by reflection.
 */
package bio.aimee.aimee;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Base of the connection and chat job tests: users, connections and the screens' lists. */
public abstract class ConnectTestCase extends AppTestCase {

    /**
     * Returns the inserted row so a test can watch its status as the screens change it.
     */
    protected static Map<String, Object> connection(long from, long to, int status) {
        return server.store.table("connections").insert(row("usera_id", from, "userb_id", to, "status", status));
    }

    /** The list of a screen, once loaded and laid out. */
    protected static RecyclerView list(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits for at least one item, so this cannot check an empty list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    protected static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        if (fragments == null) return null;
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (T) f;
            // Depth-first: a fragment's own children are searched before its next sibling; null
            // entries and fragments that are not added are skipped.
            T child = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    protected static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass ends in an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
