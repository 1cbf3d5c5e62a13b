/*
 * Shows a finished picture loaded from the path in the launch extras, with back, home, share, more
 * and rate actions. When the caller passes its thumbnail's rectangle and the "openingAnim" flag, a
 * one-shot pre-draw listener compares that rectangle with the laid-out image view. From that
 * comparison it stores a start offset and scale, then runs runOpeningAnimation, which zooms the
 * image out of the thumbnail while a background overlay fades in. Back and the back button later
 * hand the same start values to runClosingAnimation, which plays the zoom in reverse and finishes
 * the activity in its end action. The thumb fields come from onCreate and the start fields from
 * onPreDraw, so the animations depend on onPreDraw having run first.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvarel.babystoryphotoeditorpro.R;

import java.io.File;

import unnamed.ImageUtils;

public class ActivityShare extends Activity {
    RelativeLayout homeButton, shareButton, rateButton, moreButton;
    TextView headerText;
    ImageView imageView;
    RelativeLayout backgroundLayout;
    private Typeface typeface;
    Bitmap bitmap;
    /**
     * Caller's thumbnail rectangle in pixels from the "top", "left", "width" and "height" extras;
     * onPreDraw subtracts the view's on-screen location from it, so it is treated as screen
     * coordinates.
     */
    private int thumbTop, thumbLeft, thumbWidth, thumbHeight;
    /**
     * Offset from the image view's laid-out position back to the thumbnail's corner; filled in
     * onPreDraw and left at 0 if that listener never ran.
     */
    private int startTranslationX, startTranslationY;
    /**
     * Thumbnail size divided by image view size, the scale the image starts from when opening and
     * returns to when closing; stays 0 if onPreDraw never ran.
     */
    private float startScaleX, startScaleY;
    /**
     * Background drawable whose alpha the opening and closing animations change.
     */
    private ColorDrawable overlayColor;
    String imagePath;
    /**
     * Chooses between the animated close and a plain finish; also set to false when registering or
     * starting the opening animation throws.
     */
    private boolean openingAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_activity);
        typeface = Typeface.createFromAsset(getAssets(), "GOTHAM-BOOK.OTF");
        imageView = (ImageView) findViewById(R.id.image);
        homeButton = (RelativeLayout) findViewById(R.id.home);
        shareButton = (RelativeLayout) findViewById(R.id.share);
        moreButton = (RelativeLayout) findViewById(R.id.more);
        rateButton = (RelativeLayout) findViewById(R.id.rate);
        headerText = (TextView) findViewById(R.id.headertext);
        headerText.setTypeface(typeface);

        // With no extras at all, imagePath stays null and openingAnimation keeps its initial true.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            thumbTop = extras.getInt("top");
            thumbLeft = extras.getInt("left");
            thumbWidth = extras.getInt("width");
            thumbHeight = extras.getInt("height");
            imagePath = extras.getString("path");
            // The default is false, so extras that lack this flag turn the zoom animations off.
            openingAnimation = getIntent().getBooleanExtra("openingAnim", false);
        }
        // Any failure while loading leaves bitmap null, and the view is then given no image.
        try {
            bitmap = ImageUtils.getBitmap(Uri.parse(imagePath), this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.btn_bck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice as onBackPressed: animate back to the thumbnail and finish in the
                // end action, or finish at once.
                if (openingAnimation) {
                    runClosingAnimation(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP closes everything above an existing main screen in the
                // task and reuses that instance instead of stacking a new one; this screen then
                // finishes.
                Intent intent = new Intent(getApplicationContext(), ActivityMugGamesMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-cancellable spinner while the share intent is built off the UI thread. The
                // catch sits before dismiss, so the spinner closes on success or failure, and a
                // failure shows a toast.
                final ProgressDialog progressDialog = ProgressDialog.show(ActivityShare.this, "", ImageUtils.getStyledString(ActivityShare.this,
                        typeface, R.string.plzwait), true);
                progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Builds an ACTION_SEND for any image type carrying the saved file,
                            // the app name as subject, and text ending in a store link built from
                            // this package's name.
                            Intent shareIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            File file = new File(imagePath);
                            shareIntent.setType("image/*");

                            shareIntent.putExtra(
                                    android.content.Intent.EXTRA_SUBJECT,
                                    getResources().getString(R.string.app_name));
                            shareIntent
                                    .putExtra(
                                            android.content.Intent.EXTRA_TEXT,
                                            getResources().getString(R.string.sharetext)
                                                    + " "
                                                    + getResources().getString(
                                                    R.string.app_name)
                                                    + ". "
                                                    + getResources().getString(
                                                    R.string.sharetext1)
                                                    + "https://play.google.com/store/apps/details?id="
                                                    + getPackageName());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            // The chooser lets the user pick a target app each time; an exception
                            // thrown here reaches the catch below and shows the error toast.
                            startActivity(Intent.createChooser(shareIntent, getString(
                                    R.string.shareusing)));
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ActivityShare.this, getResources().getString(
                                            R.string.share_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        progressDialog.dismiss();
                    }
                }).start();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri
                        .parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(i);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rate dialog: the first button opens this app's store page, the second asks for
                // feedback instead through a nested dialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        ActivityShare.this, android.R.style.Theme_DeviceDefault_Dialog).create();
                // Setting Dialog Title
                alertDialog.setTitle(ImageUtils.getStyledString(ActivityShare.this, typeface,
                        R.string.rate_us));
                // Setting Dialog Icon
                alertDialog.setIcon(R.mipmap.ic_launcher);
                // Setting Dialog Message
                alertDialog.setMessage(ImageUtils.getStyledString(ActivityShare.this, typeface,
                        R.string.rate_msg));
                // Setting OK Button
                alertDialog.setButton(ImageUtils.getStyledString(ActivityShare.this, typeface,
                        R.string.yes1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Store page address built from getPackageName(), so it follows whatever
                        // package the app is installed under.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName()));
                        startActivity(intent);
                        dialog.cancel();
                    }
                });

                // Setting cancel Button
                alertDialog.setButton2(ImageUtils.getStyledString(ActivityShare.this, typeface,
                        R.string.no1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Feedback dialog that is shown before the rate dialog is cancelled, so
                        // one dialog replaces the other.
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                ActivityShare.this,
                                android.R.style.Theme_DeviceDefault_Dialog).create();

                        // Setting Dialog Message
                        alertDialog.setMessage(ImageUtils.getStyledString(ActivityShare.this,
                                typeface, R.string.sugg_msg));

                        // Setting OK Button
                        alertDialog.setButton(ImageUtils.getStyledString(ActivityShare.this, typeface,
                                R.string.yes1), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to
                                // email apps; recipient, subject and body come from the extras.
                                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                                mailIntent.setData(Uri.parse("mailto:"));
                                mailIntent
                                        .putExtra(
                                                Intent.EXTRA_EMAIL,
                                                new String[]{"feedback@mail.example"});
                                mailIntent.putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        getResources().getString(R.string.app_name));
                                mailIntent.putExtra(Intent.EXTRA_TEXT, getResources()
                                        .getString(R.string.email_msg));
                                // With no email app installed, ActivityNotFoundException is caught
                                // and a toast is shown; the dialog is cancelled either way.
                                try {
                                    startActivity(mailIntent);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(
                                            ActivityShare.this,
                                            getResources().getString(
                                                    R.string.email_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                                dialog.cancel();
                            }
                        });

                        // Setting cancel Button
                        alertDialog.setButton2(ImageUtils.getStyledString(ActivityShare.this,
                                typeface, R.string.no1),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        // The window animation style is set before show() so the dialog opens with
                        // it.
                        alertDialog.getWindow().getAttributes().windowAnimations = R
                                .style.DialogAnimation_;
                        alertDialog.show();
                        dialog.cancel();
                    }
                });

                alertDialog.getWindow().getAttributes().windowAnimations = R
                        .style.DialogAnimation_;
                alertDialog.show();
            }
        });
        backgroundLayout = (RelativeLayout) findViewById(R.id.main_background);
        // The overlay is kept in a field so the animators can change its alpha after it becomes
        // the background.
        overlayColor = new ColorDrawable(Color.parseColor("#303828"));
        backgroundLayout.setBackground(overlayColor);

        // The listener is only added on Lollipop and newer and on first creation, so after a
        // restore the start fields stay 0 and no opening animation runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && savedInstanceState == null) {
            try {
                // A pre-draw listener runs after layout, when the view's size and screen position
                // are known, and before the first frame is drawn.
                imageView.getViewTreeObserver().addOnPreDrawListener(new MyPreDrawListener());
            } catch (Exception exception) {
                openingAnimation = false;
            }

        }
    }


    public void runOpeningAnimation() {

        // A top-left pivot lets scale and translation together line the image's corner up with the
        // thumbnail's corner.
        imageView.setPivotX(0);
        imageView.setPivotY(0);

        // Example: thumbnail at left 40, top 300, width 200, with the view at screen (0, 100) and
        // 800 wide, gives translation (40, 200) and scaleX 0.25. The image therefore starts
        // exactly over the thumbnail.
        imageView.setScaleX(startScaleX);
        imageView.setScaleY(startScaleY);
        imageView.setTranslationX(startTranslationX);
        imageView.setTranslationY(startTranslationY);

        // The property animator starts on its own on the next frame and returns to the natural
        // layout over 300 ms, slowing at the end.
        imageView.animate()
                .setDuration(300)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator());
        // Fades the overlay from fully transparent to opaque over the same 300 ms as the zoom.
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(overlayColor, "alpha", 0, 255);
        colorAnim.setDuration(300);

        // If the color animation fails to start, later closes fall back to a plain finish.
        try {
            colorAnim.start();
        } catch (Exception exception) {
            openingAnimation = false;
        }

    }

    public void runClosingAnimation(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clears the backdrop first so the image travels back over the screen underneath.
            backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
            // Reverses the opening: scales and moves back to the thumbnail's rectangle, speeding
            // up, and runs the given runnable only after the 300 ms animation ends.
            imageView.animate()
                    .setDuration(300)
                    .scaleX(startScaleX)
                    .scaleY(startScaleY)
                    .translationX(startTranslationX)
                    .translationY(startTranslationY)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(runnable);
            // With a single value, the alpha animates from its current value to 0.
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(overlayColor, "alpha", 0);
            colorAnim.setDuration(300);
            colorAnim.start();
        } else {
            // Below Lollipop there is nothing to reverse, so the activity finishes directly and
            // the runnable is not run.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The animated close finishes in the end action instead of calling the default back
        // handling.
        if (openingAnimation) {
            runClosingAnimation(new Runnable() {
                public void run() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    // measures the offset and scale from the caller's thumbnail to the laid-out image
    private class MyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        public boolean onPreDraw() {
            // Removing the listener first makes the measuring run only once, on the first
            // pre-draw.
            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

            int[] screenLocation = new int[2];
            imageView.getLocationOnScreen(screenLocation);
            // Offset from the view's laid-out corner to the thumbnail's corner, e.g. thumbLeft 40
            // minus screen x 0 gives 40.
            startTranslationX = thumbLeft - screenLocation[0];
            startTranslationY = thumbTop - screenLocation[1];
            // Float division keeps the fraction, so 200 / 800 gives 0.25 and not integer 0.
            startScaleX = (float) thumbWidth / imageView.getWidth();
            startScaleY = (float) thumbHeight / imageView.getHeight();

            if (openingAnimation) {
                runOpeningAnimation();
            }

            // Returning true lets the current frame draw, now with the starting transform applied.
            return true;
        }
    }
}
