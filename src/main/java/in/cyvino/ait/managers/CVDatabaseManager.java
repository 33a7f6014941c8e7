/*
 * Stores several résumé profiles in one SQLite database through Android's SQLiteOpenHelper: a
 * users table holds one row per profile, and eleven section tables hold rows that point back to a
 * profile through a user_id column. Most section methods do not take a profile id; they read the
 * static Const.profileId, so a caller selects a profile by setting that field before adding,
 * reading, updating or bulk-deleting its sections. Each section repeats one pattern: copy a pojo
 * into ContentValues and insert it or update it by its own row id, or run a SELECT filtered on
 * user_id and copy each cursor row back into a pojo. Deleting a profile removes its users row and
 * then its section rows, some matched by the id passed in and some by Const.profileId.
 */
package in.cyvino.ait.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.cyvino.ait.config.Const;
import in.cyvino.ait.pojo.resume.Achievements;
import in.cyvino.ait.pojo.resume.CareerObjective;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.Declaration;
import in.cyvino.ait.pojo.resume.EducationQualification;
import in.cyvino.ait.pojo.resume.Hobby;
import in.cyvino.ait.pojo.resume.Languages;
import in.cyvino.ait.pojo.resume.ProjectDescription;
import in.cyvino.ait.pojo.resume.References;
import in.cyvino.ait.pojo.resume.Skills;
import in.cyvino.ait.pojo.resume.WorkExperience;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * SQLiteOpenHelper creates or upgrades the schema lazily, the first time getWritableDatabase or
 * getReadableDatabase runs. Every public method here begins with one of those calls, so whichever
 * method runs first on a fresh install triggers onCreate.
 */
public class CVDatabaseManager extends SQLiteOpenHelper {

    private static final String LOG = "test";

    // DATABASE VERSION
    private static final int DATABASE_VERSION = 1;

    // DATABASE NAME
    private static final String DATABASE_NAME = "resumemaker";

    // TABLE NAMES
    private static final String TABLE_USERS = "users";
    /**
     * Holds a profile's personal details. addContactInformation inserts a new row on every call,
     * and getContactInformation returns only the last row it reads for the profile.
     */
    private static final String TABLE_CONTACT_INFORMATION = "contactinformation";
    /**
     * Education, work experience, projects, skills, achievements, hobby, languages and reference
     * rows can appear any number of times per profile, and each of these tables has a getter that
     * returns them all as a list.
     */
    private static final String TABLE_EDUCATION_QUALIFICATION = "education";
    /**
     * Career objective and declaration are read back as a single object. If a profile has several
     * rows, the getter keeps the last row the cursor yields.
     */
    private static final String TABLE_CAREER_OBJECTIVE = "careerobjective";
    private static final String TABLE_WORK_EXPERIENCE = "workexperience";
    private static final String TABLE_PROJECTS = "projects";
    private static final String TABLE_SKILLS = "skills";
    private static final String TABLE_ACHIEVEMENTS = "achievements";
    private static final String TABLE_HOBBY = "hobby";
    private static final String TABLE_LANGUAGES = "languages";
    private static final String TABLE_REFERENCE = "reference";
    private static final String TABLE_DECLARATION = "declaration";

    // Common column names
    private static final String KEY_ID = "id";
    /**
     * Links a section row to users.id by value only. No foreign key is declared, so the database
     * neither blocks rows for a missing profile nor cascades deletes; deleteProfile clears these
     * rows explicitly.
     */
    private static final String KEY_USERID = "user_id";
    private static final String KEY_NAME="name";
    /**
     * Filled with getDateTime() text only by the users and contact-information writes. The section
     * inserts never put it, so their created_at stays NULL.
     */
    private static final String KEY_CREATED_AT = "created_at";

    /**
     * Holds the same column name as KEY_NAME, so both constants address the same "name" column.
     */
    private static final String KEY_USERNAME="name";

    // CONTACT INFORMATION TABLE - column names
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_PINCODE = "pincode";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_COUNTRY = "country";
    /**
     * Declared INTEGER. getContactInformation folds any nonzero stored value to 1, so callers only
     * ever see 0 or 1.
     */
    private static final String KEY_GENDER = "gender";
    private static final String KEY_MARITAL_STATUS = "maritalstatus";
    /**
     * Declared DATETIME, but SQLite enforces no format here: the column holds whatever getDob()
     * supplies, and it is read back with getString.
     */
    private static final String KEY_DOB = "dob";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_SIGNATURE = "signature";
    /**
     * Written by addContactInformation and updateContactInformation but not by
     * addContactInformation_old, so rows from that method keep NULL here and in url.
     */
    private static final String KEY_RELIGION = "religion";
    private static final String KEY_URL = "url";

    // EDUCATION QUALIFICATION TABLE - column names
    private static final String KEY_INSTITUTE = "institute";
    private static final String KEY_QUALIFICATION = "qualification";
    private static final String KEY_UNIVERSITY = "university";
    /**
     * Integer flag stored next to the percentage text, and passingyearflag works the same way
     * beside the passing year. This class only copies the flags in and out; it gives them no
     * meaning.
     */
    private static final String KEY_PERCENTAGE_FLAG = "percentageflag";
    private static final String KEY_PERCENTAGE = "percentage";
    private static final String KEY_PASSING_YEAR_FLAG = "passingyearflag";
    private static final String KEY_PASSING_YEAR = "passingyear";

    // CAREER OBJECTIVE TABLE - column names
    private static final String KEY_CAREER_OBJ_INFO = "careerobjinfo";
    /**
     * Career objective tag, written from getTag() and read back with getInt.
     */
    private static final String KEY_CAREER_OBJ_TAG = "tag";

    // WORK EXPERIENCE TABLE - column names
    private static final String KEY_COMPANY_NAME = "companyname";
    private static final String KEY_JOB_TITLE = "jobtitle";
    private static final String KEY_JOB_DESCRIPTION = "jobdescription";
    /**
     * Integer flag next to the from and to years; like the other flags, it is copied as-is.
     */
    private static final String KEY_STILL_FLAG = "stillflag";
    private static final String KEY_FROM_YEAR = "fromyear";
    private static final String KEY_TO_YEAR = "toyear";

    // PROJECT DESCRIPTION TABLE - column names
    private static final String KEY_PROJECT_NAME = "projectname";
    private static final String KEY_PROJECT_DETAILS = "projectdetails";
    private static final String KEY_ROLE = "role";
    private static final String KEY_DURATION = "duration";
    /**
     * Declared INTEGER. getProjectDescription reads it with getString, so a stored 4 comes back as
     * the text "4".
     */
    private static final String KEY_TOTAL_MEMBER = "totalmember";

    // SKILL DESCRIPTION TABLE - column names
    private static final String KEY_SKILL_TITLE = "skilltitle";
    private static final String KEY_SKILL_DETAILS = "skilldetails";

    // ACHIEVEMENT DESCRIPTION TABLE - column names
    private static final String KEY_ACHIVEMENT_TITLE = "achivementtitle";
    private static final String KEY_ACHIVEMENT_DETAILS = "achivementdetails";

    // HOBBY DESCRIPTION TABLE - column names
    private static final String KEY_HOBBY = "hobby";

    // LANGUAGE DESCRIPTION TABLE - column names
    private static final String KEY_LANGUAGES = "languages";

    // REFERENCE DESCRIPTION TABLE - column names
    private static final String KEY_REFER_NAME = "refer_name";
    private static final String KEY_REFER_DESIGNATION = "refer_designation";
    private static final String KEY_REFER_ORGANIZATION = "refer_organization";
    private static final String KEY_REFER_EMAIL = "refer_email";
    private static final String KEY_REFER_PHONE = "refer_phone";

    // DECLARATION DESCRIPTION TABLE - column names
    private static final String KEY_DECLARATION = "declaration";
    /**
     * Declaration date, stored as plain TEXT exactly as the pojo gives it, unlike the generated
     * created_at value.
     */
    private static final String KEY_DATE = "date";
    private static final String KEY_PLACE = "place";

    // Table Create Statements
    private static final String CREATE_TABLE_USERS = "CREATE TABLE "
            + TABLE_USERS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NAME + " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";

    // Table Create Statements
    private static final String CREATE_TABLE_CONTACT_INFORMATION = "CREATE TABLE "
            + TABLE_CONTACT_INFORMATION
            + "("+KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_NAME + " TEXT,"
            + KEY_PHONE + " TEXT,"
            + KEY_EMAIL + " TEXT,"
            + KEY_ADDRESS + " TEXT,"
            + KEY_PINCODE + " TEXT,"
            + KEY_CITY + " TEXT,"
            + KEY_STATE + " TEXT,"
            + KEY_COUNTRY + " TEXT,"
            + KEY_RELIGION + " TEXT,"
            + KEY_URL + " TEXT,"
            + KEY_GENDER + " INTEGER,"
            + KEY_MARITAL_STATUS + " INTEGER,"
            + KEY_DOB + " DATETIME,"
            + KEY_PICTURE + " TEXT,"
            + KEY_SIGNATURE+" TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";


    // Table Create Statements
    private static final String CREATE_TABLE_CAREER_OBJ = "CREATE TABLE "
            + TABLE_CAREER_OBJECTIVE
            + "("+ KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_CAREER_OBJ_INFO+ " TEXT,"
            + KEY_CAREER_OBJ_TAG + " INTEGER,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";


    // Table Create Statements
    private static final String CREATE_TABLE_EDUCATION = "CREATE TABLE "
            + TABLE_EDUCATION_QUALIFICATION
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID + " INTEGER,"
            + KEY_INSTITUTE+ " INTEGER,"
            + KEY_QUALIFICATION+ " TEXT,"
            + KEY_UNIVERSITY+ " TEXT,"
            + KEY_PERCENTAGE_FLAG+ " INTEGER,"
            + KEY_PERCENTAGE+ " TEXT,"
            + KEY_PASSING_YEAR_FLAG+ " INTEGER,"
            + KEY_PASSING_YEAR+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"

            + ")";


    // Table Create Statements
    private static final String CREATE_TABLE_WORK_EXPERIENCE = "CREATE TABLE "
            + TABLE_WORK_EXPERIENCE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_COMPANY_NAME+ " TEXT,"
            + KEY_JOB_TITLE+ " TEXT,"
            + KEY_JOB_DESCRIPTION+ " TEXT,"
            + KEY_STILL_FLAG+ " INTEGER,"
            + KEY_FROM_YEAR+ " TEXT,"
            + KEY_TO_YEAR+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";

    // Table Create Statements
    private static final String CREATE_TABLE_PROJECTS = "CREATE TABLE "
            + TABLE_PROJECTS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_PROJECT_NAME+ " TEXT,"
            + KEY_PROJECT_DETAILS+ " TEXT,"
            + KEY_ROLE+ " TEXT,"
            + KEY_DURATION+ " TEXT,"
            + KEY_TOTAL_MEMBER+ " INTEGER,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";


    // Table Create Statements
    private static final String CREATE_TABLE_SKILLS = "CREATE TABLE "
            + TABLE_SKILLS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_SKILL_TITLE+ " TEXT,"
            + KEY_SKILL_DETAILS+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";


    // Table Create Statements
    private static final String CREATE_TABLE_ACHIEVEMENTS = "CREATE TABLE "
            + TABLE_ACHIEVEMENTS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_ACHIVEMENT_TITLE+ " TEXT,"
            + KEY_ACHIVEMENT_DETAILS+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";

    // Table Create Statements
    private static final String CREATE_TABLE_HOBBY = "CREATE TABLE "
            + TABLE_HOBBY
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_HOBBY+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";

    // Table Create Statements
    private static final String CREATE_TABLE_LANGUAGES = "CREATE TABLE "
            + TABLE_LANGUAGES
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_LANGUAGES+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";


    // Table Create Statements
    private static final String CREATE_TABLE_REFERENCES = "CREATE TABLE "
            + TABLE_REFERENCE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_REFER_NAME+ " TEXT,"
            + KEY_REFER_DESIGNATION+ " TEXT,"
            + KEY_REFER_ORGANIZATION+ " TEXT,"
            + KEY_REFER_EMAIL+ " TEXT,"
            + KEY_REFER_PHONE+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";

    // Table Create Statements
    private static final String CREATE_TABLE_DECLARATION = "CREATE TABLE "
            + TABLE_DECLARATION
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_USERID+ " INTEGER,"
            + KEY_DECLARATION+ " TEXT,"
            + KEY_DATE+ " TEXT,"
            + KEY_PLACE+ " TEXT,"
            + KEY_CREATED_AT + " DATETIME"
            + ")";

    /**
     * Opens the database file named by DATABASE_NAME with the default cursor factory (null) and
     * schema version 3. SQLiteOpenHelper compares this literal 3 with the version stored in the
     * file: it calls onCreate for a new file and onUpgrade when the stored number is lower.
     */
    public CVDatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, 3);
    }

    /**
     * Runs once when the file has no schema yet and creates all twelve tables. Each id column is
     * INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserts that leave id out get the
     * next rowid automatically, and insert() returns it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_USERS);
        // No table references another at the SQL level, so the order of these CREATE statements
        // has no effect.
        db.execSQL(CREATE_TABLE_CONTACT_INFORMATION);
        db.execSQL(CREATE_TABLE_CAREER_OBJ);
        db.execSQL(CREATE_TABLE_EDUCATION);
        db.execSQL(CREATE_TABLE_WORK_EXPERIENCE);
        db.execSQL(CREATE_TABLE_PROJECTS);
        db.execSQL(CREATE_TABLE_SKILLS);
        db.execSQL(CREATE_TABLE_ACHIEVEMENTS);
        db.execSQL(CREATE_TABLE_HOBBY);
        db.execSQL(CREATE_TABLE_LANGUAGES);
        db.execSQL(CREATE_TABLE_REFERENCES);
        db.execSQL(CREATE_TABLE_DECLARATION);

    }


    /**
     * Drops all twelve tables and rebuilds them through onCreate without reading oldVersion or
     * newVersion. Any increase of the version passed to the constructor therefore discards every
     * stored profile and section row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed even for a table that an earlier schema never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT_INFORMATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAREER_OBJECTIVE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EDUCATION_QUALIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORK_EXPERIENCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROJECTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILLS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACHIEVEMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOBBY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REFERENCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DECLARATION);
        // Must come after the drops: the CREATE statements have no IF NOT EXISTS, so running them
        // while the old tables remain would raise an SQL error.
        onCreate(db);
    }

    /*
    [Note: Creating a new record corresponds to new profile, so create record in
    TABLE_USERS table which is used for storing all profile details.]
    */
    public long addProfile(String name) {
        // Inserts one users row holding the name and the current time. It does not store the new
        // id in Const.profileId, so the section methods only act on this profile once the caller
        // puts the returned id there.
        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must equal column names from the CREATE statements; an unknown column makes the
        // insert fail.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_CREATED_AT, getDateTime());

        // SQLiteDatabase.insert returns the new rowid, which here is the id column, or -1 when the
        // insert fails.
        long id = db.insert(TABLE_USERS, null, values);

        return id;
    }

    // Updating Profile
    public long updateProfile(long profile_id, String name) {
        // Overwrites the name and sets created_at to the current time, so after an edit the column
        // holds the time of the last update, not of creation. The result is the number of rows
        // matched by id, widened to long: 1 for an existing profile, 0 for an unknown id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_CREATED_AT, getDateTime());

        // updated row
        return db.update(TABLE_USERS, values, KEY_ID + " = ?", new String[] { String.valueOf(profile_id) });
    }

    /**--[START] CONTACT INFORMATION TABLE**/
    // Add Contact Information
    public long addContactInformation(ContactInformation book) {
        // Inserts a new contact row on every call, even if the current profile already has one.
        // updateContactInformation is the method that changes an existing row in place, by that
        // row's own id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The owning profile comes from the shared Const.profileId, not from the pojo, so the row
        // belongs to whichever profile is selected when the call runs.
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_NAME, book.getName());
        values.put(KEY_PHONE, book.getPhone());
        values.put(KEY_EMAIL, book.getEmail());
        values.put(KEY_ADDRESS, book.getAddress());
        values.put(KEY_PINCODE, book.getPincode());
        values.put(KEY_CITY, book.getCity());
        values.put(KEY_STATE, book.getState());
        values.put(KEY_COUNTRY,book.getCountry());
        values.put(KEY_GENDER,book.getGender());
        values.put(KEY_MARITAL_STATUS,book.getMaritalStatus());
        values.put(KEY_DOB,book.getDob());
        values.put(KEY_RELIGION,book.getReligion());
        values.put(KEY_URL,book.getUrl());
        values.put(KEY_PICTURE,book.getPicture());
        values.put(KEY_SIGNATURE,book.getSignature());
        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long contact_information_id = db.insert(TABLE_CONTACT_INFORMATION, null, values);

        return contact_information_id;
    }

    // Add Contact Information without religion and url
    public long addContactInformation_old(ContactInformation book) {
        // Writes the same columns as addContactInformation except religion and url, which stay
        // NULL. getContactInformation then reads them as null strings through getString.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_NAME, book.getName());
        values.put(KEY_PHONE, book.getPhone());
        values.put(KEY_EMAIL, book.getEmail());
        values.put(KEY_ADDRESS, book.getAddress());
        values.put(KEY_PINCODE, book.getPincode());
        values.put(KEY_CITY, book.getCity());
        values.put(KEY_STATE, book.getState());
        values.put(KEY_COUNTRY,book.getCountry());
        values.put(KEY_GENDER,book.getGender());
        values.put(KEY_MARITAL_STATUS,book.getMaritalStatus());
        values.put(KEY_DOB,book.getDob());
        values.put(KEY_PICTURE,book.getPicture());
        values.put(KEY_SIGNATURE,book.getSignature());
        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long contact_information_id = db.insert(TABLE_CONTACT_INFORMATION, null, values);

        return contact_information_id;
    }

    // Updating Contact Information
    public int updateContactInformation(ContactInformation book) {
        // Matches on book.getId(), the contact row's own id, and also rewrites user_id from
        // Const.profileId. If a different profile is selected when this runs, the row moves to
        // that profile. The return value is the affected row count.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_NAME, book.getName());
        values.put(KEY_PHONE, book.getPhone());
        values.put(KEY_EMAIL, book.getEmail());
        values.put(KEY_ADDRESS, book.getAddress());
        values.put(KEY_PINCODE, book.getPincode());
        values.put(KEY_CITY, book.getCity());
        values.put(KEY_STATE, book.getState());
        values.put(KEY_COUNTRY,book.getCountry());
        values.put(KEY_GENDER,book.getGender());
        values.put(KEY_MARITAL_STATUS,book.getMaritalStatus());
        values.put(KEY_RELIGION,book.getReligion());
        values.put(KEY_URL,book.getUrl());
        values.put(KEY_DOB,book.getDob());
        values.put(KEY_PICTURE,book.getPicture());
        values.put(KEY_SIGNATURE,book.getSignature());
        values.put(KEY_CREATED_AT, getDateTime());

        // updated row
        return db.update(TABLE_CONTACT_INFORMATION, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Contact Information List
    public ArrayList<ContactInformation> getProfileList() {

        // Builds one summary entry per users row. Id and name come from the users cursor; email,
        // phone, country and picture come from that profile's contact row, or are empty strings
        // when it has none.
        ContactInformation book;
        ArrayList<ContactInformation> bookList = new ArrayList<>();
        // There is no ORDER BY, so the list follows whatever row order SQLite returns for the
        // users table.
        String selectQuery = "SELECT * FROM "+ TABLE_USERS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new ContactInformation();
                ContactInformation book2 = new ContactInformation();

                // Side effect: the shared Const.profileId is overwritten with each profile id in
                // turn, because getContactInformation filters on that field. After the loop it
                // holds the last row's id (users 1, 2 and 5 leave it at 5). It stays unchanged
                // only when the users table is empty.
                Const.profileId=(c.getInt(c.getColumnIndex(KEY_ID)));

                // Replaces the placeholder object built just above. getContactInformation returns
                // null when the profile has no contact row, and the branch below handles that
                // case.
                book2 = getContactInformation();
                // Id and name are taken from the users cursor c, not from the contact row, so the
                // entry's id is the profile id.
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setName((c.getString(c.getColumnIndex(KEY_NAME))));

                if(book2!=null){
                    book.setEmail(book2.getEmail());
                    book.setPhone(book2.getPhone());
                    book.setCountry(book2.getCountry());
                    book.setPicture(book2.getPicture());
                }else{
                    // Profiles without contact details get empty strings rather than null, so
                    // these four fields are never null in the returned list.
                    book.setEmail("");
                    book.setPhone("");
                    book.setCountry("");
                    book.setPicture("");
                }

                bookList.add(book);
            } while (c.moveToNext());
        }
        c.close();
        return bookList;
    }

    // Getting Contact Information
    public ContactInformation getContactInformation() {

        // Starts as null and is replaced for every matching row. The result is therefore null when
        // nothing matches and the last row's values when the profile has several contact rows.
        ContactInformation book = null;
        // Filters on the current Const.profileId, which is concatenated into the SQL text as a
        // number, so that field must be set before the call.
        String selectQuery = "SELECT * FROM "+ TABLE_CONTACT_INFORMATION+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new ContactInformation();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setName((c.getString(c.getColumnIndex(KEY_NAME))));
                book.setEmail((c.getString(c.getColumnIndex(KEY_EMAIL))));
                book.setPhone((c.getString(c.getColumnIndex(KEY_PHONE))));
                book.setAddress((c.getString(c.getColumnIndex(KEY_ADDRESS))));
                book.setDob((c.getString(c.getColumnIndex(KEY_DOB))));
                book.setMaritalStatus((c.getInt(c.getColumnIndex(KEY_MARITAL_STATUS))));
                book.setCity((c.getString(c.getColumnIndex(KEY_CITY))));
                book.setState((c.getString(c.getColumnIndex(KEY_STATE))));
                book.setReligion((c.getString(c.getColumnIndex(KEY_RELIGION))));
                book.setUrl((c.getString(c.getColumnIndex(KEY_URL))));
                book.setCountry((c.getString(c.getColumnIndex(KEY_COUNTRY))));
                book.setPincode((c.getString(c.getColumnIndex(KEY_PINCODE))));
                book.setPicture((c.getString(c.getColumnIndex(KEY_PICTURE))));
                book.setSignature((c.getString(c.getColumnIndex(KEY_SIGNATURE))));

                // Folds the stored value: 0 stays 0 and any other value becomes 1. For example, a
                // stored 2 is returned as 1.
                int gender = c.getInt(c.getColumnIndex(KEY_GENDER));
                if (gender == 0)
                {
                    book.setGender(0);
                }else {
                    book.setGender(1);
                }

            } while (c.moveToNext());
        }
        c.close();
        return book;
    }

    // Delete Contact Information
    public void deleteContactInformation(long book_id) {
        // Deletes by the contact row's own id, not by profile. Other contact rows of the same
        // profile are untouched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACT_INFORMATION, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }

    /**
     * Fetches the helper's readable database and closes it if it is open. If no connection existed
     * yet, getReadableDatabase opens one first only for it to be closed. The next method called
     * here opens a connection again through the helper.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()){
            db.close();
        }
    }

    // Delete Profile Information
    public void deleteProfile(long book_id) {
        // Removes only the users row whose id equals book_id; the section rows are removed by the
        // statements below.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USERS, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });

        // The profile's contact, career objective and declaration rows are matched by user_id.
        String[] userArgs = new String[] { String.valueOf(book_id) };
        db.delete(TABLE_CONTACT_INFORMATION, KEY_USERID + " = ?", userArgs);
        db.delete(TABLE_CAREER_OBJECTIVE, KEY_USERID + " = ?", userArgs);
        db.delete(TABLE_DECLARATION, KEY_USERID + " = ?", userArgs);
        // These eight helpers find their rows through the getters, which filter on Const.profileId
        // rather than book_id, so they clear the sections of whichever profile is currently
        // selected. Book_id and Const.profileId must be equal for the whole profile to go. Every
        // delete runs as a separate statement, and no transaction encloses them.
        deleteAllEducationDetails();
        deleteAllWorkExperience();
        deleteAllProjectDescription();
        deleteAllSkills();
        deleteAllAchievements();
        deleteAllHobby();
        deleteAllLanguages();
        deleteAllReferences();

    }

    /**--END CONTACT INFORMATION TABLE**/


    /**--[START] EDUCATION QUALIFICATION TABLE**/
    // Add Education Details
    public long addEducationDetails(EducationQualification book) {
        // Inserts a new education row for the current Const.profileId and returns its id, or -1 on
        // failure. Created_at is not set here, so it stays NULL.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_INSTITUTE, book.getInstitute());
        values.put(KEY_QUALIFICATION, book.getQualification());
        values.put(KEY_UNIVERSITY, book.getUniversity());
        values.put(KEY_PERCENTAGE_FLAG, book.getPercentage_flag());
        values.put(KEY_PERCENTAGE, book.getPercentage());
        values.put(KEY_PASSING_YEAR_FLAG, book.getPassing_year_flag());
        values.put(KEY_PASSING_YEAR, book.getPassing_year());

        long education_details_id = db.insert(TABLE_EDUCATION_QUALIFICATION, null, values);

        return education_details_id;
    }

    // Updating Education Details
    public long updateEducationDetails(EducationQualification book) {
        // Rewrites every education column of the row whose id is book.getId(), including user_id
        // taken from Const.profileId. It returns the affected row count, 0 or 1, widened to long.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_INSTITUTE, book.getInstitute());
        values.put(KEY_QUALIFICATION, book.getQualification());
        values.put(KEY_UNIVERSITY, book.getUniversity());
        values.put(KEY_PERCENTAGE_FLAG, book.getPercentage_flag());
        values.put(KEY_PERCENTAGE, book.getPercentage());
        values.put(KEY_PASSING_YEAR_FLAG, book.getPassing_year_flag());
        values.put(KEY_PASSING_YEAR, book.getPassing_year());

        // updated row
        return db.update(TABLE_EDUCATION_QUALIFICATION, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Education Details
    public ArrayList<EducationQualification> getEducationDetails() {

        // Returns one pojo per matching row in cursor order, or an empty list when the current
        // profile has no education rows; the result is never null.
        EducationQualification book;
        ArrayList<EducationQualification> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_EDUCATION_QUALIFICATION+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new EducationQualification();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setInstitute((c.getString(c.getColumnIndex(KEY_INSTITUTE))));
                book.setQualification((c.getString(c.getColumnIndex(KEY_QUALIFICATION))));
                book.setUniversity((c.getString(c.getColumnIndex(KEY_UNIVERSITY))));
                // Both flags are read with getInt, so they come back as the same integers that
                // addEducationDetails stored.
                book.setPercentage_flag((c.getInt(c.getColumnIndex(KEY_PERCENTAGE_FLAG))));
                book.setPercentage((c.getString(c.getColumnIndex(KEY_PERCENTAGE))));
                book.setPassing_year_flag((c.getInt(c.getColumnIndex(KEY_PASSING_YEAR_FLAG))));
                book.setPassing_year((c.getString(c.getColumnIndex(KEY_PASSING_YEAR))));
                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }

    // Delete Education Details
    public void deleteEducationDetails(long book_id) {
        // Deletes a single education row by its own id, whatever profile it belongs to.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EDUCATION_QUALIFICATION, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }

    /**
     * Clears the current profile's education rows: it fetches them through getEducationDetails, so
     * it uses the same Const.profileId filter, then deletes each one by id. With no rows, the loop
     * does nothing.
     */
    public void deleteAllEducationDetails() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<EducationQualification> bookList = new ArrayList<>();
        bookList.addAll(getEducationDetails());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_EDUCATION_QUALIFICATION, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END EDUCATION QUALIFICATION TABLE**/


    /**--[START] CAREER OBJECTIVE TABLE**/
    // Add Career Objective
    public long addCareerObjective(CareerObjective book) {
        // Inserts another row even if the profile already has a career objective.
        // getCareerObjective would then return only the last row the cursor yields.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_CAREER_OBJ_INFO, book.getCareer_obj_info());
        values.put(KEY_CAREER_OBJ_TAG, book.getTag());

        long career_objective_id = db.insert(TABLE_CAREER_OBJECTIVE, null, values);

        return career_objective_id;
    }

    // Update Career Objective
    public long updateCareerObjective(CareerObjective book) {
        // Updates by the row's own id and reassigns user_id to the current Const.profileId. It
        // returns 1 if the row exists and 0 otherwise.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_CAREER_OBJ_INFO, book.getCareer_obj_info());
        values.put(KEY_CAREER_OBJ_TAG, book.getTag());

        // updated row
        return db.update(TABLE_CAREER_OBJECTIVE, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Career Objective
    public CareerObjective getCareerObjective() {

        // Returns null when the current profile has no career objective, otherwise a pojo filled
        // from the last matching row.
        CareerObjective book = null;
        String selectQuery = "SELECT * FROM "+ TABLE_CAREER_OBJECTIVE+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new CareerObjective();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setCareer_obj_info((c.getString(c.getColumnIndex(KEY_CAREER_OBJ_INFO))));
                book.setTag((c.getInt(c.getColumnIndex(KEY_CAREER_OBJ_TAG))));
            } while (c.moveToNext());
        }
        return book;
    }
    // Delete Career Objective
    public void deleteCareerObjective(long book_id) {
        // Deletes one career objective row by its own id. deleteProfile removes them all through
        // user_id instead.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CAREER_OBJECTIVE, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }

    /**--END CAREER OBJECTIVE TABLE**/


    /**--[START] WORK EXPERIENCE TABLE**/
    // Add Work Experience
    public long addWorkExperience(WorkExperience book) {
        // Inserts a work experience row for the current profile. The still flag and the from and
        // to year texts are stored exactly as the pojo returns them, with no check between them
        // here.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_COMPANY_NAME, book.getCompany_name());
        values.put(KEY_JOB_TITLE, book.getJob_title());
        values.put(KEY_JOB_DESCRIPTION, book.getJob_description());
        values.put(KEY_STILL_FLAG, book.getStill_work_flag());
        values.put(KEY_FROM_YEAR, book.getFrom_year());
        values.put(KEY_TO_YEAR, book.getTo_year());

        long work_experience_id = db.insert(TABLE_WORK_EXPERIENCE, null, values);

        return work_experience_id;
    }

    // Updating Work Experience
    public long updateWorkExperience(WorkExperience book) {
        // Updates all work columns of the row with book.getId() and moves it to the current
        // Const.profileId. It returns the affected row count.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_COMPANY_NAME, book.getCompany_name());
        values.put(KEY_JOB_TITLE, book.getJob_title());
        values.put(KEY_JOB_DESCRIPTION, book.getJob_description());
        values.put(KEY_STILL_FLAG, book.getStill_work_flag());
        values.put(KEY_FROM_YEAR, book.getFrom_year());
        values.put(KEY_TO_YEAR, book.getTo_year());

        // updated row
        return db.update(TABLE_WORK_EXPERIENCE, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Work Experience
    public ArrayList<WorkExperience> getWorkExperience() {

        // Collects every work experience row of the current profile in cursor order; the list is
        // empty, never null, when there are none.
        WorkExperience book;
        ArrayList<WorkExperience> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_WORK_EXPERIENCE+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new WorkExperience();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setCompany_name((c.getString(c.getColumnIndex(KEY_COMPANY_NAME))));
                book.setJob_title((c.getString(c.getColumnIndex(KEY_JOB_TITLE))));
                book.setJob_description((c.getString(c.getColumnIndex(KEY_JOB_DESCRIPTION))));
                book.setStill_work__flag((c.getInt(c.getColumnIndex(KEY_STILL_FLAG))));
                book.setFrom_year((c.getString(c.getColumnIndex(KEY_FROM_YEAR))));
                book.setTo_year((c.getString(c.getColumnIndex(KEY_TO_YEAR))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }

    // Delete Work Experience
    public void deleteWorkExperience(long book_id) {
        // Deletes one work experience row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WORK_EXPERIENCE, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**
     * Uses the same pattern as deleteAllEducationDetails: it reads the current profile's rows
     * through getWorkExperience and deletes them one statement per id.
     */
    public void deleteAllWorkExperience() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<WorkExperience> bookList = new ArrayList<>();
        bookList.addAll(getWorkExperience());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_WORK_EXPERIENCE, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }

    /**--END WORK EXPERIENCE TABLE**/


    /**--[START] PROJECT DESCRIPTION TABLE**/
    // Add Project Description
    public long addProjectDescription(ProjectDescription book) {
        // Inserts a project row for the current profile. The team member value goes into the
        // INTEGER-declared totalmember column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_PROJECT_NAME, book.getProject_name());
        values.put(KEY_PROJECT_DETAILS, book.getProject_detail());
        values.put(KEY_ROLE, book.getRole());
        values.put(KEY_DURATION, book.getProject_duration());
        values.put(KEY_TOTAL_MEMBER, book.getTeam_member());

        long project_description_id = db.insert(TABLE_PROJECTS, null, values);

        return project_description_id;
    }

    // Updating Project Description
    public long updateProjectDescription(ProjectDescription book) {
        // Rewrites every project column of the row with book.getId(), including user_id from
        // Const.profileId, and returns 0 or 1.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_PROJECT_NAME, book.getProject_name());
        values.put(KEY_PROJECT_DETAILS, book.getProject_detail());
        values.put(KEY_ROLE, book.getRole());
        values.put(KEY_DURATION, book.getProject_duration());
        values.put(KEY_TOTAL_MEMBER, book.getTeam_member());

        // updated row
        return db.update(TABLE_PROJECTS, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Project Description
    public ArrayList<ProjectDescription> getProjectDescription() {

        // Collects all project rows for the current Const.profileId; the result is an empty list
        // when there are none.
        ProjectDescription book;
        ArrayList<ProjectDescription> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_PROJECTS+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new ProjectDescription();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setProject_name((c.getString(c.getColumnIndex(KEY_PROJECT_NAME))));
                book.setProject_detail((c.getString(c.getColumnIndex(KEY_PROJECT_DETAILS))));
                book.setRole((c.getString(c.getColumnIndex(KEY_ROLE))));
                book.setProject_duration((c.getString(c.getColumnIndex(KEY_DURATION))));
                // getString on an INTEGER column returns its decimal text, which is how a stored
                // team count such as 4 reaches the pojo as a string.
                book.setTeam_member((c.getString(c.getColumnIndex(KEY_TOTAL_MEMBER))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }
    // Delete Project Description
    public void deleteProjectDescription(long book_id) {
        // Deletes one project row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROJECTS, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }

    /**
     * Deletes each project returned by getProjectDescription, so only rows of the current
     * Const.profileId are removed.
     */
    public void deleteAllProjectDescription() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<ProjectDescription> bookList = new ArrayList<>();
        bookList.addAll(getProjectDescription());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_PROJECTS, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END PROJECT DESCRIPTION TABLE**/


    /**--[START] SKILL DESCRIPTION TABLE**/
    // Add Skill Description
    public long addSkills(Skills book) {
        // Inserts a skill row for the current profile and returns its id, or -1 if the insert
        // fails.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_SKILL_TITLE, book.getSkill_title());
        values.put(KEY_SKILL_DETAILS, book.getSkill_detaile());

        long skill_description_id = db.insert(TABLE_SKILLS, null, values);

        return skill_description_id;
    }
    // Updating Skill Description
    public long updateSkills(Skills book) {
        // Updates title and details of the skill with book.getId() and reassigns it to the current
        // Const.profileId.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_SKILL_TITLE, book.getSkill_title());
        values.put(KEY_SKILL_DETAILS, book.getSkill_detaile());

        // updated row
        return db.update(TABLE_SKILLS, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }
    // Getting Skill Description
    public ArrayList<Skills> getSkills() {

        // Returns every skill row of the current profile, or an empty list.
        Skills book;
        ArrayList<Skills> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_SKILLS+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new Skills();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setSkill_title((c.getString(c.getColumnIndex(KEY_SKILL_TITLE))));
                book.setSkill_detaile((c.getString(c.getColumnIndex(KEY_SKILL_DETAILS))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }
    // Delete Skill Description
    public void deleteSkills(long book_id) {
        // Deletes one skill row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SKILLS, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**
     * Removes the current profile's skills by deleting each id that getSkills returns.
     */
    public void deleteAllSkills() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<Skills> bookList = new ArrayList<>();
        bookList.addAll(getSkills());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_SKILLS, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END SKILL DESCRIPTION TABLE**/


    /**--[START] ACHIEVEMENTS DESCRIPTION TABLE**/
    // Add ACHIEVEMENTS Description
    public long addAchievements(Achievements book) {
        // Inserts an achievement row for the current profile; created_at is left NULL, as in the
        // other section inserts.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_ACHIVEMENT_TITLE, book.getAchievement_title());
        values.put(KEY_ACHIVEMENT_DETAILS, book.getAchievement_detail());

        long achivement_description_id = db.insert(TABLE_ACHIEVEMENTS, null, values);

        return achivement_description_id;
    }
    // Updating ACHIEVEMENTS Description
    public long updateAchievements(Achievements book) {
        // Updates title and details of the achievement with book.getId(), with user_id set again
        // from Const.profileId.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_ACHIVEMENT_TITLE, book.getAchievement_title());
        values.put(KEY_ACHIVEMENT_DETAILS, book.getAchievement_detail());

        // updated row
        return db.update(TABLE_ACHIEVEMENTS, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }
    // Getting ACHIEVEMENTS Description
    public ArrayList<Achievements> getAchievements() {

        // Returns all achievement rows of the current profile in cursor order.
        Achievements book;
        ArrayList<Achievements> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_ACHIEVEMENTS+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new Achievements();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setAchievement_title((c.getString(c.getColumnIndex(KEY_ACHIVEMENT_TITLE))));
                book.setAchievement_detail((c.getString(c.getColumnIndex(KEY_ACHIVEMENT_DETAILS))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }
    // Delete ACHIEVEMENTS Description
    public void deleteAchievements(long book_id) {
        // Deletes one achievement row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ACHIEVEMENTS, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**
     * Deletes each achievement of the current profile, one statement per row id.
     */
    public void deleteAllAchievements() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<Achievements> bookList = new ArrayList<>();
        bookList.addAll(getAchievements());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_ACHIEVEMENTS, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END ACHIEVEMENTS DESCRIPTION TABLE**/


    /**--[START] HOBBY DESCRIPTION TABLE**/
    // Add Hobby
    public long addHobby(Hobby book) {
        // Each hobby is its own row with a single text column, so a profile's hobbies are added
        // one call at a time.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_HOBBY, book.getHobby());

        long hobby_description_id = db.insert(TABLE_HOBBY, null, values);

        return hobby_description_id;
    }
    // Updating Hobby
    public long updateHobby(Hobby book) {
        // Replaces the hobby text of the row with book.getId() and moves the row to the current
        // profile.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_HOBBY, book.getHobby());

        // updated row
        return db.update(TABLE_HOBBY, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Hobby
    public ArrayList<Hobby> getHobby() {

        // Returns one Hobby per row of the current profile; the list is empty when none are
        // stored.
        Hobby book;
        ArrayList<Hobby> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_HOBBY+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new Hobby();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setHobby((c.getString(c.getColumnIndex(KEY_HOBBY))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }

    // Delete Hobby
    public void deleteHobby(long book_id) {
        // Deletes one hobby row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HOBBY, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**
     * Clears the current profile's hobbies by deleting each id returned by getHobby.
     */
    public void deleteAllHobby() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<Hobby> bookList = new ArrayList<>();
        bookList.addAll(getHobby());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_HOBBY, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END HOBBY DESCRIPTION TABLE**/


    /**--[START] LANGUAGE DESCRIPTION TABLE**/
    // Add Language
    public long addLanguages(Languages book) {
        // Each language is its own row, so a profile's languages are added one call at a time.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_LANGUAGES, book.getLanguage());

        long language_description_id = db.insert(TABLE_LANGUAGES, null, values);

        return language_description_id;
    }
    // Updating Language
    public long updateLanguages(Languages book) {
        // Replaces the language text of the row with book.getId() and sets user_id from
        // Const.profileId.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_LANGUAGES, book.getLanguage());

        // updated row
        return db.update(TABLE_LANGUAGES, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Language
    public ArrayList<Languages> getLanguages() {

        // Returns one Languages pojo per row of the current profile.
        Languages book;
        ArrayList<Languages> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_LANGUAGES+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new Languages();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setLanguage((c.getString(c.getColumnIndex(KEY_LANGUAGES))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }

    // Delete Language
    public void deleteLanguages(long book_id) {
        // Deletes one language row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LANGUAGES, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**
     * Removes every language row of the current profile through the ids that getLanguages returns.
     */
    public void deleteAllLanguages() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<Languages> bookList = new ArrayList<>();
        bookList.addAll(getLanguages());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_LANGUAGES, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END LANGUAGE DESCRIPTION TABLE**/


    /**--[START] REFERENCE DESCRIPTION TABLE**/
    // Add Reference Details
    public long addReferences(References book) {
        // Inserts one reference, with name, designation, organization, email and phone, for the
        // current profile.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_REFER_NAME, book.getRefer_name());
        values.put(KEY_REFER_DESIGNATION, book.getRefer_designation());
        values.put(KEY_REFER_ORGANIZATION, book.getRefer_organization());
        values.put(KEY_REFER_EMAIL, book.getRefer_email());
        values.put(KEY_REFER_PHONE, book.getRefer_phone());

        long reference_description_id = db.insert(TABLE_REFERENCE, null, values);

        return reference_description_id;
    }
    // Updating Reference Details
    public long updateReferences(References book) {
        // Updates all five reference fields of the row with book.getId() and reassigns its owner
        // to Const.profileId.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_REFER_NAME, book.getRefer_name());
        values.put(KEY_REFER_DESIGNATION, book.getRefer_designation());
        values.put(KEY_REFER_ORGANIZATION, book.getRefer_organization());
        values.put(KEY_REFER_EMAIL, book.getRefer_email());
        values.put(KEY_REFER_PHONE, book.getRefer_phone());

        // updated row
        return db.update(TABLE_REFERENCE, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Reference Details
    public ArrayList<References> getReferences() {

        // Returns all reference rows of the current profile in cursor order; the list is empty
        // when there are none.
        References book;
        ArrayList<References> bookList = new ArrayList<>();
        String selectQuery = "SELECT * FROM "+ TABLE_REFERENCE+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new References();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setRefer_name((c.getString(c.getColumnIndex(KEY_REFER_NAME))));
                book.setRefer_designation((c.getString(c.getColumnIndex(KEY_REFER_DESIGNATION))));
                book.setRefer_organization((c.getString(c.getColumnIndex(KEY_REFER_ORGANIZATION))));
                book.setRefer_email((c.getString(c.getColumnIndex(KEY_REFER_EMAIL))));
                book.setRefer_phone((c.getString(c.getColumnIndex(KEY_REFER_PHONE))));

                bookList.add(book);
            } while (c.moveToNext());
        }
        return bookList;
    }

    // Delete Reference Details
    public void deleteReferences(long book_id) {
        // Deletes one reference row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REFERENCE, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**
     * Deletes each reference of the current profile found by getReferences.
     */
    public void deleteAllReferences() {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<References> bookList = new ArrayList<>();
        bookList.addAll(getReferences());

        for (int i = 0; i < bookList.size(); i++) {
            db.delete(TABLE_REFERENCE, KEY_ID + " = ?", new String[] { String.valueOf(bookList.get(i).getId()) });
        }
    }
    /**--END REFERENCE DESCRIPTION TABLE**/


    /**--[START] DECLARATION DESCRIPTION TABLE**/
    // Add Declaration
    public long addDeclaration(Declaration book) {
        // Inserts a declaration for the current profile. Because getDeclaration returns a single
        // object, a second insert for the same profile replaces what the getter reports.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, Const.profileId);
        values.put(KEY_DECLARATION, book.getDeclaration());
        values.put(KEY_DATE, book.getDate());
        values.put(KEY_PLACE, book.getPlace());

        long declaration_description_id = db.insert(TABLE_DECLARATION, null, values);

        return declaration_description_id;
    }
    // Updating Declaration
    public long updateDeclaration(Declaration book) {
        // Unlike the other update methods, this one does not write user_id, so the row stays with
        // the profile it already has, whatever Const.profileId holds.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DECLARATION, book.getDeclaration());
        values.put(KEY_DATE, book.getDate());
        values.put(KEY_PLACE, book.getPlace());

        // updated row
        return db.update(TABLE_DECLARATION, values, KEY_ID + " = ?",new String[] { String.valueOf(book.getId()) });
    }

    // Getting Declaration
    public Declaration getDeclaration() {

        // Returns null when the current profile has no declaration, otherwise the last matching
        // row's text, date and place.
        Declaration book = null;
        String selectQuery = "SELECT * FROM "+ TABLE_DECLARATION+" WHERE "+ KEY_USERID +" = "+Const.profileId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                book = new Declaration();
                book.setId((c.getInt(c.getColumnIndex(KEY_ID))));
                book.setDeclaration((c.getString(c.getColumnIndex(KEY_DECLARATION))));
                book.setDate((c.getString(c.getColumnIndex(KEY_DATE))));
                book.setPlace((c.getString(c.getColumnIndex(KEY_PLACE))));
            } while (c.moveToNext());
        }
        return book;
    }

    // Delete Declaration
    public void deleteDeclaration(long book_id) {
        // Deletes one declaration row by its own id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DECLARATION, KEY_ID + " = ?", new String[] { String.valueOf(book_id) });
    }
    /**--END DECLARATION DESCRIPTION TABLE**/


    /**------------- ADDITIONAL HELPER FUNCTION --------------**/
    // get current date time
    private String getDateTime() {
        // Formats the current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock in the device's
        // default time zone. Fixed-width text in this order sorts by time as a plain string, which
        // matters because SQLite stores these DATETIME values as text. A new formatter is made on
        // each call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    /*---END*/
}
