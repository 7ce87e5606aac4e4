/*
 * Keeps, per app widget id, the ringtone chosen for that widget as rows of one SQLite table.
 * WidgetConfigActivity inserts through addDatabaseElement, CustomAppWidgetProvider removes through
 * deleteDatabaseElement, and getDatabaseElement rebuilds a RingtoneItem from the stored columns.
 * Each of these three methods opens its own database handle and closes it before returning.
 */
package com.helper.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meldeto.RingtoneItem;
import com.meldeto.RingtoneItemBuilder;

/**
 * SQLite store of the ringtone each widget plays. Each addDatabaseElement call inserts one row,
 * looked up by the widgetid column.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "widgetUpdateBazaar";

    // Widgets table name
    private static final String TABLE_WIDGETS = "widgets";



    // Widgets Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_WIDGET_ID = "widgetid";
    private static final String KEY_RINGTONE_NAME = "ringtone_name";
    private static final String KEY_RINGTONE_DURRATION = "ringtone_durration";
    private static final String KEY_SOUND_NO = "sound_number";
    private static final String KEY_SOUND_R_ID = "soundR_ID";




    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is the auto-assigned row key; widgetid has no unique constraint, so
        // inserting twice for one widget leaves two rows.
        String CREATE_WIDGETS_TABLE = "CREATE TABLE " + TABLE_WIDGETS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WIDGET_ID + " INTEGER," + KEY_RINGTONE_NAME + " TEXT,"
                + KEY_RINGTONE_DURRATION + " TEXT," + KEY_SOUND_NO + " INTEGER,"+ KEY_SOUND_R_ID + " INTEGER" + ")";



        db.execSQL(CREATE_WIDGETS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETS);

        // Create tables again
        onCreate(db);
    }

    // Adding new widget row
    void addDatabaseElement(DatabaseElement dataElement) {
        SQLiteDatabase db = this.getWritableDatabase();

        RingtoneItem ringtoneItem=dataElement.getRingtoneItem();

        ContentValues values = new ContentValues();
        // The id arrives as a string; the INTEGER affinity of widgetid stores numeric text such as
        // "42" as the integer 42, which the string-bound "=?" lookups below still match.
        values.put(KEY_WIDGET_ID, dataElement.get_widgetID());
        // dataElement must carry a RingtoneItem; only its name, duration, list position and sound
        // resource id are saved, so its image resource ids are not kept.
        values.put(KEY_RINGTONE_NAME, ringtoneItem.getRingtoneName());
        values.put(KEY_RINGTONE_DURRATION, ringtoneItem.getRingtoneDuration());
        values.put(KEY_SOUND_NO, ringtoneItem.getPositionInList());
        values.put(KEY_SOUND_R_ID, ringtoneItem.getSoundFileR_ID());

        // Inserting Row
        db.insert(TABLE_WIDGETS, null, values);
        db.close(); // Closing database connection
    }


     /**
      * Returns a new element even when nothing matches, in which case both fields are null; with
      * several matching rows each pass overwrites the fields, so the last row read wins.
      */
     public DatabaseElement getDatabaseElement(int widgetid) {

         DatabaseElement rez=new DatabaseElement();


        // Select rows for this widget
        String selectQuery = "SELECT * FROM " + TABLE_WIDGETS + " WHERE "+KEY_WIDGET_ID+"=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(widgetid)});

        // looping through all matching rows
        if (cursor.moveToFirst()) {

            do {


                // The id comes from the argument rather than from the row.
                rez.set_widgetID(Integer.toString(widgetid));


                // Rebuilds the item from the four stored columns only; image resource ids stay
                // unset.
                RingtoneItem ringtoneItem=new RingtoneItemBuilder()  .setRingtoneName(cursor.getString(cursor.getColumnIndex(KEY_RINGTONE_NAME))).
                        setSoundFileR_ID(cursor.getInt(cursor.getColumnIndex(KEY_SOUND_R_ID))).
                        setRingtoneDuration(cursor.getString(cursor.getColumnIndex(KEY_RINGTONE_DURRATION))).
                        setRingtonePositionInList(cursor.getInt(cursor.getColumnIndex(KEY_SOUND_NO))).
                        createRingtoneItem();

                rez.setRingtoneItem(ringtoneItem);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        // return object
        return rez;
    }






    // Deleting rows of a single widget
    public void deleteDatabaseElement(int widgetID) {
        Log.i("WidgetAction","Delete database element called for widget id "+Integer.toString(widgetID));
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row for the id; an id with no rows deletes nothing.
        db.delete(TABLE_WIDGETS, KEY_WIDGET_ID + " = ?",
                new String[] { String.valueOf(widgetID)});
        db.close();
    }








}
