/*
 * Loads the picture named by the finalImagePath extra when the screen is created, and routes both
 * buttons through one onClick that switches on the view id. Share wraps an ACTION_SEND intent,
 * typed image/jpeg and carrying a file Uri, in a chooser. Done finishes the screen with RESULT_OK.
 */
package com.di.blendmecollage.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.di.blendmecollage.R;

import java.io.File;

/**
 * Shows the saved collage from finalImagePath; share sends it on, done returns RESULT_OK.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private String finalImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The same path is used for both display and sharing; BitmapFactory.decodeFile gives null
        // for a file it cannot decode, which leaves the image view empty.
        finalImagePath = getIntent().getStringExtra("finalImagePath");
        ((ImageView) findViewById(R.id.iv_final)).setImageBitmap(BitmapFactory.decodeFile(finalImagePath));
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(finalImagePath)));
                // The chooser asks for a target app on every share, and this screen stays open
                // underneath it.
                startActivity(Intent.createChooser(send, "Share"));
                break;
            case R.id.btn_done:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
