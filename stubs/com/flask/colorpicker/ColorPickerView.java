// Stand-in for the colour picker library the editor was built with (not served by any registry):
// the wheel types its builder takes.
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Only FLOWER is declared here, while the library also offers CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
