/*
 * Storage names shared by the code that saves pictures and the code that lists cut pictures.
 */
package com.di.blendmecollage.constants;

public class AppConstants {
    /** Folder under external storage for saved pictures; cut pictures are read from its CutPics. */
    public static final String APP_FOLDER = "CollageEditor";
    /** Saved pictures are named IMAGE_PREFIX followed by a running number. */
    public static final String IMAGE_PREFIX = "Collage_";
}
