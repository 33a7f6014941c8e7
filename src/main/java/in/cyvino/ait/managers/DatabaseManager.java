package in.cyvino.ait.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.cyvino.ait.pojo.ItemProduct;

/**
 * The app's own local database "ait_local" (separate from the resume database). Tables:
 * <ul>
 * <li>product_view (product_id INTEGER, code INTEGER, name TEXT, image TEXT, type INTEGER,
 * year TEXT, eee TEXT, viewed_at INTEGER millis; one row per product_id and code): the projects
 * (code 0) and seminars (code 1) the user opened.</li>
 * <li>notification (id INTEGER PRIMARY KEY AUTOINCREMENT, app TEXT, title TEXT, message TEXT,
 * date TEXT "yyyy-MM-dd HH:mm:ss"): notifications shown on the notification screen. Nothing in
 * the app writes them; rows are inserted directly into the table.</li>
 * </ul>
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ait_local";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_PRODUCT_VIEW = "product_view";
    public static final String TABLE_NOTIFICATION = "notification";

    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_CODE = "code";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TYPE = "type";
    private static final String KEY_YEAR = "year";
    private static final String KEY_EEE = "eee";
    private static final String KEY_VIEWED_AT = "viewed_at";

    public static final String KEY_ID = "id";
    public static final String KEY_APP = "app";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATE = "date";

    private static final String CREATE_TABLE_PRODUCT_VIEW = "CREATE TABLE " + TABLE_PRODUCT_VIEW + "("
            + KEY_PRODUCT_ID + " INTEGER,"
            + KEY_CODE + " INTEGER,"
            + KEY_NAME + " TEXT,"
            + KEY_IMAGE + " TEXT,"
            + KEY_TYPE + " INTEGER,"
            + KEY_YEAR + " TEXT,"
            + KEY_EEE + " TEXT,"
            + KEY_VIEWED_AT + " INTEGER,"
            + "PRIMARY KEY (" + KEY_PRODUCT_ID + ", " + KEY_CODE + ")"
            + ")";

    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NOTIFICATION + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_APP + " TEXT,"
            + KEY_TITLE + " TEXT,"
            + KEY_MESSAGE + " TEXT,"
            + KEY_DATE + " TEXT"
            + ")";

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PRODUCT_VIEW);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_VIEW);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    /**
     * Records that the user opened this product. Opening the same product (same id and code)
     * again replaces its row with a fresh time, so it moves to the top instead of repeating.
     */
    public long addProductViewCount(ItemProduct item) {
        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, item.getId());
        values.put(KEY_CODE, item.getCode());
        values.put(KEY_NAME, item.getName());
        values.put(KEY_IMAGE, item.getImage());
        values.put(KEY_TYPE, item.getType());
        values.put(KEY_YEAR, item.getYear());
        values.put(KEY_EEE, item.getEEEOrNot());
        values.put(KEY_VIEWED_AT, System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        return db.insertWithOnConflict(TABLE_PRODUCT_VIEW, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The opened products of one code (0 project, 1 seminar), most recently opened first. Never
     * null.
     */
    public List<ItemProduct> getProductViewInfo(int code) {
        List<ItemProduct> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_PRODUCT_VIEW, null, KEY_CODE + " = ?",
                new String[]{String.valueOf(code)}, null, null,
                KEY_VIEWED_AT + " DESC, rowid DESC");
        try {
            while (c.moveToNext()) {
                list.add(new ItemProduct(
                        c.getInt(c.getColumnIndex(KEY_PRODUCT_ID)),
                        c.getString(c.getColumnIndex(KEY_NAME)),
                        "",
                        0,
                        c.getString(c.getColumnIndex(KEY_IMAGE)),
                        c.getInt(c.getColumnIndex(KEY_TYPE)),
                        c.getString(c.getColumnIndex(KEY_YEAR)),
                        "",
                        c.getInt(c.getColumnIndex(KEY_CODE)),
                        c.getString(c.getColumnIndex(KEY_EEE))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The stored notifications of one app, newest date first. Each row maps "title", "message"
     * and "date". Never null.
     */
    public List<HashMap<String, String>> getNotification(String appName) {
        List<HashMap<String, String>> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NOTIFICATION, new String[]{KEY_TITLE, KEY_MESSAGE, KEY_DATE},
                KEY_APP + " = ?", new String[]{appName}, null, null,
                KEY_DATE + " DESC, " + KEY_ID + " DESC");
        try {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                row.put(KEY_TITLE, c.getString(0));
                row.put(KEY_MESSAGE, c.getString(1));
                row.put(KEY_DATE, c.getString(2));
                list.add(row);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
