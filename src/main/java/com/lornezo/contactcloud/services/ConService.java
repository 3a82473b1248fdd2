/*
 * Takes the two parallel lists from the start intent, builds one batch of inserts for every
 * contact and applies it on a worker thread, so onStartCommand returns at once. After a successful
 * batch notifyRestored posts the count; a failed batch is only logged. Either way the thread stops
 * the service for this startId, and START_NOT_STICKY keeps the system from restarting it without
 * an intent.
 */
package com.lornezo.contactcloud.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lornezo.contactcloud.R;

import java.util.ArrayList;

/**
 * Restores the contacts that ServerCons hands over as the parallel lists "name" and "number"
 * into the phone book, off the main thread, then tells so in a notification and stops.
 */
public class ConService extends Service {
    /**
     * The notification channel id; notifyRestored creates the channel under it only when it is
     * missing.
     */
    private static final String CHANNEL_ID = "001";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<String> name = intent.getStringArrayListExtra("name");
        ArrayList<String> number = intent.getStringArrayListExtra("number");
        new Thread(() -> {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // name and number must have the same length and order; element i of each becomes one
            // contact.
            for (int i = 0; i < name.size(); i++) {
                // The index the raw-contact insert will take in ops, e.g. 0 for the first contact
                // and 3 for the second, since each contact adds three operations; both data rows
                // refer back to it.
                int rawContact = ops.size();
                // A null account type and name make a device-local raw contact.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContact)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name.get(i))
                        .build());
                // The number is stored as a mobile phone entry of the same raw contact.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContact)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number.get(i))
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            }
            try {
                // applyBatch runs the operations together and resolves each back reference to the
                // id created earlier in the same batch, so the order raw contact, then its data
                // rows, must be kept.
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                notifyRestored(name.size());
            } catch (Exception e) {
                Log.e("restore", "" + e);
            }
            // stopSelf(startId) stops the service only if no later start has arrived, so
            // overlapping restores each finish their own batch.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private void notifyRestored(int count) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one only when missing keeps the user's channel
        // settings across restores.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Restore",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With the same id each time, a newer restore notification replaces the earlier one
        // instead of stacking.
        manager.notify(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(count + " contacts restored to your Phone Book.")
                .setAutoCancel(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
