/*
 * Builds a single-screen text prompt. When done is pressed with non-blank text, the text is drawn
 * with a black anti-aliased paint into a bitmap cropped to its glyph bounds, and the result is set
 * to RESULT_OK. A blank text leaves the result at the activity default, RESULT_CANCELED, so the
 * caller can tell the two cases apart. Both cases finish the screen. The pixels travel through the
 * static field, not the result intent.
 */
package com.di.blendmecollage.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.di.blendmecollage.R;

/**
 * Takes a text from the user and hands it back to the editor as a bitmap in textBitmap.
 */
public class AddTextActivity extends AppCompatActivity {

    /** The confirmed text, drawn just large enough to hold its glyphs; read by the editor. */
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // A text with no glyph has nothing to draw, so nothing is returned.
                if (!text.trim().isEmpty()) {
                    // Overwritten on every confirmation, so only the latest text is kept for the
                    // caller to read after RESULT_OK.
                    textBitmap = drawText(text);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 48 is scaled by screen density, so the text has the same physical size everywhere; at
        // density 2 the paint size is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Rect glyphs = new Rect();
        paint.getTextBounds(text, 0, text.length(), glyphs);
        Bitmap bitmap = Bitmap.createBitmap(glyphs.width(), glyphs.height(), Bitmap.Config.ARGB_8888);
        // getTextBounds measures from the baseline origin, so top is negative and left may be
        // non-zero; drawing at (-left, -top) moves the glyph box to (0, 0). For bounds left 3 and
        // top -35, the text is drawn at x -3 with its baseline at y 35.
        new Canvas(bitmap).drawText(text, -glyphs.left, -glyphs.top, paint);
        return bitmap;
    }
}
