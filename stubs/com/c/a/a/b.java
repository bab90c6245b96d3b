// Stand-in for the colour picker library the editor was built with (not served by any registry):
// a small working picker. The builder makes an AlertDialog offering `density` colours around the
// hue circle in one row; a tap chooses one and marks it, the positive button hands it on.
package com.c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.c.a.c_2;
import com.c.a.e;

public class b {

    private final AlertDialog.Builder builder;
    private final Context context;
    private int density = 8;
    private int selectedColor;
    /** The colours the built dialog offers. */
    private Integer[] colors;
    private e colorListener;

    private b(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    public b a(c_2.a wheelType) {
        return this;
    }

    public b a(int density) {
        this.density = density;
        return this;
    }

    public b a(e colorListener) {
        this.colorListener = colorListener;
        return this;
    }

    public b a(String text, final a listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.a(dialog, selectedColor, colors);
            }
        });
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog a() {
        final LinearLayout row = new LinearLayout(context);
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        selectedColor = colors[0];
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final Integer color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View tapped) {
                    selectedColor = color;
                    for (int i = 0; i < row.getChildCount(); i++) {
                        row.getChildAt(i).setAlpha(row.getChildAt(i) == tapped ? 1f : 0.3f);
                    }
                    if (colorListener != null) {
                        colorListener.a(color);
                    }
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
        }
        return builder.setView(row).create();
    }
}
