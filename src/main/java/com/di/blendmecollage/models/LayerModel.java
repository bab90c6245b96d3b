/*
 * A plain holder: id is fixed at construction, and opacity is the only field that changes,
 * replaced whole by setOpacity.
 */
package com.di.blendmecollage.models;

/**
 * A cutout layer: its view id and the opacity (0 to 255) last applied to it.
 */
public class LayerModel {

    private int id;
    private int opacity;

    public LayerModel(int id, int opacity) {
        this.id = id;
        this.opacity = opacity;
    }

    public int getId() {
        return id;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
