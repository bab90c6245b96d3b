/*
 * An immutable pair of resource ids, both set in the constructor and read only through getters.
 * BackgroundAdapter shows the thumbnail id.
 */
package com.di.blendmecollage.models;

/**
 * One entry of the background list: the thumbnail it shows and the image it applies.
 */
public class BackgroundItem {

    private int thumbnailId;
    private int backgroundId;

    public BackgroundItem(int thumbnailId, int backgroundId) {
        this.thumbnailId = thumbnailId;
        this.backgroundId = backgroundId;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }
}
