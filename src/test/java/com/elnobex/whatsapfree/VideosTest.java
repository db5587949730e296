/*
 * Drives the video screens of the app under Robolectric: the category and subcategory lists, the
 * player screen and the random page inside MainActivity. Device supplies taps, waits and the
 * activity stack. shownNames reads RecyclerView rows only once waitFor sees every item bound to a
 * child view. player reaches the VideoView inside VideoFinalActivity's evp, whose shadow records
 * the path and the play state. One test counts live Volley dispatcher threads to check that
 * leaving a list does not leave its request threads running.
 */
package com.elnobex.whatsapfree;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.android.volley.NetworkDispatcher;
import com.elnobex.whatsapfree.Activity.MainActivity;
import com.elnobex.whatsapfree.Activity.VideoFinalActivity;
import com.elnobex.whatsapfree.Activity.VideoSubcategorisActivity;
import com.elnobex.whatsapfree.utility.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private Device device;

    @Before
    public void setUp() throws Exception {
        Device.backendUp();
        // The launcher is not opened here so that a test can take the backend down before the app
        // starts.
        device = new Device();
    }

    /**
     * Relies on ExposureVideoPlayer holding its VideoView as its first child, which its
     * constructor adds.
     */
    static ShadowVideoView player(VideoFinalActivity activity) {
        return shadowOf((VideoView) activity.evp.getChildAt(0));
    }

    private Set<String> shownNames(int list) throws Exception {
        RecyclerView recycler = (RecyclerView) device.current().findViewById(list);
        // The wait holds only when every item has a laid-out child, so a list taller than the
        // screen never satisfies it; that is why one test renders real text sizes.
        device.waitFor(() -> recycler.getAdapter().getItemCount() > 0 && recycler.getChildCount() == recycler.getAdapter().getItemCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((android.widget.TextView) recycler.getChildAt(i).findViewById(R.id.video_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void videoPageListsCategoriesATapListsItsVideosAndAVideoOpensThePlayer() throws Exception {
        device.launcher();
        device.tap("btn_video");
        device.tap("Funny");
        assertTrue(device.current() instanceof VideoSubcategorisActivity);
        assertEquals("Funny", ((VideoSubcategorisActivity) device.current()).getSupportActionBar().getTitle());
        // Sets are compared, so the order in which the rows appear does not matter.
        assertEquals(new HashSet<>(java.util.Arrays.asList("Yellow smile", "Blue joke")), shownNames(R.id.my_recycler_view_sub_cat));

        device.tap("Blue joke");
        VideoFinalActivity player = (VideoFinalActivity) device.current();
        // The player screen shows the tapped video's name in this EditText.
        assertEquals("Blue joke", ((EditText) player.findViewById(R.id.ivinvarking)).getText().toString());
        assertEquals("http://videos.example/App/DpAndStatus/video/blue.mp4", player(player).getVideoPath());
        // START means playback began on opening, without a further tap.
        assertEquals(ShadowVideoView.START, player(player).getCurrentVideoState());
        // The player screen also shows the strip of the same subcategory's videos.
        assertEquals(new HashSet<>(java.util.Arrays.asList("Yellow smile", "Blue joke")), shownNames(R.id.my_recycler_view_sub_cat));
    }

    /**
     * Each started Volley RequestQueue runs its own NetworkDispatcher threads until it is stopped,
     * so a queue left running raises this JVM-wide count.
     */
    private static int requestThreads() {
        int alive = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            alive += thread instanceof NetworkDispatcher && thread.isAlive() ? 1 : 0;
        }
        return alive;
    }

    @Test
    public void leavingAVideoListStopsTheThreadsItStarted() throws Exception {
        device.launcher();
        device.tap("btn_video");
        device.tap("Funny");
        device.tap("back");
        // The baseline is taken after one full visit, so threads already present then, from this
        // list or elsewhere, are not counted against the second visit.
        int afterFirst = requestThreads();
        device.tap("Funny");
        shownNames(R.id.my_recycler_view_sub_cat);
        device.tap("back");
        // Dispatcher threads end some time after their queue is stopped, so the count is polled
        // before the final check.
        device.waitFor(() -> requestThreads() <= afterFirst);
        assertTrue(requestThreads() <= afterFirst);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: legacy ones push the strip below the screen
    public void theStripReplacesThePlayingVideoWithTheTappedOne() throws Exception {
        device.launcher();
        device.tap("btn_video");
        device.tap("Love");
        device.tap("Red heart");
        VideoFinalActivity first = (VideoFinalActivity) device.current();
        shownNames(R.id.my_recycler_view_sub_cat);
        device.tap("Pink rose");
        VideoFinalActivity second = (VideoFinalActivity) device.current();
        // Tapping in the strip finishes the first player and must stop its video before the second
        // one opens.
        assertTrue(first.isFinishing());
        assertEquals(ShadowVideoView.STOP, player(first).getCurrentVideoState());
        assertEquals("http://videos.example/App/DpAndStatus/video/pink.mp4", player(second).getVideoPath());
        // The new player replaces the first instead of stacking on top of it, so the stack stays
        // at three.
        assertEquals(3, device.stack.size());
    }

    @Test
    public void randomPageListsAllVideosAndOpensTheTappedOne() throws Exception {
        MainActivity main = (MainActivity) device.launcher();
        // Page 3 is the random page; the settle lets its load and layout run.
        main.displalyFragment(3);
        device.settle(100);
        Set<String> names = shownNames(R.id.vertical_recycler_view);
        assertEquals(new HashSet<>(java.util.Arrays.asList("Red heart", "Pink rose", "Yellow smile", "Blue joke")), names);
        main.displalyFragment(0); // the page's view is dropped, and built again on return
        device.settle(100);
        main.displalyFragment(3);
        assertEquals(names, shownNames(R.id.vertical_recycler_view));
        // After more settling the adapter must still hold four items, so coming back to the page
        // may not append a second copy of the videos.
        device.settle(300);
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.vertical_recycler_view)).getAdapter().getItemCount());

        device.tap("Yellow smile");
        VideoFinalActivity player = (VideoFinalActivity) device.current();
        // The player's position indexes the static shared list, so that list must hold the random
        // page's videos when the player opens.
        assertEquals("Yellow smile", Global.videoSubcategoriModelArrayList.get(player.position).getVideo_name());
        assertEquals("http://videos.example/App/DpAndStatus/video/yellow.mp4", player(player).getVideoPath());
    }

    @Test
    public void randomPageWithTheBackendDownShowsThePanelAndReloadsOnceUp() throws Exception {
        Device.backendDown();
        MainActivity main = (MainActivity) device.launcher();
        main.displalyFragment(3);
        // The failed load is expected to show this retry text.
        device.waitFor(() -> Device.find(main, "No connection, tap to retry") != null);
        View panel = Device.find(main, "rlNoInternetConnection");
        assertEquals(View.VISIBLE, panel.getVisibility());

        Device.backendUp();
        // Tapping the panel after the backend is back must reload the four videos.
        device.tap("rlNoInternetConnection");
        assertEquals(4, shownNames(R.id.vertical_recycler_view).size());
        // The panel is expected to be removed from the view tree, not merely hidden.
        assertNull(Device.find(main, "rlNoInternetConnection"));
    }
}
