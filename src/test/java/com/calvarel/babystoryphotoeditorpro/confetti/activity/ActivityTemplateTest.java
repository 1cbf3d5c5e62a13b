/*
 * Robolectric tests of ActivityTemplate, the template list. They check the 50 rows and the banner,
 * the collapsing toolbar title that appears only when the app bar is collapsed, and the 10 dp row
 * spacing. They also check the two ways a tap ends: a result returned to the launcher, or the
 * picture screen opened directly when the shared TemplateSelection.fromPictureCreate flag is set.
 * tap is package-visible so that FlowTest can reuse it.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvarel.babystoryphotoeditorpro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TemplateSelection;

@RunWith(RobolectricTestRunner.class)
public class ActivityTemplateTest {

    /** A finger's tap at the centre of the list's child row. */
    static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // The centre of the row, in the list's coordinates, so the touch lands inside that row and
        // not in the spacing between rows.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point reads as a single tap, not a long
        // press or a scroll. The looper is then drained so that work posted by the tap runs.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static ActivityTemplate start() {
        return Robolectric.buildActivity(ActivityTemplate.class).setup().get();
    }

    private static int coverOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.cover)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsFiftyTemplatesUnderTheBanner() {
        ActivityTemplate activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(50, list.getAdapter().getItemCount());
        // Row 1 is the second template. Its shown number, 8, does not follow the row, but its
        // cover tumb2 does, as does the value 2 that a tap on it stores.
        View row = list.getChildAt(1);
        assertEquals("Sleep", text(row, R.id.name));
        assertEquals("8", text(row, R.id.number));
        assertEquals(R.drawable.tumb2, coverOf(row));
        ImageView banner = activity.findViewById(R.id.backdrop);
        assertEquals(R.drawable.thumb_banner, shadowOf(banner.getDrawable()).getCreatedFromResId());

        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        // While expanded, the toolbar title is a single space, so no title shows over the banner.
        // Collapsing without animation swaps in the real title, and expanding again restores the
        // space.
        assertEquals(" ", toolbar.getTitle());
        appBar.setExpanded(false, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("Download Templates", toolbar.getTitle());
        appBar.setExpanded(true, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(" ", toolbar.getTitle());
    }

    @Test
    public void rowsAreSpacedTenDpWithATopEdgeOnlyOnTheFirst() {
        ActivityTemplate activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // 10 dp in pixels at the test display's density; the test expects exactly this rounding.
        int spacing = Math.round(10 * activity.getResources().getDisplayMetrics().density);
        Rect first = new Rect(), second = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(first, list.getChildAt(0), list, null);
        list.getItemDecorationAt(0).getItemOffsets(second, list.getChildAt(1), list, null);
        // The first row gets the spacing on all four sides. Later rows get no top spacing, because
        // the previous row's bottom spacing already makes the gap.
        assertEquals(new Rect(spacing, spacing, spacing, spacing), first);
        assertEquals(new Rect(spacing, 0, spacing, spacing), second);
    }

    @Test
    public void pickReturnsTheTemplateNumberAfterTheDelay() {
        TemplateSelection.fromPictureCreate = false;
        ActivityTemplate activity = start();
        // Tapping row 1 stores 2 at once, the 1-based template number. The result comes only after
        // a delay, so the activity is not yet finishing.
        tap((RecyclerView) activity.findViewById(R.id.recycler_view), 1);
        assertEquals(2, TemplateSelection.position);
        assertFalse(activity.isFinishing());
        // 300 ms covers the delay. The result carries code 11111 and the number as the string "2",
        // which the launcher parses back into an int.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertEquals(11111, shadowOf(activity).getResultCode());
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void pickFromPictureCreateOpensItOnceForTheFirstTap() {
        TemplateSelection.fromPictureCreate = true;
        ActivityTemplate activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both taps land before the delay ends, and only the first counts: position stays 3 and
        // exactly one picture screen opens, with index 3.
        tap(list, 2);
        tap(list, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, TemplateSelection.position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPictureCreate.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("index", 0));
        // The picture screen is opened with loadUserFrame false and openingAnim true, and the list
        // itself does not finish.
        assertFalse(intent.getBooleanExtra("loadUserFrame", true));
        assertTrue(intent.getBooleanExtra("openingAnim", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void upArrowClosesTheList() {
        ActivityTemplate activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation up arrow is an ImageButton child of the Toolbar; every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
