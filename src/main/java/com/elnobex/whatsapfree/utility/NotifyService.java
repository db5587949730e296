/*
 * When the start intent carries the INTENT_NOTIFY flag, opens the database just long enough to
 * draw a random quote and saves its id. It then builds a notification whose tap starts
 * QuoteActivity in quote-of-the-day mode. It stops itself after each start, whether or not a quote
 * was found.
 */
package com.elnobex.whatsapfree.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.elnobex.whatsapfree.Activity.QuoteActivity;
import com.elnobex.whatsapfree.DataBase.DataBaseHandler;
import com.elnobex.whatsapfree.Model.Quote;

/**
 * Started by AlarmTask's alarm with INTENT_NOTIFY: picks the quote of the day, stores its id under
 * "id" in the default preferences (read by the home screen's quote-of-the-day button) and posts a
 * notification that opens it.
 */
public class NotifyService extends Service {
    public static final String INTENT_NOTIFY = "com.elnobex.whatsapfree.INTENT_NOTIFY";
    private static final String CHANNEL_ID = "quote_of_the_day";
    private static final int NOTIFICATION_ID = 2300;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent is null when the system restarts the service; a start without the flag simply
        // stops.
        if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            DataBaseHandler db = new DataBaseHandler(this);
            db.openDataBase();
            Quote quote = db.getRandomQuote();
            db.close();
            // getRandomQuote returns null on an empty table, in which case nothing is stored or
            // shown.
            if (quote != null) {
                // apply writes to disk asynchronously, but the value is in memory at once for
                // readers in this process.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("id", quote.getId()).apply();
                showNotification(quote);
            }
        }
        // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
        // alarms are not cut short.
        stopSelf(startId);
        // The service is not restarted if killed; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    private void showNotification(Quote quote) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(this, QuoteActivity.class);
        open.putExtra("id", quote.getId());
        // "qteday" makes QuoteActivity title itself as the quote of the day.
        open.putExtra("mode", "qteday");
        // Needed because a Service has no activity task to start the activity into.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, so the notification opens the latest quote's id.
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // Android 8.0 and later require a channel; creating a channel that already exists does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Quote of the day", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Quote of the day")
                .setContentText(quote.getText() + " — " + quote.getAuthor())
                .setContentIntent(content)
                .setAutoCancel(true);
        // A fixed id means each new notification replaces the previous one.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
