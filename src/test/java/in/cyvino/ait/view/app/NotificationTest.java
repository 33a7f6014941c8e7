/*
 * Writes rows straight into DatabaseManager's notification table, then opens NotificationActivity.
 * The first test checks that only entries with app "AIT" are listed, newest first with relative
 * ages, and that tapping a row opens its title and message in an AlertDialog. The second test
 * shows the "No notifications" text when no AIT entry exists.
 */
package in.cyvino.ait.view.app;

import android.content.ContentValues;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.DatabaseManager;

import static in.cyvino.ait.view.app.HomeTest.text;
import static org.junit.Assert.assertEquals;

/** NotificationActivity, reached from More's Notification row. */
public class NotificationTest extends BackendTest {

    /**
     * Stamps each row with the local time hoursAgo hours back in "yyyy-MM-dd HH:mm:ss"; 72 hours
     * shows as "3 days ago" and 2 hours as "2 hours ago".
     */
    private static void store(String app, String title, String message, long hoursAgo) {
        ContentValues row = new ContentValues();
        row.put(DatabaseManager.KEY_APP, app);
        row.put(DatabaseManager.KEY_TITLE, title);
        row.put(DatabaseManager.KEY_MESSAGE, message);
        row.put(DatabaseManager.KEY_DATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L)));
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().insert(DatabaseManager.TABLE_NOTIFICATION, null, row);
        // Closes the helper after each insert, so the activity later opens the database on its
        // own.
        db.close();
    }

    @Test
    public void listsTheStoredNotificationsAndATapOpensOne() {
        store("AIT", "Results out", "Semester 5 results are on the portal.", 72);
        store("AIT", "Workshop tomorrow", "Bring your laptops to hall 2.", 2);
        // The SORT entry must not be listed, which is why the list waits for exactly two children.
        store("SORT", "Exam window", "Not for this screen.", 1);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_noti);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_notification_no_data).getVisibility());
        // Child 0 is the 2-hour entry even though it was inserted second, so the list orders
        // entries newest first.
        View newest = list.getChildAt(0);
        assertEquals("Workshop tomorrow", text(newest, R.id.tv_noti_title));
        assertEquals("Bring your laptops to hall 2.", text(newest, R.id.tv_noti_msg));
        assertEquals("2 hours ago", text(newest, R.id.tv_noti_date));
        assertEquals("3 days ago", text(list.getChildAt(1), R.id.tv_noti_date));

        // Tapping the older row shows that row's own title and message.
        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Results out", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("Semester 5 results are on the portal.", text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void withoutNotificationsItSaysSo() {
        // The only stored entry belongs to another app, so the screen counts itself as empty.
        store("SORT", "Exam window", "Not for this screen.", 1);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_notification_no_data).getVisibility());
        assertEquals("No notifications", text(screen.getWindow().getDecorView(), R.id.tv_notification_no_data));
    }
}
