/*
 * Runs both modules end to end under Robolectric, the way an embedding app would. A plain host
 * activity starts each screen through its static startActivity. The test then builds the started
 * activity from the recorded intent, taps its controls and prints every visible text. The shadow
 * player fixes media durations, and a lambda answers permission requests by granting them and
 * continuing.
 */
package com.raldator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.barrage.ui.BarrageActivity;
import com.raldator.barrage.ui.BarragingActivity;
import com.raldator.ringtones.ui.RingtonesActivity;
import com.raldator.ringtones.ui.RingtonesSlideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import ringtones.adapters.PermissionRequester;
import ringtones.adapters.RingtoneData;
import ringtones.media.RingtoneDownloader;

/**
 * The embedding app's part: a plain host activity opens both screens through their static
 * startActivity, as an app does, and prints what they show. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private Activity host;

    @Test
    public void start() {
        // A bare activity serves only as the starting context whose started intents the test
        // reads.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The device's part: Robolectric has no audio decoder, so the host gives each track 1.5 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // The app's part: it grants the storage group asked for, then lets the module go on.
        PermissionRequester requester = (activity, type, message, permissions, listener) -> {
            System.out.println("  [app] asked for " + String.join(", ", permissions) + ": " + message);
            // Grants read storage as well as every requested permission, then calls onSuccess, so
            // the module carries on as if the user had accepted.
            shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
            shadowOf(activity.getApplication()).grantPermissions(permissions);
            listener.onSuccess();
        };

        // The second argument travels on to the scrolling screen as its security extra.
        BarrageActivity.startActivity(host, "example-code");
        BarrageActivity input = open(host);
        ((EditText) input.findViewById(com.raldator.barrage.ui.R.id.et_text)).setText("  你好，弹幕  ");
        // Picking the third tile sets colorName to third, and the done tap passes that on as the
        // color extra.
        tap(input.findViewById(com.raldator.barrage.ui.R.id.cl_third));
        show("Barrage input (picked tile " + input.colorName + ")", input);
        // Done trims the text and starts the scrolling screen, whose intent open then reads.
        tap(input.findViewById(com.raldator.barrage.ui.R.id.tv_done));
        BarragingActivity scrolling = open(input);
        // Lets the scroll handler run for 200 ms so the list has moved before it is printed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        show("Barrage scrolling, in the colour of tile " + scrolling.textColor, scrolling);

        RingtonesActivity.startActivity(host, "example-code", requester);
        RingtonesActivity ringtones = open(host);
        show("Ringtones", ringtones);
        // Behind the licence check: the stand-in refuses, so the lists are built but hidden.
        ringtones.findViewById(com.raldator.ringtones.ui.R.id.scrollview).setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        show("Ringtones, behind the licence check", ringtones);
        // Tapping the card image in the sort pager opens that card's album screen.
        tap(ringtones.ringtonesView.sortPager.findViewById(com.raldator.ringtones.ui.R.id.iv_image_bj));
        RingtonesSlideActivity album = open(ringtones);
        show("Album", album);
        RecyclerView rows = album.slideList;
        tap(rows.getChildAt(0).findViewById(com.raldator.ringtones.ui.R.id.csl_slide));
        System.out.println("  tapped row 0: playing = " + RingtoneDownloader.isPlaying);
        // The download icon goes through the requester first, then copies the track to
        // downloadDir.
        tap(rows.getChildAt(0).findViewById(com.raldator.ringtones.ui.R.id.iv_slide_download));
        // Row 0 shows the track at the adapter's offset, so that name gives the saved file.
        String name = RingtoneData.trackNames[album.slideAdapter.offset];
        File saved = new File(RingtoneDownloader.downloadDir, name + ".mp3");
        System.out.println("  saved " + saved + " (" + saved.length() + " bytes)");
        tap(ringtones.ringtonesView.tutorialIcon);
        show("Guide", open(ringtones));
    }

    /**
     * Clearing lastClickTime before each click keeps the debounce from dropping it, and idle then
     * runs the work the click posted.
     */
    private static void tap(View view) {
        // A person's taps are further apart than the module's 500 ms debounce.
        RingtoneData.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from) {
        // Takes the next recorded intent started from the given activity and builds that class
        // from it, so callers get the real target screen.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(String title, Activity activity) {
        // Resetting last makes the first text of each screen print, even when it matches the last
        // text of the previous screen.
        last = "";
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static String last = "";

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped, along with everything below them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text equal to the one just printed is skipped, so the repeated barrage items print
        // only once.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !last.equals(((TextView) view).getText().toString())) {
            last = ((TextView) view).getText().toString();
            System.out.println(indent + last.replace("\n", "\n" + indent));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
