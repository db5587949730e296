/*
 * Sets a daily repeating wake-up alarm that starts NotifyService at the given calendar time. The
 * constructor only looks up the AlarmManager, and nothing is scheduled until run() is called.
 */
package com.elnobex.whatsapfree.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable{
    private final Context context;
    private final Calendar date;
    private final AlarmManager am;

    public AlarmTask(Context context, Calendar date) {
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.context, NotifyService.class);
        intent.putExtra("com.elnobex.whatsapfree.INTENT_NOTIFY", true);
        // Request code 0 and flags 0 give an equal PendingIntent on every call, so a later run
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent pending = PendingIntent.getService(context, 0, intent, 0);
        // RTC_WAKEUP reads the calendar as wall-clock milliseconds and wakes the device. If that
        // start time has already passed, the alarm fires at once and then repeats daily.
        am.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
    }



}
