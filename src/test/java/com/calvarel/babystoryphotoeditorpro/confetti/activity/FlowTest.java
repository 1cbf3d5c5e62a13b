/*
 * End-to-end Robolectric test of the path from the launcher through the template list and the
 * picture screen to the share screen. Robolectric does not start the next activity itself, so each
 * step reads the intent the previous screen started and builds the next activity from it with
 * open. Results go back to the launcher by hand through receiveResult. The shared
 * TemplateSelection flag is checked after each screen that sets it.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calvarel.babystoryphotoeditorpro.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.TemplateSelection;

/** The user's way from the launcher through the template list and the picture to the share screen. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early when a screen has started a different class than this step expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherLeadsThroughTheListAndThePictureToTheShareScreen() {
        ActivityMugGamesMain main = Robolectric.buildActivity(ActivityMugGamesMain.class).setup().get();
        // Set to true first, so the assert below shows that the launcher's button clears it.
        TemplateSelection.fromPictureCreate = true;
        main.findViewById(R.id.templates).performClick();
        assertFalse(TemplateSelection.fromPictureCreate);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ActivityTemplate list = open(ActivityTemplate.class, request.intent);

        // Row 2 is the third template, so the number returned and the index passed on are both 3.
        ActivityTemplateTest.tap((RecyclerView) list.findViewById(R.id.recycler_view), 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(list.isFinishing());
        // The list's result goes back to the launcher together with the original request, which
        // matches REQUEST_TEMPLATE, so the launcher starts the picture screen.
        shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        ActivityPictureCreate picture = open(ActivityPictureCreate.class, shadowOf(main).getNextStartedActivity());
        assertEquals(3, picture.getIntent().getIntExtra("index", 0));
        ImageView pictureView = picture.findViewById(R.id.picture);
        assertEquals(R.drawable.tumb3, shadowOf(pictureView.getDrawable()).getCreatedFromResId());

        picture.findViewById(R.id.save).performClick();
        Intent share = shadowOf(picture).getNextStartedActivity();
        File file = new File(share.getStringExtra("path"));
        // The saved PNG decodes to 160 pixels wide, and the share screen shows a bitmap of that
        // same width, so it is the saved file that reaches the share screen.
        assertEquals(160, BitmapFactory.decodeFile(file.getPath()).getWidth());
        int[] location = new int[2];
        pictureView.getLocationOnScreen(location);
        // The extras must match the picture view's screen position and size, so the share screen
        // can grow the image from there.
        assertEquals(location[0], share.getIntExtra("left", -1));
        assertEquals(location[1], share.getIntExtra("top", -1));
        assertEquals(pictureView.getWidth(), share.getIntExtra("width", -1));
        assertEquals(pictureView.getHeight(), share.getIntExtra("height", -1));
        assertTrue(share.getBooleanExtra("openingAnim", false));
        ImageView shown = open(ActivityShare.class, share).findViewById(R.id.image);
        assertEquals(160, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        // Opening the list from the picture screen sets the flag, so a pick there opens a new
        // picture screen instead of returning a result.
        picture.findViewById(R.id.templates).performClick();
        assertTrue(TemplateSelection.fromPictureCreate);
        open(ActivityTemplate.class, shadowOf(picture).getNextStartedActivity());
    }

    @Test
    public void launcherIgnoresAListClosedWithoutAPick() {
        ActivityMugGamesMain main = Robolectric.buildActivity(ActivityMugGamesMain.class).setup().get();
        main.findViewById(R.id.templates).performClick();
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clearing the queue means the null check below sees only activities started in answer to
        // the result.
        shadowOf(main).clearNextStartedActivities();
        // A cancel with no data must not open the picture screen; the launcher checks the result
        // code before it reads the data.
        shadowOf(main).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
