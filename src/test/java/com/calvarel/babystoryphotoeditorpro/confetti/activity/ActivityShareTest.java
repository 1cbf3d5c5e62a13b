/*
 * Robolectric tests of ActivityShare, the screen that shows the saved picture. Before each test a
 * 40×30 PNG is written to the cache folder; the screen is then started with that path and a 20×15
 * thumbnail rectangle at (40, 300). The main looper is driven by hand, so animations and dialogs
 * can be checked step by step. The tests cover the opening grow and fading overlay, back and home
 * navigation, the share spinner and chooser, the store and developer pages, and the rate and
 * feedback dialogs with the case where no mail app exists.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.calvarel.babystoryphotoeditorpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest {
    /**
     * Store page prefix; the tests append the package name to build the expected app link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private File picture;

    @Before
    public void writePicture() throws Exception {
        // Written fresh before each test, so every test sees the same picture whatever earlier
        // tests did.
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(picture);
        // Only the size matters: the grow test checks that the decoded bitmap is 40 wide and 30
        // high.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private ActivityShare start(String path, boolean openingAnim) {
        // The rectangle stands for what ActivityPictureCreate sends from getLocationOnScreen and
        // the view size. A width of 20 makes the starting scale 20 divided by the image view's
        // width.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShare.class)
                .putExtra("path", path).putExtra("left", 40).putExtra("top", 300)
                .putExtra("width", 20).putExtra("height", 15).putExtra("openingAnim", openingAnim);
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views have real sizes when the test reads them.
        return Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
    }

    /** Runs the main looper frame by frame for that long. */
    private static void idle(long millis) {
        // Steps in 16 ms frames so that each animation frame gets its own tick; idle(16) runs one
        // step, and idle(350) runs 22 steps, 352 ms in all.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void click(AlertDialog dialog, int button) {
        // Clicks a button of a showing dialog as a user would, then drains the looper so the
        // dismiss and any following dialog or activity start happen before the asserts.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsThePictureGrowingFromTheThumbnailAsTheOverlayFadesIn() {
        // Frames wait for the test's clock, so the grow is seen from its start.
        ShadowChoreographer.setPaused(true);
        ActivityShare activity = start(picture.getPath(), true);
        // Exactly one frame has passed, so the image is still at its starting scale of 20 over the
        // view width and the overlay alpha is still 0.
        idle(16);
        ImageView image = activity.findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(20f / image.getWidth(), image.getScaleX(), 0.001f);
        ColorDrawable overlay = (ColorDrawable) activity.findViewById(R.id.main_background).getBackground();
        assertEquals(0, overlay.getAlpha());
        // About 350 ms later the scale and the overlay alpha have reached their end values, 1 and
        // 255.
        idle(350);
        assertEquals(1f, image.getScaleX(), 0.001f);
        assertEquals(255, overlay.getAlpha());
    }

    @Test
    public void missingFileOpensWithoutAPicture() {
        ActivityShare activity = start(new File(picture.getParent(), "none.png").getPath(), false);
        // A missing file still leaves a BitmapDrawable, but its bitmap is null, and the screen
        // stays open instead of finishing.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShrinksToTheThumbnailThenCloses() {
        ActivityShare activity = start(picture.getPath(), true);
        idle(350);
        // The back button starts the reverse animation instead of finishing at once, which is why
        // isFinishing is still false right after the click.
        activity.findViewById(R.id.btn_bck).performClick();
        assertFalse(activity.isFinishing());
        idle(350);
        ImageView image = activity.findViewById(R.id.image);
        // At the end the image is back at the thumbnail's scale, 20 over its width, and only then
        // does the activity finish.
        assertEquals(20f / image.getWidth(), image.getScaleX(), 0.001f);
        assertTrue(activity.isFinishing());

        activity = start(picture.getPath(), true);
        idle(350);
        // The system back key takes the same path as the on-screen back button.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(350);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutOpeningAnimClosesAtOnce() {
        ActivityShare activity = start(picture.getPath(), false);
        // Without openingAnim the image starts at full scale, and back closes the screen at once,
        // with no shrink.
        assertEquals(1f, ((ImageView) activity.findViewById(R.id.image)).getScaleX(), 0f);
        activity.findViewById(R.id.btn_bck).performClick();
        assertTrue(activity.isFinishing());
        activity = start(picture.getPath(), false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeOpensTheMainScreenAndCloses() {
        ActivityShare activity = start(picture.getPath(), false);
        activity.findViewById(R.id.home).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityMugGamesMain.class.getName(), intent.getComponent().getClassName());
        // Both flags must be set; the mask ignores any other flags the intent carries.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, intent.getFlags() & flags);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareShowsASpinnerThenAChooserForThePicture() throws Exception {
        ActivityShare activity = start(picture.getPath(), false);
        activity.findViewById(R.id.share).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertEquals("Please wait…", shadowOf((AlertDialog) spinner).getMessage().toString());
        // The spinner is dismissed by work that finishes in real time, so the loop sleeps and
        // drains the looper until the spinner closes, for at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && spinner.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(spinner.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent. That intent carries the picture as a file Uri of
        // the same path, plus a subject and a text that ends in the store link for this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Photo Templates", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I made this picture with Photo Templates. Get it here: " + STORE
                + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        ActivityShare activity = start(picture.getPath(), false);
        activity.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The developer page link is fixed, not built from the package name.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", intent.getDataString());
    }

    @Test
    public void rateYesOpensTheStorePage() {
        ActivityShare activity = start(picture.getPath(), false);
        activity.findViewById(R.id.rate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(rate).getTitle().toString());
        // Yes dismisses the rate dialog and opens the store page for this package.
        click(rate, DialogInterface.BUTTON_POSITIVE);
        assertFalse(rate.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + activity.getPackageName(), intent.getDataString());
    }

    /** Rate's No opens the feedback dialog in its place. */
    private AlertDialog openFeedback(ActivityShare activity) {
        activity.findViewById(R.id.rate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // No closes the rate dialog; the feedback dialog is then the latest dialog and must
        // already be showing.
        click(rate, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(feedback.isShowing());
        return feedback;
    }

    @Test
    public void feedbackYesSendsAnEmail() {
        ActivityShare activity = start(picture.getPath(), false);
        AlertDialog feedback = openFeedback(activity);
        // Yes builds a SENDTO mailto intent with one recipient, a subject and an opening line, and
        // closes the feedback dialog.
        click(feedback, DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Photo Templates", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My suggestions:", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(feedback.isShowing());
    }

    @Test
    public void feedbackWithoutAMailAppShowsTheErrorAndNoCloses() {
        // checkActivities makes startActivity throw when no activity can handle the intent, as on
        // a device with no mail app. The screen has to catch that and show a toast instead of
        // crashing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityShare activity = start(picture.getPath(), false);
        click(openFeedback(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No e-mail app is installed.", ShadowToast.getTextOfLatestToast());
        // The failed start leaves no started activity behind.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AlertDialog feedback = openFeedback(activity);
        // No in the feedback dialog only closes it; nothing is started.
        click(feedback, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(feedback.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
