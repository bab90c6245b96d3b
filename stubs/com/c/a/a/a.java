// Stand-in for the colour picker library the editor was built with (not served by any registry):
// the positive button's listener, given the chosen colour and every colour offered.
package com.c.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
