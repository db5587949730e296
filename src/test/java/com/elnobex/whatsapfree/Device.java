package com.elnobex.whatsapfree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StatusBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of the device around the app under Robolectric: it starts the app's activities
 * and services as the system would, taps views as a user would, grants what the app asks for, and
 * runs the backend stand-in.
 */
public class Device {
    private static StatusBackend backend;
    private static int port;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app sent to other apps (share choosers, viewers). */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the backend stand-in (again, on the same port, after backendDown) and points http at it. */
    public static void backendUp() throws Exception {
        if (backend == null) {
            backend = new StatusBackend(new java.io.File("stubs/backend/data"));
        }
        backend.stop();
        port = backend.start(port);
        StatusBackend.useAsProxy(port);
    }

    /** Stops the backend: requests then meet a closed port. */
    public static void backendDown() throws Exception {
        if (backend == null) {
            backendUp();
        }
        backend.stop();
    }

    public Activity launch(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
            stack.add(controller);
            settle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(app(), "com.elnobex.whatsapfree.Activity.MainActivity"));
        return launch(intent);
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets queued work and network replies arrive, for about the given real time. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw();
            sleep(15);
        } while (System.currentTimeMillis() < end);
        follow();
    }

    /** Draws a frame of the foreground screen, as the display does, so that animations move on. */
    public Bitmap draw() {
        View decor = current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
        return frame;
    }

    /** Settles until the condition holds, at most ten seconds. */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    /**
     * Taps the view with that id name, or the shown view with that text, then follows what the tap
     * started. Also: back, up, rotate, alarm, token-refresh, backend:up and backend:down.
     */
    public void tap(String target) throws Exception {
        Activity activity = current();
        switch (target) {
            case "back":
                activity.onBackPressed();
                break;
            case "up":
                shadowOf(activity).clickMenuItem(android.R.id.home);
                break;
            case "rotate":
                boolean land = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
                stack.get(stack.size() - 1).configurationChange(new Configuration(app().getResources().getConfiguration()));
                break;
            case "alarm":
                AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
                startService(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
                break;
            case "token-refresh":
                Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app().getPackageName());
                startService(event.setComponent(new ComponentName(app(), app().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name)));
                break;
            case "backend:up":
                backendUp();
                break;
            case "backend:down":
                backendDown();
                break;
            default:
                waitFor(() -> find(current(), target) != null);
                View view = find(current(), target);
                if (view == null) {
                    throw new IllegalArgumentException("nothing shown to tap: " + target);
                }
                click(view);
        }
        settle(200);
    }

    public static void startService(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /**
     * The shown view with that id name, else the shown text view with that text, else the first
     * whose text starts with it, or null.
     */
    public static View find(Activity activity, String target) {
        View root = activity.getWindow().getDecorView();
        int id = activity.getResources().getIdentifier(target, "id", activity.getPackageName());
        View byId = id == 0 ? null : onScreen(root, id, null, false);
        View byText = byId != null ? byId : onScreen(root, 0, target, false);
        return byText != null ? byText : onScreen(root, 0, target, true);
    }

    private static View onScreen(View view, int id, String text, boolean prefix) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString().trim().toLowerCase() : null;
        if (id != 0 ? view.getId() == id : shown != null && (prefix ? shown.startsWith(text.toLowerCase()) : shown.equals(text.toLowerCase()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = onScreen(group.getChildAt(i), id, text, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable view or list row around it. */
    public static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Starts what the app asked for, grants a requested permission, and closes finished activities. */
    void follow() {
        ShadowActivity shadow = shadowOf(current());
        String[] asked = shadow.getLastRequestedPermission() == null ? null : shadow.getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            shadowOf(app()).grantPermissions(asked);
        }
        Intent next = shadow.getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        if (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                launch(next);
            } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                external.add(next);
            }
        }
        boolean topClosed = false;
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                topClosed |= i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
            }
        }
        if (topClosed) {
            stack.get(stack.size() - 1).resume();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
