// Stand-in for the colour picker library the editor was built with (not served by any registry):
// told of each colour the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
