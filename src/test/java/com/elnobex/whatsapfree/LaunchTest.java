/*
 * Checks the main screen as the launcher opens it: first pager page, seven home buttons on screen,
 * action bar shown, and a daily repeating alarm whose intent targets NotifyService. A second test
 * checks that the "postion" extra picks the starting page and that two home buttons switch pages.
 */
package com.elnobex.whatsapfree;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnobex.whatsapfree.Activity.MainActivity;
import com.elnobex.whatsapfree.utility.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheHomeMenuAndSchedulesTheDailyQuote() throws Exception {
        Device.backendUp();
        Device device = new Device();
        MainActivity main = (MainActivity) device.launcher();

        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // find turns each entry name back into its id and accepts only views that are shown and
        // have a visible rect, so this proves the buttons are on screen, not just inflated.
        int[] buttons = {R.id.btn_quotes, R.id.btn_authors, R.id.btn_favorites, R.id.btn_categories, R.id.btn_qteday, R.id.btn_dp, R.id.btn_video};
        for (int id : buttons) {
            assertNotNull(Device.find(main, main.getResources().getResourceEntryName(id)));
        }
        assertTrue(main.getSupportActionBar().isShowing());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every day, and its first trigger time must lie in the future.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        // The saved intent of the alarm's PendingIntent is the same one Device's "alarm" tap
        // starts as a service.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra(NotifyService.INTENT_NOTIFY, false));
    }

    @Test
    public void opensOnThePageOfThePostionExtraAndHomeButtonsSwitchPages() throws Exception {
        Device device = new Device();
        // A postion extra of 1 opens the pager on item 1 instead of 0.
        MainActivity main = (MainActivity) device.launch(new Intent(Device.app(), MainActivity.class).putExtra("postion", 1));
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // Returns to the home page before each tap; find skips hidden views, so otherwise tap
        // would wait ten seconds and then throw.
        main.displalyFragment(0);
        device.settle(100);
        device.tap("btn_video");
        assertEquals(2, pager.getCurrentItem());
        main.displalyFragment(0);
        device.settle(100);
        device.tap("btn_dp");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pager).getVisibility());
    }
}
