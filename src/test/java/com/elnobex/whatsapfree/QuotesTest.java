/*
 * Drives the quotes screens of the app under Robolectric, with Device standing in for the user.
 * Each test starts at the launcher screen with the backend up, taps through the screens and checks
 * which activity is in front and what rows or texts it shows. The helpers rows, emptyShown and
 * text all read views of whatever activity Device reports as current, so they only give the wanted
 * screen once the tap that brings it forward has returned. Counts such as ten quotes, five authors
 * and three categories are fixed expectations about the app's quote data.
 */
package com.elnobex.whatsapfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elnobex.whatsapfree.Activity.AuteursActivity;
import com.elnobex.whatsapfree.Activity.CategoryActivity;
import com.elnobex.whatsapfree.Activity.FavoriteActivity;
import com.elnobex.whatsapfree.Activity.QuoteActivity;
import com.elnobex.whatsapfree.Activity.QuotesActivity;
import com.elnobex.whatsapfree.utility.NotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    private Device device;

    /**
     * Every test gets its own Device, already at the launcher screen, so no test depends on where
     * another one stopped.
     */
    @Before
    public void setUp() throws Exception {
        Device.backendUp();
        device = new Device();
        device.launcher();
    }

    /**
     * Reads items through the ListView's adapter rather than its child views, so rows scrolled off
     * screen still count. Each row is the item's toString, which the assertions below expect to be
     * the quote, a newline and "— author".
     */
    private List<String> rows() {
        ListView list = (ListView) device.current().findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so a hidden parent also
     * makes this false.
     */
    private boolean emptyShown() {
        return device.current().findViewById(R.id.empty).isShown();
    }

    /**
     * Buttons are TextViews too, so this also reads a button's label, as the favourite checks do.
     */
    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    @Test
    public void quotesListsEveryQuoteAndATapShowsIt() throws Exception {
        device.tap("btn_quotes");
        assertTrue(device.current() instanceof QuotesActivity);
        // startsWith is needed because the row holds the author line after the quote text.
        assertEquals(10, rows().size());
        assertTrue(rows().get(2).startsWith("Lost time is never found again."));

        device.tap("Lost time is never found again.");
        assertTrue(device.current() instanceof QuoteActivity);
        assertEquals("Lost time is never found again.", text(R.id.quote_text));
        assertEquals("Benjamin Franklin", text(R.id.quote_author));
    }

    @Test
    public void authorsListEachAuthorAndATapListsOnlyTheirQuotes() throws Exception {
        device.tap("btn_authors");
        assertTrue(device.current() instanceof AuteursActivity);
        // Comparing the list's toString checks order as well as content, so the authors must come
        // back in exactly this order.
        assertEquals("[Aristotle, Benjamin Franklin, Franklin D. Roosevelt, Mahatma Gandhi, Socrates]", rows().toString());
        assertFalse(emptyShown());

        device.tap("Mahatma Gandhi");
        assertEquals(2, rows().size());
        for (String row : rows()) {
            // The row is passed as the failure message so a wrong row is named in the report.
            assertTrue(row, row.endsWith("— Mahatma Gandhi"));
        }
    }

    @Test
    public void categoriesShowTheirCountAndATapListsTheirQuotes() throws Exception {
        device.tap("btn_categories");
        assertTrue(device.current() instanceof CategoryActivity);
        // Category rows carry their quote count in parentheses, and the tap below uses that full
        // label.
        assertEquals("[Courage (3), Life (4), Wisdom (3)]", rows().toString());
        assertFalse(emptyShown());

        device.tap("Wisdom (3)");
        assertEquals(3, rows().size());
        assertTrue(rows().contains("Knowing yourself is the beginning of all wisdom.\n— Aristotle"));
    }

    @Test
    public void markingAFavouriteShowsItInFavouritesAndUnmarkingRemovesIt() throws Exception {
        device.tap("btn_favorites");
        assertTrue(device.current() instanceof FavoriteActivity);
        // Favourites start empty because Robolectric gives each test fresh preferences.
        assertEquals(0, rows().size());
        assertTrue(emptyShown());
        device.tap("back");

        // Opens quote 2302 directly by its id extra instead of finding it in a list; the
        // favourites row checked below is the quote this id is expected to hold.
        device.launch(new Intent(Device.app(), QuoteActivity.class).putExtra("id", 2302));
        assertEquals("Add to favourites", text(R.id.btn_favorite));
        device.tap("btn_favorite");
        assertEquals("Remove from favourites", text(R.id.btn_favorite));
        device.tap("back");
        device.tap("btn_favorites");
        assertEquals("[The unexamined life is not worth living.\n— Socrates]", rows().toString());

        // Unmarking from the quote screen and going back must leave the list empty, so the test
        // expects FavoriteActivity to rebuild its rows when it returns to the front, not only when
        // it is created.
        device.tap("The unexamined life");
        device.tap("btn_favorite");
        device.tap("back");
        assertTrue(device.current() instanceof FavoriteActivity);
        assertEquals(0, rows().size());
    }

    @Test
    public void quoteOfTheDayIs2300UntilTheNotificationChoosesOne() throws Exception {
        // Before the alarm has stored any id, quote of the day is expected to show this fixed
        // quote.
        device.tap("btn_qteday");
        assertEquals("Quote of the day", ((QuoteActivity) device.current()).getSupportActionBar().getTitle());
        assertEquals("Be the change that you wish to see in the world.", text(R.id.quote_text));
        device.tap("back");

        // The alarm is expected to store the chosen quote id under the preference key id; 0 is
        // read if nothing was stored.
        device.tap("alarm");
        int chosen = PreferenceManager.getDefaultSharedPreferences(Device.app()).getInt("id", 0);
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getActiveNotifications().length);
        Notification notification = manager.getActiveNotifications()[0].getNotification();
        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent, so its
        // extras can be compared with the stored id.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(chosen, open.getIntExtra("id", 0));
        assertEquals("qteday", open.getStringExtra("mode"));

        device.tap("btn_qteday");
        String shown = text(R.id.quote_text);
        // The notification text starts with the quote, so quote of the day must now show the quote
        // the alarm chose, not the fixed one.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(shown));
        assertEquals(shown, text(R.id.quote_text));
    }

    @Test
    public void notifyServiceDoesNothingWithoutTheNotifyExtra() throws Exception {
        // With no notify extra, the -1 default coming back proves no id was stored, and no
        // notification may be posted.
        Device.startService(new Intent(Device.app(), NotifyService.class));
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(Device.app()).getInt("id", -1));
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void anUnknownQuoteIdShowsAMessage() {
        // An id with no quote must still open the screen and show the message, not fail.
        device.launch(new Intent(Device.app(), QuoteActivity.class).putExtra("id", 99));
        assertEquals("Quote not found", text(R.id.quote_text));
    }
}
