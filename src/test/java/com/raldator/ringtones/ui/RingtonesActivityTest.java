/*
 * Checks the ringtone screens through their public entry points. The tab list and the sort pager
 * stay in step, and a card opens its album. Each album starts at its own track offset and wraps
 * round. Rows play, stop, switch and end on the shared RingtoneDownloader, saving copies a raw
 * track once permission is granted, and the guide opens and closes. A fixed 1.5 s media duration
 * replaces decoding, and a granting requester counts how often the module asks for permission.
 */
package com.raldator.ringtones.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.ringtones.core.RingtonesGuideActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import ringtones.adapters.PermissionRequester;
import ringtones.adapters.RingtoneData;
import ringtones.adapters.RingtoneSlideAdapter;
import ringtones.media.RingtoneDownloader;

@RunWith(RobolectricTestRunner.class)
public class RingtonesActivityTest {
    /**
     * Granted alongside the requested permissions, since the granting requester answers for the
     * whole storage group.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private Activity host;
    /**
     * JUnit builds a new test instance for each test, so the count starts at 0 every time.
     */
    private int requests;
    /** The app's part: it grants the storage group, then lets the module go on. */
    private final PermissionRequester granting = (activity, type, message, permissions, listener) -> {
        // Counts each request before granting it, which lets saveWritesTheTrackOnce check how
        // often the module asked.
        requests++;
        shadowOf(activity.getApplication()).grantPermissions(READ);
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        listener.onSuccess();
    };

    @Before
    public void setUp() {
        // RingtoneDownloader keeps its player and isPlaying in static fields, so a track left
        // playing by an earlier test is released first.
        RingtoneDownloader.stopAll();
        // The device's part: Robolectric has no audio decoder, so every track lasts 1.5 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RingtonesActivity openRingtones(PermissionRequester requester) {
        RingtonesActivity.startActivity(host, "code", requester);
        // Builds the screen from the intent that startActivity recorded on the host.
        RingtonesActivity activity = Robolectric.buildActivity(RingtonesActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Behind the licence check: the stand-in refuses, so the lists are built but hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.csl_error).getVisibility());
        // The lists start hidden while csl_error is shown. Showing the scrollview by hand lets the
        // tests check the lists built behind it, and idle lets them lay out.
        assertEquals(View.GONE, activity.findViewById(R.id.scrollview).getVisibility());
        activity.findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
        idle();
        return activity;
    }

    private ActivityController<RingtonesSlideActivity> openAlbum(int position) {
        // The album reads its requester from a static field, so that field is set before building.
        // The position extra picks the album.
        RingtonesSlideActivity.permissionRequester = granting;
        Intent intent = new Intent(host, RingtonesSlideActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(RingtonesSlideActivity.class, intent).setup();
    }

    private static void idle() {
        // 50 ms is enough for posted layout and click work to run, without letting a 1.5 s track
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(View view) {
        // Taps more than 500 ms apart, as a person's are.
        RingtoneData.lastClickTime = 0;
        view.performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // A position with no laid-out holder makes this throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String[] names(RecyclerView list) {
        // Reads the names of the first eight rows, which tests compare with tracks(...).
        String[] names = new String[8];
        for (int i = 0; i < 8; i++) {
            names[i] = ((TextView) row(list, i).findViewById(R.id.tv_slide_name)).getText().toString();
        }
        return names;
    }

    /**
     * Maps track indexes to names: tracks(4, 5) gives trackNames[4] and trackNames[5].
     */
    private static String[] tracks(int... indexes) {
        String[] names = new String[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            names[i] = RingtoneData.trackNames[indexes[i]];
        }
        return names;
    }

    private static int icon(View row, int id) {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean bold(RingtonesView view, int tab) {
        // A tab counts as selected when its text uses the default bold typeface.
        return ((TextView) row(view.textList, tab)).getTypeface() == Typeface.DEFAULT_BOLD;
    }

    @Test
    public void tabsAndCardsFollowEachOther() {
        RingtonesActivity activity = openRingtones(granting);
        RingtonesView view = activity.ringtonesView;
        assertEquals(RingtoneData.styleNames[2], ((TextView) row(view.textList, 2)).getText().toString());
        // Tab 0 starts out selected.
        assertTrue(bold(view, 0));

        // Tapping a tab moves the pager to it and makes only that tab bold.
        tap(row(view.textList, 2));
        assertEquals(2, view.sortPager.getCurrentItem());
        assertTrue(bold(view, 2));
        assertFalse(bold(view, 0));

        // Moving the pager directly also moves the bold to tab 3.
        view.sortPager.setCurrentItem(3);
        idle();
        assertTrue(bold(view, 3));
        assertFalse(bold(view, 2));

        // With tab 3 selected, the mp3 list shows tracks 7 to 14.
        assertArrayEquals(tracks(7, 8, 9, 10, 11, 12, 13, 14), names(view.mp3List));

        tap(view.tutorialIcon);
        assertEquals(RingtonesGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(view.backButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardOpensItsAlbum() {
        RingtonesView view = openRingtones(granting).ringtonesView;
        view.sortPager.setCurrentItem(1, false);
        idle();
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child, so row 1
        // there is card 1.
        RecyclerView pages = (RecyclerView) view.sortPager.getChildAt(0);
        tap(row(pages, 1).findViewById(R.id.iv_sort));
        // The card tap stores its index under type_music before it starts the album.
        assertEquals(1, PreferenceUtil.getInt("type_music", 0));

        Intent intent = shadowOf(view.host).getNextStartedActivity();
        // The album intent carries the card index as position.
        assertEquals(1, intent.getIntExtra("position", -1));
        RingtonesSlideActivity album = Robolectric.buildActivity(RingtonesSlideActivity.class, intent).setup().get();
        assertEquals(RingtoneData.albumNames[1], album.titleText.getText().toString());
        // Album 1 starts at track 4 and lists eight tracks in order.
        assertArrayEquals(tracks(4, 5, 6, 7, 8, 9, 10, 11), names(album.slideList));
        // 1500 ms truncates to 1 s and shows as 00:01, and that text is also saved under the
        // track's name.
        assertEquals("00:01", ((TextView) row(album.slideList, 0).findViewById(R.id.tv_slide_time)).getText().toString());
        assertEquals("00:01", PreferenceUtil.getString(RingtoneData.trackNames[4], ""));

        tap(album.backButton);
        assertTrue(album.isFinishing());
    }

    @Test
    public void albumsStartAtTheirOffsetAndWrapRound() {
        // Album offsets: position 0 starts at track 2, position 2 at track 5 and position 3 at
        // track 7.
        assertEquals(RingtoneData.trackNames[2], names(openAlbum(0).get().slideList)[0]);
        assertEquals(RingtoneData.trackNames[5], names(openAlbum(2).get().slideList)[0]);
        RingtonesSlideActivity album = openAlbum(3).get();
        assertEquals(RingtoneData.trackNames[7], names(album.slideList)[0]);

        // A new adapter with offset 12 shows the wrap: after track 14 the list continues at track
        // 0.
        album.slideList.setAdapter(new RingtoneSlideAdapter(album, "", granting, 12));
        idle();
        assertArrayEquals(tracks(12, 13, 14, 0, 1, 2, 3, 4), names(album.slideList));
    }

    @Test
    public void rowsPlayStopSwitchAndEnd() {
        // This is album 0, so row 0 is track 2.
        ActivityController<RingtonesSlideActivity> controller = openAlbum(0);
        RecyclerView list = controller.get().slideList;
        tap(row(list, 0));
        assertTrue(RingtoneDownloader.isPlaying);
        assertEquals(R.mipmap.icon_ringtones_slide_stop, icon(row(list, 0), R.id.iv_slide_stop));

        // A second tap on the playing row stops it and brings back the play icon.
        tap(row(list, 0));
        assertFalse(RingtoneDownloader.isPlaying);
        assertEquals(R.mipmap.icon_ringtones_slides_play, icon(row(list, 0), R.id.iv_slide_stop));

        tap(row(list, 0));
        // Starting row 0 and then row 1 leaves the shared player on row 1.
        tap(row(list, 1));
        assertTrue(RingtoneDownloader.isPlaying);
        assertEquals(R.mipmap.icon_ringtones_slide_stop, icon(row(list, 0), R.id.iv_slide_stop));

        // After 2 s the 1.5 s track has completed, and the completion callback clears isPlaying
        // and resets row 1's icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(RingtoneDownloader.isPlaying);
        assertEquals(R.mipmap.icon_ringtones_slides_play, icon(row(list, 1), R.id.iv_slide_stop));

        tap(row(list, 2));
        // Pausing the album stops whatever is playing.
        controller.pause();
        assertFalse(RingtoneDownloader.isPlaying);
    }

    @Test
    public void playerErrorStopsTheRow() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1500, 0);
            // The error is set for 500 ms into playback, well within the 1.5 s track.
            info.scheduleErrorAtOffset(500, 1, 0);
            return info;
        });
        RecyclerView list = openAlbum(0).get().slideList;
        tap(row(list, 0));
        assertTrue(RingtoneDownloader.isPlaying);
        // After 1 s the error has fired; onError stops the player, and the row falls back to the
        // play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(RingtoneDownloader.isPlaying);
        assertEquals(R.mipmap.icon_ringtones_slides_play, icon(row(list, 0), R.id.iv_slide_stop));
    }

    @Test
    public void saveWritesTheTrackOnce() throws Exception {
        RingtonesSlideActivity album = openAlbum(0).get();
        // Row 0 of album 0 holds track 2.
        String name = RingtoneData.trackNames[2];
        File file = new File(RingtoneDownloader.downloadDir, name + ".mp3");
        // Deleted first, so a copy left by an earlier run cannot make the file look already saved.
        file.delete();

        tap(row(album.slideList, 0).findViewById(R.id.iv_slide_download));
        try (InputStream raw = album.getResources().openRawResource(R.raw.m3)) {
            // The saved file must hold exactly the bytes of raw resource m3.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The saved name is also recorded under the mp3 key, and the row switches to the
        // already-downloaded icon.
        assertEquals(name, PreferenceUtil.getString("mp3", ""));
        assertEquals(R.mipmap.icon_download_ringtone_already, icon(row(album.slideList, 0), R.id.iv_slide_download));

        // A second save only shows a toast and does not ask for permission again, so requests
        // stays at 1.
        tap(row(album.slideList, 0).findViewById(R.id.iv_slide_download));
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests);
    }

    @Test
    public void saveWaitsForTheApp() {
        // This requester counts the request but never calls onSuccess, so the module has to wait.
        RingtonesSlideActivity.permissionRequester = (activity, type, message, permissions, listener) -> requests++;
        Intent intent = new Intent(host, RingtonesSlideActivity.class);
        RingtonesSlideActivity album = Robolectric.buildActivity(RingtonesSlideActivity.class, intent).setup().get();
        File file = new File(RingtoneDownloader.downloadDir, RingtoneData.trackNames[2] + ".mp3");
        file.delete();

        tap(row(album.slideList, 0).findViewById(R.id.iv_slide_download));
        assertEquals(1, requests);
        // Without the app's go-ahead, no file is written.
        assertFalse(file.exists());
    }

    @Test
    public void guideShowsHowToSetARingtone() {
        RingtonesGuideActivity.startActivity(host);
        // The guide needs no extras, so the intent from its static startActivity is built
        // directly.
        RingtonesGuideActivity guide = Robolectric.buildActivity(RingtonesGuideActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(guide.getString(R.string.guide_text), ((TextView) guide.findViewById(R.id.tv_guide_text)).getText().toString());
        tap(guide.findViewById(R.id.iv_guide_back));
        assertTrue(guide.isFinishing());
    }
}
