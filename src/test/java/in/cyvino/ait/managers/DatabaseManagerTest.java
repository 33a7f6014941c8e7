/*
 * Tests DatabaseManager's store of viewed products and its notification query on Robolectric.
 * product builds an ItemProduct in which only id, name and code vary. notification writes a row
 * into the notification table with a plain insert on the writable database. The tests then read
 * rows back through getProductViewInfo, which filters by code, and getNotification, which filters
 * by app name.
 */
package in.cyvino.ait.managers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import in.cyvino.ait.pojo.ItemProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private DatabaseManager db;

    @Before
    public void open() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    private static ItemProduct product(int id, String name, int code) {
        // The fixed fields, such as the image and the year, let the read-back of more than id,
        // name and code be checked.
        return new ItemProduct(id, name, "about " + name, 3, "aW1n", 1, "2019", "100", code, "1");
    }

    private void notification(String app, String title, String message, String date) {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.KEY_APP, app);
        values.put(DatabaseManager.KEY_TITLE, title);
        values.put(DatabaseManager.KEY_MESSAGE, message);
        values.put(DatabaseManager.KEY_DATE, date);
        db.getWritableDatabase().insert(DatabaseManager.TABLE_NOTIFICATION, null, values);
    }

    @Test
    public void viewedProductsAreKeptPerCodeMostRecentFirst() {
        // Four views are recorded: the first id twice under code 0, a second id under code 0, and
        // the first id under code 1. Reading code 0 must give two rows, with the repeated id once
        // and first because it was viewed last. Code 1 keeps its own row even though its id
        // matches one under code 0.
        db.addProductViewCount(product(1, "Robot arm", 0));
        db.addProductViewCount(product(2, "Solar tracker", 0));
        db.addProductViewCount(product(1, "Cloud security", 1));
        db.addProductViewCount(product(1, "Robot arm", 0));

        List<ItemProduct> projects = db.getProductViewInfo(0);
        assertEquals(2, projects.size());
        assertEquals(1, projects.get(0).getId());
        assertEquals("Robot arm", projects.get(0).getName());
        assertEquals(0, projects.get(0).getCode());
        assertEquals("aW1n", projects.get(0).getImage());
        assertEquals("2019", projects.get(0).getYear());
        assertEquals(2, projects.get(1).getId());

        List<ItemProduct> seminars = db.getProductViewInfo(1);
        assertEquals(1, seminars.size());
        assertEquals("Cloud security", seminars.get(0).getName());
        assertEquals(1, seminars.get(0).getCode());
    }

    @Test
    public void aCodeWithNothingViewedGivesAnEmptyList() {
        List<ItemProduct> none = db.getProductViewInfo(0);
        assertNotNull(none);
        assertTrue(none.isEmpty());

        db.addProductViewCount(product(5, "Cloud security", 1));
        // A row stored under code 1 does not appear under code 0, which shows the code filters the
        // rows and does not just count them.
        assertTrue(db.getProductViewInfo(0).isEmpty());
    }

    @Test
    public void notificationsOfOneAppComeNewestFirst() {
        // Two rows belong to one app and one to another. The expected result puts the later-dated
        // row of the same app first and leaves out the other app's row, even though it is the
        // newest of all.
        notification("AIT", "Exam", "Results are out", "2019-03-01 10:00:00");
        notification("OTHER", "Elsewhere", "Not ours", "2019-04-01 10:00:00");
        notification("AIT", "Holiday", "College closed", "2019-03-05 09:30:00");

        List<HashMap<String, String>> rows = db.getNotification("AIT");
        assertEquals(2, rows.size());
        assertEquals("Holiday", rows.get(0).get("title"));
        assertEquals("College closed", rows.get(0).get("message"));
        assertEquals("2019-03-05 09:30:00", rows.get(0).get("date"));
        assertEquals("Exam", rows.get(1).get("title"));
        // An app with no rows gives an empty list, not null.
        assertTrue(db.getNotification("NONE").isEmpty());
    }
}
