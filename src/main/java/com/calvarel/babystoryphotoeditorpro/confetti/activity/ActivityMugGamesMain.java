/*
 * Launcher screen that opens the template list for a result and, when a template number comes
 * back, opens the picture screen with it. The templates button first clears the shared
 * TemplateSelection.fromPictureCreate flag, so the list returns a result to this screen instead of
 * opening the picture screen itself. onActivityResult then turns the returned "MESSAGE" string
 * into the int "index" extra.
 */
package com.calvarel.babystoryphotoeditorpro.confetti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvarel.babystoryphotoeditorpro.R;

import unnamed.TemplateSelection;

/**
 * Launcher screen. It opens the template list and hands the picked template to
 * ActivityPictureCreate.
 */
public class ActivityMugGamesMain extends Activity {
    /**
     * Request code matched in onActivityResult, so results of any other request are ignored.
     */
    private static final int REQUEST_TEMPLATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById(R.id.templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemplateSelection.fromPictureCreate = false;
                startActivityForResult(new Intent(ActivityMugGamesMain.this, ActivityTemplate.class),
                        REQUEST_TEMPLATE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityTemplate answers 11111 with the 1-based template number in "MESSAGE".
        if (requestCode == REQUEST_TEMPLATE && resultCode == 11111) {
            Intent intent = new Intent(this, ActivityPictureCreate.class);
            // A returned "2" becomes index 2, which ActivityPictureCreate turns into the drawable
            // name tumb2.
            intent.putExtra("index", Integer.parseInt(data.getStringExtra("MESSAGE")));
            startActivity(intent);
        }
    }
}
