/*
 * Serves as the contacts provider for the tests: query returns every person as a name and number
 * row sorted by name, ignoring projection, selection and sort order. Inserts follow the batch
 * ConService builds: an insert without "data" in the path makes an empty raw contact, and each
 * data insert fills its name or number, adding the person to people once both are set.
 */
package com.lornezo.contactcloud;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's phone book in the tests: phone rows by name, and raw contacts written by batches. */
public class PhoneBook extends ContentProvider {
    public final List<String[]> people = new ArrayList<>(); // {name, number}
    /**
     * Raw contacts by id; ids count up from 1 as raw.size() + 1.
     */
    private final Map<Long, String[]> raw = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        people.stream().sorted((a, b) -> a[0].compareTo(b[0])).forEach(p -> cursor.addRow(p));
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPath().contains("data")) {
            // The id goes back in the returned uri, which lets a batch's back references aim later
            // data inserts at this contact.
            long id = raw.size() + 1;
            raw.put(id, new String[2]);
            return ContentUris.withAppendedId(uri, id);
        }
        String[] person = raw.get(values.getAsLong(Data.RAW_CONTACT_ID));
        // A name row fills slot 0 and any other mimetype, here the phone row, slot 1; DATA1 is the
        // column both StructuredName.DISPLAY_NAME and Phone.NUMBER map to.
        person[StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE)) ? 0 : 1] = values.getAsString(Data.DATA1);
        // The same array is shared with raw and joins people once both slots are filled, so
        // restored contacts show in later queries.
        if (person[0] != null && person[1] != null) people.add(person);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
