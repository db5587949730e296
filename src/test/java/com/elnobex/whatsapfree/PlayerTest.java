/*
 * Exercises VideoFinalActivity in several situations: rotation, closing with up or back, an
 * out-of-range position, the ad slot, downloads with the storage request, cancel and failure, a
 * name that climbs out of the folder, sharing to several apps, and the home and categories
 * buttons. The player is opened either as a user would, from the Love category list, or directly
 * over a one-item Global.videoSubcategoriModelArrayList for links the backend lacks. Saved files
 * land in the app-name folder under the files dir, and shared intents are read back from
 * device.external.
 */
package com.elnobex.whatsapfree;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnobex.whatsapfree.Activity.MainActivity;
import com.elnobex.whatsapfree.Activity.VideoFinalActivity;
import com.elnobex.whatsapfree.Activity.VideoSubcategorisActivity;
import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;
import com.elnobex.whatsapfree.utility.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Device device;
    /**
     * Reassigned whenever a test reopens the player, because the earlier instance stays finishing.
     */
    private VideoFinalActivity player;

    @Before
    public void setUp() throws Exception {
        Device.backendUp();
        device = new Device();
    }

    /** Opens the player on a video of the Love category, as the user does. */
    private void open(String video) throws Exception {
        // Opens the list of category "1" titled Love; tapping the video's text makes Device launch
        // the player, so current() is the new player.
        device.launch(new Intent(Device.app(), VideoSubcategorisActivity.class).putExtra("id", "1").putExtra("title", "Love"));
        device.tap(video);
        player = (VideoFinalActivity) device.current();
    }

    /** Opens the player on one video of the given link, which the backend does not have. */
    private void openLink(String link) {
        // Builds one model with the given link, makes it the whole global list, and launches at
        // position 0 so the player reads that entry.
        VideoSubcategoriModel video = new VideoSubcategoriModel();
        video.setVideo_name("Missing");
        video.setVide_link(link);
        Global.videoSubcategoriModelArrayList = new ArrayList<>(Arrays.asList(video));
        player = (VideoFinalActivity) device.launch(new Intent(Device.app(), VideoFinalActivity.class)
                .putExtra("position", 0).putExtra("link", link).putExtra("videonameeeeeee", "Missing"));
    }

    /**
     * Same folder that GalleryTest fills: the files dir plus the app_name subfolder.
     */
    private File saved(String name) {
        return new File(new File(Device.app().getFilesDir(), Device.app().getString(R.string.app_name)), name);
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    private Intent lastShared() {
        // Also asserts that the newest external intent is a chooser before unwrapping its
        // EXTRA_INTENT.
        Intent chooser = device.external.get(device.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Granting up front skips the permission request, so a click on btndownload starts the
     * download at once.
     */
    private static void grantStorage() {
        shadowOf(Device.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void rotatingHidesTheRestAndUpOrBackStopAndClose() throws Exception {
        open("Red heart");
        // Each rotate flips the qualifiers between land and port and sends the new configuration
        // to the top controller; linearlayout is gone in landscape and back in portrait.
        device.tap("rotate");
        assertEquals(View.GONE, visibility(R.id.linearlayout));
        device.tap("rotate");
        assertEquals(View.VISIBLE, visibility(R.id.linearlayout));

        // After up, Device drops the finishing player and resumes the list, which is why "Red
        // heart" can be tapped again.
        device.tap("up");
        assertTrue(player.isFinishing());
        assertEquals(ShadowVideoView.STOP, VideosTest.player(player).getCurrentVideoState());

        device.tap("Red heart");
        player = (VideoFinalActivity) device.current();
        device.tap("back");
        assertTrue(player.isFinishing());
        assertEquals(ShadowVideoView.STOP, VideosTest.player(player).getCurrentVideoState());
    }

    @Test
    public void aPositionOutsideTheListClosesThePlayer() {
        Global.videoSubcategoriModelArrayList = new ArrayList<>();
        // With an empty list, position 0 is out of range, so the player is already finishing when
        // launch returns.
        player = (VideoFinalActivity) device.launch(new Intent(Device.app(), VideoFinalActivity.class).putExtra("position", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void theAdSlotHoldsTheNativeAdLayoutAndShowsNoAd() throws Exception {
        open("Red heart");
        LinearLayout slot = (LinearLayout) player.findViewById(R.id.nativeads2);
        // The slot holds one inflated layout whose ad choices container and title stay empty, and
        // no adChoicesView is set.
        assertEquals(1, slot.getChildCount());
        assertEquals(0, ((LinearLayout) slot.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals("", ((android.widget.TextView) slot.findViewById(R.id.native_ad_title)).getText().toString());
        assertNull(player.adChoicesView);
    }

    @Test
    public void downloadAsksForStorageThenSavesTheVideoAndOpensItOnceSaved() throws Exception {
        open("Red heart");
        // The first tap only requests storage; Device grants the last requested permission while
        // settling, but nothing has been saved yet.
        device.tap("btndownload");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved("red.mp4").exists());

        // Device.click does not settle, so the in-progress state (progress bar and cancel shown,
        // download and ivinvarking hidden) is checked before the looper runs the download.
        Device.click(player.findViewById(R.id.btndownload));
        assertEquals(View.VISIBLE, visibility(R.id.number_progress_bar));
        assertEquals(View.VISIBLE, visibility(R.id.btncancel));
        assertEquals(View.GONE, visibility(R.id.btndownload));
        assertEquals(View.GONE, visibility(R.id.ivinvarking));
        device.waitFor(() -> "Download successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.number_progress_bar));
        assertEquals(View.VISIBLE, visibility(R.id.btndownload));
        // The saved file must match the stub video byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/video/red.mp4").toPath()), Files.readAllBytes(saved("red.mp4").toPath()));

        device.tap("back");
        device.tap("Red heart");
        player = (VideoFinalActivity) device.current();
        // Reopened after the download, btndownload shows ic_done and now sends a viewer intent for
        // the saved file instead of downloading.
        assertEquals(R.drawable.ic_done, shadowOf(((ImageView) player.findViewById(R.id.btndownload)).getDrawable()).getCreatedFromResId());
        device.tap("btndownload");
        Intent view = device.external.get(device.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(Uri.fromFile(saved("red.mp4")), view.getData());
    }

    @Test
    public void cancelRestoresTheButtonsAndKeepsNoFile() throws Exception {
        grantStorage();
        open("Pink rose");
        Device.click(player.findViewById(R.id.btndownload));
        // Cancel is clicked before any settle; the later 500 ms settle lets queued work run, yet
        // no file and no toast may appear.
        Device.click(player.findViewById(R.id.btncancel));
        assertEquals(View.GONE, visibility(R.id.number_progress_bar));
        assertEquals(View.GONE, visibility(R.id.btncancel));
        assertEquals(View.VISIBLE, visibility(R.id.btndownload));
        assertEquals(View.VISIBLE, visibility(R.id.btnwhats));
        assertEquals(View.VISIBLE, visibility(R.id.ivinvarking));
        device.settle(500);
        assertFalse(saved("pink.mp4").exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadSaysSoAndRestoresTheButtons() throws Exception {
        grantStorage();
        // The backend has no gone.mp4, so the download fails with a toast and the buttons return
        // to their idle state.
        openLink("gone.mp4");
        device.tap("btndownload");
        device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(R.id.btndownload));
        assertEquals(View.GONE, visibility(R.id.number_progress_bar));
        assertFalse(saved("gone.mp4").exists());
    }

    @Test
    public void aNameOutsideTheFolderIsRefusedAndWritesNothing() throws Exception {
        grantStorage();
        // "../x.mp4" would resolve to folder/../x.mp4, that is filesDir/x.mp4; the share download
        // is refused with the failure toast, that file never appears, and no intent is sent.
        openLink("../x.mp4");
        device.tap("iv_allshare");
        assertEquals("download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.number_progress_bar));
        device.settle(300);
        assertFalse(new File(Device.app().getFilesDir(), "x.mp4").exists());
        assertTrue(device.external.isEmpty());
    }

    @Test
    public void sharingDownloadsFirstThenSendsTheFileOrSaysTheAppIsMissing() throws Exception {
        grantStorage();
        open("Red heart");
        // The first share tap downloads the video before sharing; it shows the not-installed toast
        // and sends no intent.
        device.tap("iv_whats");
        device.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("red.mp4").exists());
        assertTrue(device.external.isEmpty());

        device.tap("iv_instagram");
        assertEquals("Instagram not Installed", ShadowToast.getTextOfLatestToast());
        device.tap("iv_facebokmessanger");
        assertEquals("Facebook Messanger not Installed", ShadowToast.getTextOfLatestToast());
        device.tap("iv_hike");
        assertEquals("Hike not Installed", ShadowToast.getTextOfLatestToast());
        // Unlike the first tap, this not-installed toast comes with a chooser aimed at that app's
        // package.
        assertEquals("com.bsb.hike", lastShared().getPackage());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(Device.app().getPackageManager()).installPackage(whatsapp);
        for (String button : new String[]{"iv_whats", "btnwhats"}) {
            device.tap(button);
            Intent sent = lastShared();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("video/*", sent.getType());
            assertEquals("com.whatsapp", sent.getPackage());
            assertEquals(Uri.fromFile(saved("red.mp4")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The count is taken before iv_allshare adds one chooser, so the final check means
        // iv_facbook adds no further intent.
        int sent = device.external.size();
        device.tap("iv_allshare");
        assertNull(lastShared().getPackage());
        device.tap("iv_facbook");
        assertEquals(sent + 1, device.external.size());
    }

    @Test
    public void homeAndCategoriesStopPlaybackAndOpenTheirPage() throws Exception {
        open("Red heart");
        device.tap("btn_quotes12");
        // btn_quotes12 stops playback and shows the main screen at pager item 0.
        assertEquals(ShadowVideoView.STOP, VideosTest.player(player).getCurrentVideoState());
        assertEquals(0, ((ViewPager) device.current().findViewById(R.id.pager)).getCurrentItem());

        device.tap("btn_video");
        device.tap("Love");
        device.tap("Red heart");
        player = (VideoFinalActivity) device.current();
        // btn_categories12 finishes the player; Device drops it from the stack, leaving
        // MainActivity on top at pager item 1.
        device.tap("btn_categories12");
        assertTrue(player.isFinishing());
        assertTrue(device.current() instanceof MainActivity);
        assertEquals(1, ((ViewPager) device.current().findViewById(R.id.pager)).getCurrentItem());
    }
}
