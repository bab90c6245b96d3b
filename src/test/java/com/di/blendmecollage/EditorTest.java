/*
 * Robolectric tests that start each activity from an intent, click real views and dispatch
 * synthetic MotionEvents. Results are checked in three ways: by rendering views to bitmaps and
 * reading pixels; through the editor's static mainContainer, selectedSticker and stickerViews; and
 * by inspecting started intents and result codes through shadows. Test pictures are PNGs written
 * under the app folder on external storage. The main looper is idled after each step so that
 * posted work has run before an assertion.
 */
package com.di.blendmecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.di.blendmecollage.Activity.AddTextActivity;
import com.di.blendmecollage.Activity.ImageEditingActivity;
import com.di.blendmecollage.Activity.MainActivity;
import com.di.blendmecollage.Activity.ShareActivity;
import com.di.blendmecollage.constants.AppConstants;
import com.di.blendmecollage.sticker.StickerView;
import com.di.blendmecollage.sticker.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Random;

/** The editor's features, each run from the program's own entry points. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The editor saves into this folder and lists its CutPics subfolder, so pictures are written
     * here before an editor opens.
     */
    private final File APP_DIR = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_FOLDER);

    // ---- helpers ----

    private static void settle() {
        // Runs the main-looper tasks due within one second of shadow time, so posted layout and
        // click work is done before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Noisy pixels make a large PNG, a solid colour a small one. */
    private static Bitmap bitmap(int width, int height, boolean noisy) {
        int[] pixels = new int[width * height];
        // A fixed seed gives the same noise on every run.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Or-ing in 0xff000000 makes every noisy pixel fully opaque.
            pixels[i] = noisy ? 0xff000000 | random.nextInt() : Color.BLUE;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static File picture(File dir, String name, int width, int height, boolean noisy) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always PNG data whatever the extension, so b.jpg and notes.txt differ from a.png
            // only in their names.
            bitmap(width, height, noisy).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static ImageEditingActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so views have
        // their sizes before the test reads them.
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    private static ImageEditingActivity open(String croppedImagePath) {
        // An empty path opens the editor with no cutout, as MainActivity does.
        return open(new Intent().putExtra("CroppedImagePath", croppedImagePath));
    }

    private static void touch(View view, int action, float x, float y) {
        // Dispatched through the normal path, so a parent passes the event to the child views
        // under the point.
        MotionEvent event = MotionEvent.obtain(0, 10, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Settling after the up lets click work posted to the looper run.
        settle();
    }

    private static int pixel(View view, float x, float y) {
        // Renders the whole view into an offscreen ARGB bitmap and reads one pixel; 0 means
        // nothing was drawn there.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    private static Bitmap shownBackground(Activity editor) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_Background)).getDrawable();
        // Null when the ImageView shows no drawable, as after a plain colour has been applied.
        return drawable == null ? null : drawable.getBitmap();
    }

    private static boolean sameAs(Activity editor, Bitmap shown, int resId) {
        // Bitmap.sameAs compares size, config and pixels, so this holds only when the shown image
        // is the resource decoded unchanged.
        return shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), resId));
    }

    private static int markColor(ViewGroup list, int position) {
        Object background = list.getChildAt(position).getBackground();
        // A list item's mark is a ColorDrawable background; any other background counts as
        // unmarked.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
    }

    // ---- start, open, back ----

    @Test
    public void startOpensTheEditorOnTheFirstBundledBackground() {
        // MainActivity finishes in onCreate after starting the editor, so the intent it started is
        // opened by hand here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        ImageEditingActivity editor = open(next);

        assertTrue(sameAs(editor, shownBackground(editor), R.mipmap.bg1));
        // With an empty path no cutout is added, so only the one starting child is present.
        assertEquals(1, ImageEditingActivity.mainContainer.getChildCount());
        editor.findViewById(R.id.ll_Background).performClick();
        settle();
        ViewGroup list = editor.findViewById(R.id.hlv_Background);
        int accent = editor.getResources().getColor(R.color.colorAccent);
        // At start the accent mark sits on position 2 alone; its neighbour stays transparent.
        assertEquals(accent, markColor(list, 2));
        assertEquals(Color.TRANSPARENT, markColor(list, 3));
    }

    @Test
    public void aPicturePathBecomesTheFirstCutout() throws Exception {
        File picture = picture(APP_DIR, "wide.png", 640, 80, false);
        open(picture.getPath());
        ViewGroup container = ImageEditingActivity.mainContainer;
        // The starting child plus the cutout, which is also the selected sticker.
        assertEquals(2, container.getChildCount());
        assertSame(ImageEditingActivity.selectedSticker, container.getChildAt(1));
        // wider than the picture: scaled down to its width, centred
        View cutout = container.getChildAt(1);
        // The cutout's left edge lands at x 0, so column 2 is blue. Its height is 80 times the
        // view width over 640, which is under 60 px when the view is narrower than 480, so 30 px
        // above the centre is left transparent.
        assertEquals(Color.BLUE, pixel(cutout, 2, cutout.getHeight() / 2f));
        assertEquals(0, pixel(cutout, cutout.getWidth() / 2f, cutout.getHeight() / 2f - 30));
    }

    @Test
    public void backButtonAndSystemBackCloseTheEditor() {
        // A second editor is opened because the first is already finishing.
        ImageEditingActivity editor = open("");
        editor.findViewById(R.id.icBack).performClick();
        assertTrue(editor.isFinishing());
        editor = open("");
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    // ---- cutouts, backgrounds, stickers ----

    @Test
    public void cutoutsListsOnlyLargeEnoughPicturesAndATapAddsOne() throws Exception {
        File cutPics = new File(APP_DIR, "CutPics");
        // Two of the four are expected: the 8x8 picture is below the size the list accepts, and
        // the .txt file is left out although it holds the same PNG data.
        picture(cutPics, "a.png", 120, 90, true);
        picture(cutPics, "b.jpg", 120, 90, true);
        picture(cutPics, "small.png", 8, 8, false);
        picture(cutPics, "notes.txt", 120, 90, true);
        ImageEditingActivity editor = open("");
        editor.findViewById(R.id.ll_Cutouts).performClick();
        settle();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_crop).getVisibility());
        RecyclerView cutouts = editor.findViewById(R.id.hlv_Cropped_Image);
        assertEquals(2, cutouts.getAdapter().getItemCount());
        // Clicking the first thumbnail runs CropAdapter's click listener directly.
        cutouts.getChildAt(0).performClick();
        assertEquals(2, ImageEditingActivity.mainContainer.getChildCount());
        assertSame(ImageEditingActivity.selectedSticker, ImageEditingActivity.mainContainer.getChildAt(1));
    }

    @Test
    public void bundledBackgroundAndGalleryPictureAreShown() throws Exception {
        ImageEditingActivity editor = open("");
        editor.findViewById(R.id.ll_Background).performClick();
        settle();
        ViewGroup list = editor.findViewById(R.id.hlv_Background);
        View item = list.getChildAt(5);
        // Tapped through touch events at the centre of item 5, so the list's own gesture handling
        // is exercised.
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getHeight() / 2f);
        // Item 5 applies bg4 and takes the accent mark away from position 2.
        assertTrue(sameAs(editor, shownBackground(editor), R.mipmap.bg4));
        int accent = editor.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, markColor(list, 5));
        assertEquals(Color.TRANSPARENT, markColor(list, 2));

        // a drag scrolls the row sideways
        touch(list, MotionEvent.ACTION_DOWN, 200, 10);
        // Moving from x 200 to x 100 gives the scroll handler a distance of +100, which raises
        // scrollX.
        touch(list, MotionEvent.ACTION_MOVE, 100, 10);
        assertTrue(list.getScrollX() > 0);
        // Subtracting scrollX turns item 1's content position into the on-screen x, which the tap
        // handler maps back.
        tap(list, list.getChildAt(1).getLeft() + 10 - list.getScrollX(), 10);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Item 1 starts a gallery pick instead of applying a bundled background.
        assertEquals(11, pick.requestCode);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The picked picture is a real MediaStore row, so the editor can open it through the
        // content resolver when the result arrives.
        Uri row = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = editor.getContentResolver().openOutputStream(row)) {
            bitmap(30, 20, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        // The shown background is the 30-pixel-wide picked image itself.
        assertEquals(30, shownBackground(editor).getWidth());
    }

    @Test
    public void colourPickerAppliesItsColourOnOkOnly() {
        ImageEditingActivity editor = open("");
        ImageView background = editor.findViewById(R.id.iv_Background);
        editor.findViewById(R.id.ll_Background).performClick();
        settle();
        ViewGroup list = editor.findViewById(R.id.hlv_Background);

        // Item 0 at the row's left opens the colour picker dialog.
        tap(list, 10, 10);
        // The same picker child is clicked both times; after OK, the applied colour is the one
        // with hue 120 and full saturation and value.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((LinearLayout) shadowOf(picker).getView()).getChildAt(4).performClick();
        // Cancel leaves both the bg1 bitmap and the empty ImageView background untouched.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(sameAs(editor, shownBackground(editor), R.mipmap.bg1));
        assertNull(background.getBackground());

        tap(list, 10, 10);
        picker = ShadowAlertDialog.getLatestAlertDialog();
        ((LinearLayout) shadowOf(picker).getView()).getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // OK removes the bitmap and sets a plain colour as the ImageView background.
        assertNull(shownBackground(editor));
        assertEquals(Color.HSVToColor(new float[]{120f, 1f, 1f}), ((ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void stickerTabFillsTheGridAndACellAddsThatSticker() {
        ImageEditingActivity editor = open("");
        editor.findViewById(R.id.ll_Sticker).performClick();
        // The sticker tab shows a dialog, so its views are looked up through the latest dialog's
        // shadow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid_sticker_item);
        assertEquals(25, grid.getAdapter().getCount());
        // sticker_3 switches the grid to another set of 20, which starts with hello_1.
        dialog.findViewById(R.id.sticker_3).performClick();
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals(R.drawable.hello_1, grid.getAdapter().getItem(0));

        // A cell click closes the dialog and adds that sticker on top, already selected.
        grid.performItemClick(null, 4, 4);
        assertFalse(dialog.isShowing());
        assertEquals(2, ImageEditingActivity.mainContainer.getChildCount());
        assertSame(ImageEditingActivity.selectedSticker, ImageEditingActivity.mainContainer.getChildAt(1));
    }

    // ---- opacity, text, editing ----

    @Test
    public void opacityBarFadesTheLastCutout() throws Exception {
        File picture = picture(APP_DIR, "fade.png", 100, 80, false);
        ImageEditingActivity editor = open(picture.getPath());
        View sticker = ImageEditingActivity.mainContainer.getChildAt(1);
        // The centre of the cutout view, where the centred 100x80 picture is drawn.
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        assertEquals(255, Color.alpha(pixel(sticker, cx, cy)));

        editor.findViewById(R.id.ll_Opacity).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_opa).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek_Opacity)).setProgress(100);
        // The alpha read back follows the bar's progress, allowing 2 for rounding in blending.
        assertEquals(100, Color.alpha(pixel(sticker, cx, cy)), 2);
    }

    @Test
    public void typedTextIsPlacedAndAnEmptyTextAddsNothing() {
        ImageEditingActivity editor = open("");
        editor.findViewById(R.id.ll_Text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The same request intent is reused below to start AddTextActivity directly.
        assertEquals(7, request.requestCode);

        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, request.intent).setup().get();
        ((EditText) addText.findViewById(R.id.et_text)).setText("Hello world");
        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Bitmap text = AddTextActivity.textBitmap;
        // A one-line text is wider than it is tall, and a bitmap that is not all transparent shows
        // that glyphs were drawn.
        assertTrue(text.getWidth() > text.getHeight());
        assertFalse(text.sameAs(Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888)));
        // The result carries no data; the editor takes the pixels from AddTextActivity.textBitmap.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(ImageEditingActivity.mainContainer.getChildAt(1) instanceof TextStickerView);

        AddTextActivity empty = Robolectric.buildActivity(AddTextActivity.class, request.intent).setup().get();
        // Done with no text finishes without setting a result, so the code stays RESULT_CANCELED.
        empty.findViewById(R.id.btn_done).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }

    @Test
    public void stickersAreDraggedSelectedDeselectedAndRemoved() throws Exception {
        File picture = picture(APP_DIR, "edit.png", 100, 80, false);
        open(picture.getPath());
        // A second cutout of the same picture lies exactly over the first.
        ImageEditingActivity.addCutoutSticker(picture.getPath(), ImageEditingActivity.mainContainer.getContext());
        settle();
        ViewGroup container = ImageEditingActivity.mainContainer;
        StickerView below = (StickerView) container.getChildAt(1);
        StickerView above = (StickerView) container.getChildAt(2);
        // A 100x80 picture fits inside the container, so it is drawn unscaled and centred, and
        // left and top give its corner.
        float left = (container.getWidth() - 100) / 2f, top = (container.getHeight() - 80) / 2f;
        int handle = 8; // inside the delete handle, off its cross

        // the newest is in edit mode: frame and handle; the one below is not
        assertEquals(Color.RED, pixel(above, left - handle, top));
        // Only the newest sticker is in edit mode, so the lower one draws no handle at the shared
        // corner.
        assertEquals(0, pixel(below, left - handle, top));

        // drag the top one aside
        touch(container, MotionEvent.ACTION_DOWN, left + 50, top + 40);
        // The down at the picture's centre reached the top sticker first, which keeps the gesture;
        // this move shifts it by (100, 80).
        touch(container, MotionEvent.ACTION_MOVE, left + 150, top + 120);
        touch(container, MotionEvent.ACTION_UP, left + 150, top + 120);
        assertEquals(Color.BLUE, pixel(above, left + 150, top + 120));
        // The moved sticker no longer covers its old top-left area.
        assertEquals(0, pixel(above, left + 5, top + 5));

        // the one below can now be touched: brought to the front of the list and selected
        tap(container, left + 50, top + 40);
        // Only the lower sticker now contains the point, because the top one declines touches
        // outside its bounds; bringing it to the front puts it at the end of stickerViews.
        assertSame(below, ImageEditingActivity.stickerViews.get(ImageEditingActivity.stickerViews.size() - 1));
        assertEquals(Color.RED, pixel(below, left - handle, top));
        // The top sticker has left edit mode, so no handle is drawn at its moved corner.
        assertEquals(0, pixel(above, left + 100 - handle, top + 80));

        // the empty picture ends edit mode
        tap(container, 2, 2);
        // Point (2, 2) lies on no sticker, so the tap reaches the container behind them.
        assertEquals(0, pixel(below, left - handle, top));

        // the delete handle removes it
        tap(container, left + 50, top + 40);
        // The sticker is selected again first, because the handle only answers in edit mode.
        tap(container, left, top);
        assertEquals(2, container.getChildCount());
        // The sticker that was moved aside remains as the only cutout.
        assertSame(above, container.getChildAt(1));
    }

    // ---- save and share (the ad loads nothing here, so none is shown) ----

    @Test
    public void saveWritesNumberedPicturesAndShareReturnsOk() throws Exception {
        ImageEditingActivity editor = open(picture(APP_DIR, "save.png", 100, 80, false).getPath());
        View save = editor.findViewById(R.id.icSave);
        // Each save takes the next running number, so two saves write Collage_1.jpeg and then
        // Collage_2.jpeg.
        for (int n = 1; n <= 2; n++) {
            save.performClick();
            File saved = new File(APP_DIR, AppConstants.IMAGE_PREFIX + n + ".jpeg");
            Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
            assertNotNull(decoded);
            // The saved picture is the composed collage: wider than the 100 px cutout but no wider
            // than mainContainer.
            assertTrue(decoded.getWidth() > 100 && decoded.getWidth() <= ImageEditingActivity.mainContainer.getWidth());
            ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(111, share.requestCode);
            assertEquals(saved.getPath(), share.intent.getStringExtra("finalImagePath"));
        }
        // a write that fails (a folder stands at the next name) opens no share screen
        assertTrue(new File(APP_DIR, AppConstants.IMAGE_PREFIX + "3.jpeg").mkdirs());
        save.performClick();
        // After the failed write no share request was started; a toast reports the failure
        // instead.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        String saved = new File(APP_DIR, AppConstants.IMAGE_PREFIX + "2.jpeg").getPath();

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("finalImagePath", saved)).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(saved)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_done).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // RESULT_OK from the share screen makes the editor finish with RESULT_OK as well.
        shadowOf(editor).receiveResult(new Intent(editor, ShareActivity.class), Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
