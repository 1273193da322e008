/*
 * Checks the barrage input screen and the scrolling screen it starts. The input screen trims the
 * text, keeps one picked tile and refuses blank text. The scrolling screen is landscape,
 * fullscreen and kept awake, repeats the message in the tile colour, moves over time and clears
 * its handler on destroy. Each test starts from a fresh host activity and reaches screens only
 * through their recorded intents.
 */
package com.raldator.barrage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.display.DisplayUtils;
import ringtones.adapters.RingtoneData;

@RunWith(RobolectricTestRunner.class)
public class BarrageActivityTest {

    /**
     * Opens the input screen the way an app does, by building the activity from the intent that
     * startActivity recorded on the host.
     */
    private static BarrageActivity openInput() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageActivity.startActivity(host, "code");
        return Robolectric.buildActivity(BarrageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills in the text, picks a tile and taps done, then returns the controller so a test can
     * destroy the scrolling screen later.
     */
    private static ActivityController<BarragingActivity> openScrolling(String text, int tile) {
        BarrageActivity input = openInput();
        ((EditText) input.findViewById(R.id.et_text)).setText(text);
        tap(input.findViewById(tile));
        tap(input.findViewById(R.id.tv_done));
        return Robolectric.buildActivity(BarragingActivity.class, shadowOf(input).getNextStartedActivity()).setup();
    }

    /**
     * Idling afterwards runs whatever the click posted to the main looper.
     */
    private static void tap(View view) {
        // Taps more than 500 ms apart, as a person's are.
        RingtoneData.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView firstItem(BarragingActivity activity) {
        return (TextView) activity.noticeList.getChildAt(0);
    }

    @Test
    public void doneSendsTrimmedTextAndPickedTile() {
        BarrageActivity input = openInput();
        // The security notice and a 10 dp notch view are already shown before any input.
        assertEquals(View.VISIBLE, input.findViewById(R.id.tvSecurity).getVisibility());
        assertEquals(DisplayUtils.dpToPx(10f), input.findViewById(R.id.ivNotch).getLayoutParams().width);
        ((EditText) input.findViewById(R.id.et_text)).setText("  hello  ");

        tap(input.thirdContainer);
        assertEquals("third", input.colorName);
        // The one selected icon moves into the tapped tile as its second child, which leaves the
        // first tile with only its own child.
        assertSame(input.selectedIcon, input.thirdContainer.getChildAt(1));
        assertEquals(1, input.firstContainer.getChildCount());

        tap(input.findViewById(R.id.tv_done));
        Intent intent = shadowOf(input).getNextStartedActivity();
        assertEquals(BarragingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hello", intent.getStringExtra("msg"));
        assertEquals("third", intent.getStringExtra("color"));
        // The string given to startActivity reaches the scrolling screen as the security extra.
        assertEquals("code", intent.getStringExtra("security"));

        tap(input.findViewById(R.id.ivBack));
        assertTrue(input.isFinishing());
    }

    @Test
    public void blankTextOnlyToasts() {
        BarrageActivity input = openInput();
        ((EditText) input.findViewById(R.id.et_text)).setText("   ");
        tap(input.findViewById(R.id.tv_done));
        // Text that is blank after trimming only shows a toast and starts nothing.
        assertTrue(ShadowToast.showedCustomToast("请输入弹幕文字。", android.R.id.message));
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void tappingTheSelectedTileChangesNothing() {
        BarrageActivity input = openInput();
        ConstraintLayout first = input.firstContainer;
        tap(first);
        assertEquals("first", input.colorName);
        // Tapping the tile that is already selected leaves the icon where it is.
        assertEquals(2, first.getChildCount());
        assertSame(input.selectedIcon, first.getChildAt(1));
    }

    @Test
    public void scrollingScreenRepeatsTheMessageInTheTileColour() {
        ActivityController<BarragingActivity> controller = openScrolling("hi", R.id.cl_third);
        BarragingActivity scrolling = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, scrolling.getRequestedOrientation());
        int flags = scrolling.getWindow().getAttributes().flags;
        // Masking each flag checks that it is set among the window's other flags.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(DisplayUtils.dpToPx(10f), scrolling.findViewById(R.id.ivNotch).getLayoutParams().width);
        assertEquals(View.VISIBLE, scrolling.findViewById(R.id.tvSecurity).getVisibility());

        // More than one child shows that the message repeats along the list.
        assertTrue(scrolling.noticeList.getChildCount() > 1);
        // Each item holds the message followed by one space.
        assertEquals("hi ", firstItem(scrolling).getText().toString());
        assertEquals("hi ", ((TextView) scrolling.noticeList.getChildAt(1)).getText().toString());
        assertEquals(ContextCompat.getColor(scrolling, R.color.barrage_third), firstItem(scrolling).getCurrentTextColor());

        // The offset taken before idling must grow after 200 ms, which shows the handler is
        // scrolling the list.
        int offset = scrolling.noticeList.computeHorizontalScrollOffset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(scrolling.noticeList.computeHorizontalScrollOffset() > offset);

        tap(scrolling.backButton);
        assertTrue(scrolling.isFinishing());
        // Finishing alone leaves message 0 queued; only destroy removes both handler messages.
        assertTrue(scrolling.scrollHandler.hasMessages(0));
        controller.destroy();
        assertFalse(scrolling.scrollHandler.hasMessages(0));
        assertFalse(scrolling.scrollHandler.hasMessages(1));
    }

    @Test
    public void anotherTileGivesAnotherColour() {
        // Each call opens a fresh input screen and scrolling screen, so the two colours come from
        // separate runs.
        int first = firstItem(openScrolling("hi", R.id.cl_first).get()).getCurrentTextColor();
        int four = firstItem(openScrolling("hi", R.id.cl_four).get()).getCurrentTextColor();
        assertEquals(ContextCompat.getColor(openInput(), R.color.barrage_four), four);
        // The first and four tiles must give different colours.
        assertNotEquals(first, four);
    }
}
