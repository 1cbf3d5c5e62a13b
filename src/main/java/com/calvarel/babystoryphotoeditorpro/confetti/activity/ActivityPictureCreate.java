/*
 * Shows the cover of the template whose number arrives in the "index" extra. Saving writes that
 * cover to a PNG file and opens ActivityShare with the file path plus the picture view's on-screen
 * rectangle, so the share screen can grow the image from where it sat. The templates button sets
 * the shared fromPictureCreate flag before opening the list, so a pick there opens a new picture
 * screen instead of returning a result. coverId is set once in onCreate and read again by
 * savePicture, so the saved file is always the cover that is displayed.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvarel.babystoryphotoeditorpro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.TemplateSelection;

/**
 * Shows the picked template (extra "index", 1-based) and hands the saved picture to ActivityShare.
 */
public class ActivityPictureCreate extends Activity {
    ImageView pictureView;
    /**
     * Drawable resource id looked up by name; getIdentifier gives 0 when no drawable of that name
     * exists.
     */
    private int coverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_create_activity);
        // A missing extra falls back to 1, giving "tumb1"; index 3 gives "tumb3", the cover the
        // flow test expects.
        coverId = getResources().getIdentifier("tumb" + getIntent().getIntExtra("index", 1),
                "drawable", getPackageName());
        pictureView = (ImageView) findViewById(R.id.picture);
        pictureView.setImageResource(coverId);

        findViewById(R.id.templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemplateSelection.fromPictureCreate = true;
                startActivity(new Intent(ActivityPictureCreate.this, ActivityTemplate.class));
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File file = savePicture();
                    // getLocationOnScreen fills in x then y of the view's top-left corner in
                    // screen pixels; with the width and height, these let ActivityShare start its
                    // animation at the thumbnail's rectangle.
                    int[] location = new int[2];
                    pictureView.getLocationOnScreen(location);
                    Intent intent = new Intent(ActivityPictureCreate.this, ActivityShare.class);
                    intent.putExtra("path", file.getPath()).putExtra("left", location[0])
                            .putExtra("top", location[1]).putExtra("width", pictureView.getWidth())
                            .putExtra("height", pictureView.getHeight()).putExtra("openingAnim", true);
                    startActivity(intent);
                } catch (IOException exception) {
                    // When the write fails the share screen is not opened; the trace is printed
                    // and the user stays on this screen.
                    exception.printStackTrace();
                }
            }
        });
    }

    // Writes the picture as a PNG in the app's external files folder, where other apps can read it.
    private File savePicture() throws IOException {
        // The same file name is used on every save, so each save overwrites the previous picture.
        File file = new File(getExternalFilesDir(null), "picture.png");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), coverId);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closing in finally releases the stream even when compress throws.
            out.close();
        }
        return file;
    }
}
