package com.elnobex.whatsapfree;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnobex.whatsapfree.Activity.SubcategoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        Device.backendUp();
        device = new Device();
    }

    /**
     * Looked up anew on each call because the current activity changes after taps.
     */
    private RecyclerView grid() {
        return (RecyclerView) device.current().findViewById(R.id.my_recycler_view);
    }

    private int visibility(int id) {
        return device.current().findViewById(id).getVisibility();
    }

    @Test
    public void dpPageListsPictureCategoriesAndATapShowsThatCategorysPictures() throws Exception {
        device.launcher();
        device.tap("btn_dp");
        // waitFor settles in 50 ms steps for up to ten seconds and returns quietly on timeout, so
        // the assertions that follow are what catch a list that never arrived.
        device.waitFor(() -> Device.find(device.current(), "Nature") != null);
        assertTrue(Device.find(device.current(), "Flowers") != null);

        // Tapping the text clicks the row, which opens SubcategoriesActivity with that category's
        // name as its title.
        device.tap("Flowers");
        assertTrue(device.current() instanceof SubcategoriesActivity);
        assertEquals("Flowers", ((SubcategoriesActivity) device.current()).getSupportActionBar().getTitle());
        // Waits for both items, both laid-out rows, and the second image already decoded, since a
        // pixel can only be read once the BitmapDrawable is set.
        device.waitFor(() -> grid().getAdapter().getItemCount() == 2 && grid().getChildCount() == 2
                && ((ImageView) grid().getChildAt(1).findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Sunflower", ((TextView) grid().getChildAt(0).findViewById(R.id.picture_name)).getText().toString());
        assertEquals("Violet", ((TextView) grid().getChildAt(1).findViewById(R.id.picture_name)).getText().toString());
        // Comparing pixel (5, 5) with the same pixel of the stub file shows that the second row's
        // image came from violet.png.
        int color = ((BitmapDrawable) ((ImageView) grid().getChildAt(1).findViewById(R.id.picture)).getDrawable()).getBitmap().getPixel(5, 5);
        assertEquals(BitmapFactory.decodeFile("stubs/backend/data/imgs/violet.png").getPixel(5, 5), color);
    }

    @Test
    public void withTheBackendDownThePanelShowsAndATapLoadsOnceItIsUp() throws Exception {
        // With the backend stopped, the screen's request meets a closed port.
        Device.backendDown();
        device.launch(new Intent(Device.app(), SubcategoriesActivity.class).putExtra("id", "11").putExtra("title", "Nature"));
        device.waitFor(() -> visibility(R.id.rlNoInternetConnection) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.rlNoInternetConnection));
        assertEquals(View.GONE, visibility(R.id.google_progress_for_first_time));

        // backendUp restarts on the same port, so the address the app already uses works again
        // without relaunching the screen.
        Device.backendUp();
        // Tapping the panel retries the request; afterwards both the panel and the first-time
        // spinner must be gone.
        device.tap("rlNoInternetConnection");
        device.waitFor(() -> grid().getAdapter().getItemCount() == 2);
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(R.id.rlNoInternetConnection));
        assertEquals(View.GONE, visibility(R.id.google_progress_for_first_time));
    }

    @Test
    public void aReplyThatIsNotAnArrayHidesTheSpinnerAndShowsThePanel() throws Exception {
        // Launched with no id or title extras; the test expects the spinner hidden, the panel
        // shown and an empty adapter.
        device.launch(new Intent(Device.app(), SubcategoriesActivity.class));
        device.waitFor(() -> visibility(R.id.google_progress_for_first_time) == View.GONE);
        // The extra settle gives any late update time to land before the final checks.
        device.settle(300);
        assertEquals(View.GONE, visibility(R.id.google_progress_for_first_time));
        assertEquals(View.VISIBLE, visibility(R.id.rlNoInternetConnection));
        assertEquals(0, grid().getAdapter().getItemCount());
    }
}
