package com.elnobex.whatsapfree;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;

import com.elnobex.whatsapfree.Activity.MainActivity;
import com.elnobex.whatsapfree.Activity.VideoFinaloffActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * A new Device per test, so its activity stack and its list of external intents start empty.
     */
    private Device device;
    /**
     * The files dir plus a subfolder named by the app_name string; PlayerTest.saved builds the
     * same path.
     */
    private final File folder = new File(Device.app().getFilesDir(), Device.app().getString(R.string.app_name));

    @Before
    public void setUp() throws Exception {
        Device.backendUp();
        device = new Device();
    }

    /**
     * Launches the main screen, switches it with displalyFragment(4), and settles 200 ms so the
     * grid adapter is in place before the grid is read.
     */
    private GridView showDownloads() throws Exception {
        MainActivity main = (MainActivity) device.launcher();
        main.displalyFragment(4);
        device.settle(200);
        return (GridView) main.findViewById(R.id.gridview);
    }

    /**
     * Takes the newest external intent as a chooser and returns the share intent it wraps in
     * EXTRA_INTENT.
     */
    private Intent lastShared() {
        return device.external.get(device.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void withNoFolderTheDownloadsPageStaysEmpty() throws Exception {
        GridView grid = showDownloads();
        // Passes whether the grid has no adapter or an empty one, and also requires that no toast
        // was shown.
        assertTrue(grid.getAdapter() == null || grid.getAdapter().getCount() == 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedVideosShowAsCellsAndOneOpensInTheOfflinePlayer() throws Exception {
        File red = new File(folder, "red.mp4");
        File blue = new File(folder, "blue.mp4");
        // Makes the folder first, because Files.copy fails when the target folder does not exist.
        folder.mkdirs();
        Files.copy(new File("stubs/backend/data/video/red.mp4").toPath(), red.toPath());
        Files.copy(new File("stubs/backend/data/video/blue.mp4").toPath(), blue.toPath());

        GridView grid = showDownloads();
        assertEquals(2, grid.getAdapter().getCount());
        // "blue.mp4" is not an id name, so getIdentifier gives 0 and find matches the shown text
        // instead; click then walks up to a clickable parent or performs the grid's item click for
        // that cell.
        device.tap("blue.mp4");
        VideoFinaloffActivity player = (VideoFinaloffActivity) device.current();
        assertEquals("blue.mp4", ((EditText) player.findViewById(R.id.ivinvarking)).getText().toString());
        // The VideoView is the first child of the evp group; this shadow is kept and checked again
        // after leaving the player.
        ShadowVideoView video = shadowOf((VideoView) ((android.view.ViewGroup) player.findViewById(R.id.evp)).getChildAt(0));
        assertEquals(blue.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        device.tap("btndownload");
        // external was empty until now, so index 0 holds the viewer intent that btndownload sent.
        Intent view = device.external.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());

        device.tap("iv_whats");
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        device.tap("iv_instagram");
        assertEquals("Instagram not Installed", ShadowToast.getTextOfLatestToast());
        // This share passes the raw path through Uri.parse, while the allshare check below expects
        // Uri.fromFile, a file-scheme URI.
        assertEquals(Uri.parse(blue.getAbsolutePath()), lastShared().getParcelableExtra(Intent.EXTRA_STREAM));

        // Grants storage up front, so the allshare tap goes straight to sharing instead of first
        // requesting the permission.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.tap("iv_allshare");
        assertEquals(Uri.fromFile(blue), lastShared().getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(lastShared().getPackage());
        device.tap("iv_facebokmessanger");
        assertEquals("Facebook Messanger not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals("com.facebook.orca", lastShared().getPackage());

        device.tap("btn_categories12");
        assertEquals(1, ((ViewPager) device.current().findViewById(R.id.pager)).getCurrentItem());
        // The STOP check uses the shadow captured above, so it confirms that leaving through
        // btn_categories12 stopped the player's own video.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    @Test
    public void backStopsTheOfflinePlayer() throws Exception {
        // The player is the only activity on the stack, so after back Device keeps it there; the
        // checks read isFinishing and the video state from the player directly.
        VideoFinaloffActivity player = (VideoFinaloffActivity) device.launch(new Intent(Device.app(), VideoFinaloffActivity.class)
                .putExtra("link", "/nowhere/red.mp4").putExtra("videonameeeeeee", "red.mp4"));
        device.tap("back");
        assertTrue(player.isFinishing());
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) ((android.view.ViewGroup) player.findViewById(R.id.evp)).getChildAt(0)).getCurrentVideoState());
    }

    @Test
    public void aTokenRefreshLogsTheToken() throws Exception {
        // Launching first gives tap a current activity; token-refresh then starts the service that
        // handles the instance-id event, and the test expects that service's first log line under
        // its tag.
        device.launcher();
        device.tap("token-refresh");
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }
}
