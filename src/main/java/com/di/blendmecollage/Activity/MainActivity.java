/*
 * Shows no screen of its own: it starts ImageEditingActivity with an empty CroppedImagePath extra
 * and finishes at once, so going back from the editor does not land here.
 */
package com.di.blendmecollage.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: opens the editor with no starting cutout.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent editor = new Intent(this, ImageEditingActivity.class);
        editor.putExtra("CroppedImagePath", "");
        startActivity(editor);
        finish();
    }
}
