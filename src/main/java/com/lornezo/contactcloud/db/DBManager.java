/*
 * Keeps a local SQLite table of contacts waiting to be uploaded, with each row flagged as pending
 * or sent. insert adds a pending row stamped with the current time, getContacts reads back only
 * pending rows, and update marks the given ids as sent. getCount and clear work on the whole
 * table. Rows start as pending because the sent column defaults to 1 and insert never sets it;
 * update writes 2, which removes a row from getContacts.
 */
package com.lornezo.contactcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lornezo.contactcloud.models.ContactModel;
import com.lornezo.contactcloud.models.DBModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBManager extends SQLiteOpenHelper {

    Context context;
    private static final String DATABASE_NAME = "tgbConCloud";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "contacts";
    private static final String Uid = "id";
    private static final String NAME = "name";
    private static final String Number = "number";
    private static final String SENT = "sent";
    private static final String DATE = "date";

    /**
     * The number column is UNIQUE, so inserting a number that is already stored is rejected;
     * SQLiteDatabase.insert then returns -1 instead of throwing. The sent column holds 1 for
     * pending and 2 for sent.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + Uid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " VARCHAR(50), "
            + Number + " VARCHAR(50) UNIQUE, "
            + SENT + " INTEGER DEFAULT 1, "
            + DATE + " VARCHAR(50)"
            + ");";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE);
        } catch (SQLException e) {
            Log.e("dbtgb", "" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL(DROP_TABLE);
            onCreate(db);
        } catch (SQLException e) {

        }

    }

    public void insert(DBModel dbModel) {
        // The date is stored as text formatted for the device locale, so its form changes with the
        // locale.
        String date = DateFormat.getDateTimeInstance().format(new Date());
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NAME, dbModel.getName());
        contentValues.put(Number, dbModel.getNumber());
        contentValues.put(DATE, date);
        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
    }

    /**
     * Returns pending rows in table order. On an empty result moveToFirst fails and isAfterLast is
     * already true, so an empty list comes back. A row that fails to read is logged and skipped,
     * and the loop goes on.
     */
    public ArrayList<ContactModel> getContacts() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The quoted '1' is compared with an INTEGER column; SQLite's column affinity turns it
        // into the number 1, so only pending rows match.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + SENT + " = '1'", null);
        // Column indexes are looked up once and reused for every row.
        int id = cursor.getColumnIndex(Uid);
        int name = cursor.getColumnIndex(NAME);
        int phoneNumber = cursor.getColumnIndex(Number);
        int sent = cursor.getColumnIndex(SENT);
        ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                int receivedId = cursor.getInt(id);
                String receivedName = cursor.getString(name);
                String receivedNumber = cursor.getString(phoneNumber);
                int receivedSent = cursor.getInt(sent);
                ContactModel contactModel = new ContactModel(receivedId, receivedName, receivedNumber, receivedSent);
                contactList.add(contactModel);
            } catch (Exception e) {
                Log.e("select exception", "" + e);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return contactList;
    }

    /**
     * Marks each listed id as sent with one UPDATE per id. Since id is the primary key, each call
     * changes one row, or zero if the id is absent, and that count is logged. An empty list
     * changes nothing.
     */
    public void update(ArrayList<Integer> arrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int a = 0; a < arrayList.size(); a++) {
            ContentValues cv = new ContentValues();
            cv.put(SENT, 2);
            int value = db.update(TABLE_NAME, cv, Uid + " = " + arrayList.get(a), null);
            Log.e("updated", "" + value);
        }

    }

    /**
     * Counts every row, pending and sent alike.
     */
    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + Uid + " FROM " + TABLE_NAME, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        // Removing the table's entry in SQLITE_SEQUENCE resets the AUTOINCREMENT counter, so the
        // next inserted row gets id 1 again.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '"+TABLE_NAME+"'");
        db.close();
    }
}
