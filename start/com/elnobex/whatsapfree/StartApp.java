/*
 * Runs as a single Robolectric test that scripts one session of the app from system properties and
 * reports what a user would see as prefixed lines on standard output. Device carries the state
 * between steps: every tap goes through it, it is given 1500 ms to settle after the launch and
 * after each tap, and it draws the final screen. After the PNG, the report lists the activity
 * class, its action-bar title, every visible text, the latest toast, intents Device recorded for
 * other apps, active notifications and log lines under the tag MyFirebaseIIDService.
 */
package com.elnobex.whatsapfree;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host (run by start.sh, not by the test suite): starts the backend
 * stand-in unless start.backend=down, launches MainActivity as the launcher does, performs the taps
 * of start.taps ("|" between them) in order, then writes a PNG of the screen to start.screen and
 * prints the foreground activity and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if ("down".equals(System.getProperty("start.backend"))) {
            Device.backendDown();
        } else {
            Device.backendUp();
        }
        Device device = new Device();
        device.launcher();
        device.settle(1500);
        // split takes a regex, so the bar is escaped; an unset property gives a single empty
        // string, which the trim check skips.
        for (String tap : System.getProperty("start.taps", "").split("\\|")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("tap: " + tap.trim());
                try {
                    device.tap(tap.trim());
                } catch (IllegalArgumentException e) {
                    System.out.println("tap failed: " + e.getMessage());
                    break;
                }
                device.settle(1500);
            }
        }
        Activity activity = device.current();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = device.draw();
        // A relative path is resolved against the working directory; the absolute form is what the
        // last line prints.
        File screen = new File(System.getProperty("start.screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        printTexts(decor);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : device.external) {
            // A chooser intent carries the intent it wraps under EXTRA_INTENT, so its extras are
            // printed too; other intents print alone.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("sent to another app: " + intent + (inner == null ? "" : " with " + inner + " " + inner.getExtras()));
        }
        NotificationManager notifications = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : notifications.getActiveNotifications()) {
            System.out.println("notification: " + n.getNotification().extras.getCharSequence("android.title") + ": " + n.getNotification().extras.getCharSequence("android.text"));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseIIDService")) {
            System.out.println("log: " + item.tag + ": " + item.msg);
        }
        System.out.println("screen: " + screen);
    }

    private static void printTexts(View view) {
        // A hidden or fully off-screen view is skipped together with all its children, so only
        // what the screen shows is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // View.NO_ID is -1, so views without an id print their text with no name in front.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            // Newlines become " / " so each text stays on one output line.
            System.out.println("text: " + id + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
