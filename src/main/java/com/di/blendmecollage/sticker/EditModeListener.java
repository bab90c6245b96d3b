/*
 * A single-method callback interface; implementers react through onDeselect.
 */
package com.di.blendmecollage.sticker;

public interface EditModeListener {
    void onDeselect();
}
