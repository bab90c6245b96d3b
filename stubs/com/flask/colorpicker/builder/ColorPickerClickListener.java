// Stand-in for the colour picker library the editor was built with (not served by any registry):
// the positive button's listener, given the chosen colour and every colour offered.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
