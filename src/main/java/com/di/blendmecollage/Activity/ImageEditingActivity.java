/*
 * Runs a collage editor in which a FrameLayout holds a background ImageView and the sticker,
 * cutout and text views the user adds, selects and fades, and then flattens them into one JPEG.
 * onCreate loads the layout, starts loading an interstitial ad and wires the bottom-bar tools, and
 * when the intent carries a cutout path it places that cutout on the canvas. Several static fields
 * are shared with the static addCutoutSticker and with the sticker listeners: the container, the
 * selected sticker and text, the opacity SeekBar, the layer list and the id of the faded cutout.
 * initViews must therefore set them before any sticker is added. Child screens report back through
 * onActivityResult: request 7 brings a text bitmap, 11 brings a gallery image for the background,
 * and 111 closes this screen after sharing.
 */
package com.di.blendmecollage.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.di.blendmecollage.R;
import com.di.blendmecollage.View.HorizontalListView;
import com.di.blendmecollage.View.PrefsHelper;
import com.di.blendmecollage.adapters.BackgroundAdapter;
import com.di.blendmecollage.adapters.CropAdapter;
import com.di.blendmecollage.adapters.StickerAdapter;
import com.di.blendmecollage.models.BackgroundItem;
import com.di.blendmecollage.models.LayerModel;
import com.di.blendmecollage.constants.AppConstants;
import com.di.blendmecollage.sticker.EditModeListener;
import com.di.blendmecollage.sticker.StickerView;
import com.di.blendmecollage.sticker.TextStickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the click listener for every toolbar view and for the canvas container registered in
 * initViews, and onClick tells them apart by view id.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Paths of usable cutout files, filled by collectCutPics in reverse of the directory listing
     * order and handed to CropAdapter.
     */
    private ArrayList<String> cutPicPaths = new ArrayList<>();
    /**
     * Drawable ids for the sticker set now shown in the dialog grid; each loader clears and
     * refills it, and the grid click reads it by position.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Source bitmap that the opacity handler fades; it is decoded again from the file on every
     * addCutoutSticker call, so it always belongs to the latest cutout.
     */
    public static Bitmap originalBitmap;
    /**
     * Every sticker and text view on the canvas; onBringToFront moves an entry to the end of this
     * list and onRemove drops it along with its view.
     */
    public static ArrayList<View> stickerViews = new ArrayList<>();
    private String croppedImagePath;
    private ImageView backButton, saveButton, backgroundImage, backIcon, cutoutsIcon, stickerIcon, textIcon, opacityIcon;
    private TextView backLabel, cutoutsLabel, stickerLabel, textLabel, opacityLabel;
    /**
     * Static because the static addCutoutSticker and the anonymous sticker listeners add and
     * remove views here without an activity reference.
     */
    public static FrameLayout mainContainer;
    private LinearLayout stickerButton, cutoutsButton, backgroundButton, textButton, opacityButton;
    private Bitmap backgroundBitmap;
    private BackgroundAdapter backgroundAdapter;
    private StickerAdapter stickerAdapter;
    private ArrayList<BackgroundItem> backgroundItems;
    private HorizontalListView backgroundList;
    private CropAdapter cropAdapter;
    private GridView stickerGrid;
    private RecyclerView cropList;
    private LinearLayout bottomBar, backBar, cropBar, opacityBar;
    private Animation slideAnimation;
    /**
     * Sticker currently in edit mode; the onSelect listeners call setInEdit on it without a null
     * check, so it is expected to be set once any sticker exists.
     */
    public static StickerView selectedSticker = null;
    /**
     * View id of the most recent cutout; only the layer whose id equals this value reacts to the
     * opacity SeekBar.
     */
    public static int selectedStickerId;
    /**
     * Text sticker currently in edit mode, or null until the first text is added.
     */
    public static TextStickerView selectedText = null;
    private InterstitialAd interstitialAd;
    public static SeekBar opacitySeekBar;
    /**
     * One entry per cutout, pairing its view id with its opacity, which starts at 255 and is
     * updated from the SeekBar.
     */
    public static ArrayList<LayerModel> layerModels = new ArrayList<>();
    /**
     * Last random id drawn for a cutout; it is shared so the static method can keep it between
     * steps.
     */
    private static int randomId;
    /**
     * Path of the last JPEG written by saveBitmapToAppFolder, or null after a failed write;
     * shareImage checks it to decide whether to go on.
     */
    public static String finalImagePath;
    private RecyclerView.LayoutManager cropLayoutManager;
    /**
     * Turns off the edit frame on the selected sticker and text but keeps both references, so a
     * later selection can still reset them; the tool buttons call it before switching panels or
     * saving.
     */
    EditModeListener deselectListener = new EditModeListener() {
        @Override
        public void onDeselect() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            if (selectedText != null) {
                selectedText.setInEdit(false);
            }
        }
    };

    /**
     * Shows the twenty s2 drawables in the grid; stickerGrid comes from the dialog layout, so this
     * and the other loaders only work once showStickerDialog has assigned it.
     */
    private void loadSet2Stickers() {
        stickerIds.clear();
        stickerIds.add(R.drawable.s2_1);
        stickerIds.add(R.drawable.s2_2);
        stickerIds.add(R.drawable.s2_3);
        stickerIds.add(R.drawable.s2_4);
        stickerIds.add(R.drawable.s2_5);
        stickerIds.add(R.drawable.s2_6);
        stickerIds.add(R.drawable.s2_7);
        stickerIds.add(R.drawable.s2_8);
        stickerIds.add(R.drawable.s2_9);
        stickerIds.add(R.drawable.s2_10);
        stickerIds.add(R.drawable.s2_11);
        stickerIds.add(R.drawable.s2_12);
        stickerIds.add(R.drawable.s2_13);
        stickerIds.add(R.drawable.s2_14);
        stickerIds.add(R.drawable.s2_15);
        stickerIds.add(R.drawable.s2_16);
        stickerIds.add(R.drawable.s2_17);
        stickerIds.add(R.drawable.s2_18);
        stickerIds.add(R.drawable.s2_19);
        stickerIds.add(R.drawable.s2_20);

        // A new adapter is built over the same list object on each switch, so the grid shows the
        // refilled ids from the first item.
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Same pattern as the other loaders, filling the grid with the twenty s5 drawables.
     */
    private void loadSet5Stickers() {
        stickerIds.clear();
        stickerIds.add(R.drawable.s5_1);
        stickerIds.add(R.drawable.s5_2);
        stickerIds.add(R.drawable.s5_3);
        stickerIds.add(R.drawable.s5_4);
        stickerIds.add(R.drawable.s5_5);
        stickerIds.add(R.drawable.s5_6);
        stickerIds.add(R.drawable.s5_7);
        stickerIds.add(R.drawable.s5_8);
        stickerIds.add(R.drawable.s5_9);
        stickerIds.add(R.drawable.s5_10);
        stickerIds.add(R.drawable.s5_11);
        stickerIds.add(R.drawable.s5_12);
        stickerIds.add(R.drawable.s5_13);
        stickerIds.add(R.drawable.s5_14);
        stickerIds.add(R.drawable.s5_15);
        stickerIds.add(R.drawable.s5_16);
        stickerIds.add(R.drawable.s5_17);
        stickerIds.add(R.drawable.s5_18);
        stickerIds.add(R.drawable.s5_19);
        stickerIds.add(R.drawable.s5_20);

        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Builds the interstitial from the placement id string resource and starts loading at once, so
     * an ad may be ready by the time the user saves.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads another ad after each one closes, so the next save can show one too.
                interstitialAd.loadAd();
            }
        });
        // First load, which runs from onCreate before the views are set up.
        interstitialAd.loadAd();
    }

    private void showInterstitialAdIfLoaded() {
        // Skips showing when the ad is missing or still loading; the save and share flow goes on
        // either way.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Turns a picked gallery Uri into a file path by querying the MediaStore DATA column and
     * reading the first row.
     */
    private String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String filePath = null;
        // With no matching row, moveToFirst is false and the method returns null.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(proj[0]);
            filePath = cursor.getString(columnIndex);
        }
        // The cursor is closed on both branches before returning.
        cursor.close();

        return filePath;
    }

    /**
     * Moves text selection to view, first ending edit mode on the previous text so its frame
     * disappears.
     */
    private void setSelectedText(TextStickerView view) {
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }
        selectedText = view;
        view.setInEdit(true);
    }

    /**
     * Static so addCutoutSticker can call it; view is put in edit mode unconditionally, so it must
     * not be null.
     */
    public static void setSelectedSticker(StickerView view) {
        //this updates the last selected view
        if (selectedSticker != null) selectedSticker.setInEdit(false);
        //this updates the current selected view
        selectedSticker = view;
        view.setInEdit(true);
    }

    /**
     * Scans dir and keeps files larger than 1024 bytes whose path contains .jpg, .png or .jpeg.
     * For example, a 900-byte file is only logged and skipped, while a 50 KB photo.jpeg is added
     * to cutPicPaths.
     */
    private void collectCutPics(File dir) {

        // listFiles returns null when the folder does not exist or cannot be read, which the else
        // branch handles.
        File listFile[] = dir.listFiles();

        if (listFile != null) {
            // Walks from the last listed entry down to index 0, so the adapter shows the entries
            // in reverse listing order.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String picturePathString = listFile[i].toString();
                File pic = new File(picturePathString);
                Log.d(pic.length() + "", pic.length() + "");
                // Files of 1024 bytes or less are not added to the list; the else branch only logs
                // them.
                if (pic.length() > 1024) {
                    // A substring test on the whole path, matched case-sensitively.
                    if (pic.toString().contains(".jpg") || pic.toString().contains(".png") || pic.toString().contains(".jpeg")) {
                        cutPicPaths.add(picturePathString);
                    }
                } else {
                    Log.i("Invalid Image", "Delete Image");
                }
                System.out.println(picturePathString);
            }
        } else {
            System.out.println("Empty Folder");
        }

    }

    /**
     * Places a cutout file on the canvas as a new StickerView with a random non-negative id,
     * records a LayerModel at full opacity, and makes it both the selected sticker and the opacity
     * target. It relies on initViews having set mainContainer and opacitySeekBar.
     */
    public static void addCutoutSticker(String picPath, Context ctx) {
        final StickerView sticker = new StickerView(ctx);
        // The sticker draws this decoded bitmap, while the opacity handler later replaces it with
        // faded copies.
        Bitmap cutoutBmp = BitmapFactory.decodeFile(picPath);
        sticker.setBitmap(cutoutBmp);
        // Wires remove, select and bring-to-front for this cutout, changing both the shared list
        // and the container.
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemove() {
                stickerViews.remove(sticker);
                mainContainer.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView view) {
                // Selecting this cutout ends edit mode on the previous sticker and on any selected
                // text, so only this view shows its frame.
                ImageEditingActivity.selectedSticker.setInEdit(false);
                selectedSticker = view;
                view.setInEdit(true);
                if (selectedText != null) {
                    selectedText.setInEdit(false);
                }
            }

            @Override
            public void onBringToFront(StickerView view) {
                // Reorders only the tracking list; when the view is already the last entry it
                // stays where it is.
                int i = ImageEditingActivity.stickerViews.indexOf(view);

                // For example, with three views and the touched one at index 0, it is removed and
                // appended, giving list order 1, 2, 0.
                if (i != ImageEditingActivity.stickerViews.size() - 1) {
                    StickerView v = (StickerView) ImageEditingActivity.stickerViews.remove(i);
                    ImageEditingActivity.stickerViews.add(ImageEditingActivity.stickerViews.size(), v);
                }
            }
        });

        // A negative value is flipped to positive. Integer.MIN_VALUE has no positive counterpart
        // and stays negative. Zero passes through unchanged.
        randomId = new Random().nextInt();
        Log.e("id", String.valueOf(randomId));
        if (randomId < 0) {
            randomId = -randomId;
        }
        // From here on the SeekBar changes this cutout and no earlier one.
        selectedStickerId = randomId;
        // A second decode kept apart from the sticker's own bitmap, so each opacity change starts
        // from the full-alpha pixels rather than from an image that was already faded.
        ImageEditingActivity.originalBitmap = BitmapFactory.decodeFile(picPath);
        // The layer is recorded before the view gets its id; the SeekBar handler finds the view
        // through this id.
        ImageEditingActivity.layerModels.add(new LayerModel(randomId, 255));
        // This runs before the sticker is in the container, so if the progress changes the handler
        // finds no view with the new id and leaves all bitmaps as they are.
        ImageEditingActivity.opacitySeekBar.setProgress(255);
        // This view id is what findViewById in the SeekBar handler matches against.
        sticker.setId(randomId);
        mainContainer.addView(sticker);
        stickerViews.add(sticker);
        // Runs after addView so the newly selected sticker is already on screen when its edit
        // frame turns on.
        setSelectedSticker(sticker);
    }

    /**
     * Writes bitmap as a numbered JPEG into the app folder on external storage and points
     * finalImagePath at it. The counter in preferences grows on every call, even when the write
     * fails, so each call gets the next number: with fileCount 4 stored, the file is IMAGE_PREFIX
     * followed by 5 and .jpeg.
     */
    private void saveBitmapToAppFolder(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        final File imageRoot = Environment.getExternalStorageDirectory();
        final File imageFile = new File(imageRoot.getAbsolutePath() + "/" + AppConstants.APP_FOLDER);
        // The return value is not checked, because an existing folder also makes mkdirs return
        // false.
        imageFile.mkdirs();
        int count = PrefsHelper.getInteger(getApplicationContext(), "fileCount", 0);
        count++;
        PrefsHelper.setInteger(getApplicationContext(), "fileCount", count);
        // Reads back the value just stored, so fileNo equals count.
        int fileNo = PrefsHelper.getInteger(getApplicationContext(), "fileCount", 0);
        final String fileName = AppConstants.IMAGE_PREFIX + fileNo + ".jpeg";

        File saveImage = new File(imageFile, fileName);

        // Built only for the log line below; nothing else uses it.
        final String uri = "file://" + imageRoot.getAbsolutePath() + "/" + AppConstants.APP_FOLDER + "/" + fileName;
        // Set before the write; a failed write sets it back to null.
        finalImagePath = imageRoot.getAbsolutePath() + "/" + AppConstants.APP_FOLDER + "/" + fileName;
        Log.d("cache uri=", uri);
        OutputStream out = null;
        try {
            out = new FileOutputStream(saveImage);

            // JPEG keeps no alpha channel, and quality 100 is the highest setting. A null bitmap
            // from trimTransparent throws here, inside the try, and is handled as a failed write.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG not written");
            }
            out.flush();
            out.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveImage)));

        } catch (final Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                // Deletes the partial file only when the stream was opened; if opening failed,
                // there is no file to delete.
                saveImage.delete();
            }
            finalImagePath = null;
        }
    }

    /**
     * Looks up and wires every view, and order matters: the static opacitySeekBar and
     * mainContainer must be set before onCreate may call addCutoutSticker, and the bar fields must
     * exist before resetBottomBar runs.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.icBack);
        backButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.icSave);
        saveButton.setOnClickListener(this);

        mainContainer = (FrameLayout) findViewById(R.id.fl_Main_Container);
        // A tap on empty canvas clears sticker and text selection and closes any open tool panel.
        mainContainer.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.iv_Background);
        // Starts with bg1, the same background that initBackgroundList marks selected at position
        // 2.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg1);
        backgroundImage.setImageBitmap(backgroundBitmap);

        // The cutout list is read from disk once here; files added later appear only when the
        // activity is recreated.
        initCropList();
        initBackgroundList();
        initOpacitySeekBar();

        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
        backBar = (LinearLayout) findViewById(R.id.ll_back);
        cropBar = (LinearLayout) findViewById(R.id.ll_crop);
        opacityBar = (LinearLayout) findViewById(R.id.ll_opa);

        cutoutsButton = (LinearLayout) findViewById(R.id.ll_Cutouts);
        cutoutsButton.setOnClickListener(this);
        backgroundButton = (LinearLayout) findViewById(R.id.ll_Background);
        backgroundButton.setOnClickListener(this);
        opacityButton = (LinearLayout) findViewById(R.id.ll_Opacity);
        opacityButton.setOnClickListener(this);
        stickerButton = (LinearLayout) findViewById(R.id.ll_Sticker);
        stickerButton.setOnClickListener(this);
        textButton = (LinearLayout) findViewById(R.id.ll_Text);
        textButton.setOnClickListener(this);

        initTextViews();
    }

    private void initTextViews() {
        cutoutsIcon = (ImageView) findViewById(R.id.ivcuts);
        cutoutsLabel = (TextView) findViewById(R.id.tvcuts);
        backIcon = (ImageView) findViewById(R.id.ivback);
        backLabel = (TextView) findViewById(R.id.tvback);
        opacityIcon = (ImageView) findViewById(R.id.ivopacity);
        opacityLabel = (TextView) findViewById(R.id.tvopacity);
        stickerIcon = (ImageView) findViewById(R.id.ivsticker);
        stickerLabel = (TextView) findViewById(R.id.tvsticker);
        textIcon = (ImageView) findViewById(R.id.ivtext);
        textLabel = (TextView) findViewById(R.id.tvtext);
    }

    private void initOpacitySeekBar() {
        // Stored in a static field so addCutoutSticker can reset it to full opacity for each new
        // cutout.
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_Opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Looks up each recorded layer by id and redraws only the one equal to
                // selectedStickerId, from originalBitmap with alpha equal to progress, then stores
                // that value in its LayerModel.
                for (int i = 0; i < layerModels.size(); i++) {
                    // Layers whose view was removed come back null, and the instanceof test skips
                    // them.
                    View childAt = mainContainer.findViewById(layerModels.get(i).getId());
                    if (childAt instanceof StickerView && childAt.getId() == selectedStickerId) {
                        Log.i("EditingActivity", "onProgressChanged: on if ");
                        ((StickerView) childAt).replaceBitmap(applyOpacity(originalBitmap, progress));
                        layerModels.get(i).setOpacity(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Loads the file paths before building the adapter, because the adapter receives that list.
     */
    private void initCropList() {
        loadCutPics();
        cropList = (RecyclerView) findViewById(R.id.hlv_Cropped_Image);
        cropList.setHasFixedSize(true);
        // A single-span horizontal grid, so the cutouts scroll sideways in one row.
        cropLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        cropList.setLayoutManager(cropLayoutManager);
        cropAdapter = new CropAdapter(this, cutPicPaths);
        cropList.setAdapter(cropAdapter);
    }

    private void loadCutPics() {
        cutPicPaths.clear();
        // Cutouts are read from the CutPics subfolder of the app folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConstants.APP_FOLDER + "/CutPics/");
        collectCutPics(folder);
    }

    /**
     * Position 0 opens the color picker and position 1 the gallery; positions 2 and up set a
     * built-in background. Position 2 is preselected to match the bg1 image set in initViews.
     */
    private void initBackgroundList() {
        buildBackgroundItems();
        backgroundAdapter = new BackgroundAdapter(this, backgroundItems);
        backgroundList = (HorizontalListView) findViewById(R.id.hlv_Background);
        backgroundList.setAdapter(backgroundAdapter);
        backgroundAdapter.setSelectedPosition(2);
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                backgroundAdapter.setSelectedPosition(position);
                // Redraws the strip so the highlight follows the tapped item before the action
                // runs.
                backgroundAdapter.notifyDataSetChanged();
                if (position == 0) {
                    showColorPicker();
                } else if (position == 1) {
                    pickImageFromGallery();
                } else {
                    // The click position indexes backgroundItems directly, since the adapter was
                    // built over that same list.
                    backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundItems.get(position).getBackgroundId());
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    // Clears any color left by the picker so only the new image shows.
                    backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * Opens a color wheel dialog; only the OK button changes the canvas, and color changes made
     * while dragging are ignored.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder.with(ImageEditingActivity.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        backgroundImage.setBackgroundColor(selectedColor);
                        // Removes the image so the chosen background color is what fills the view.
                        backgroundImage.setImageBitmap(null);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Request code 11 is handled in onActivityResult, which decodes the picked file as the new
     * background.
     */
    private void pickImageFromGallery() {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 11);
    }

    /**
     * The first two entries are action tiles that use the same icon for both ids; from index 2 on,
     * each item pairs a thumbnail with its full-size background, so the order must stay in step
     * with the position checks in initBackgroundList.
     */
    private void buildBackgroundItems() {
        backgroundItems = new ArrayList<>();
        backgroundItems.add(new BackgroundItem(R.drawable.ic_format_color, R.drawable.ic_format_color));
        backgroundItems.add(new BackgroundItem(R.drawable.ic_gallery, R.drawable.ic_gallery));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_1, R.mipmap.bg1));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_2, R.mipmap.bg2));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_3, R.mipmap.bg3));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_4, R.mipmap.bg4));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_5, R.mipmap.bg5));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_6, R.mipmap.bg6));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_7, R.mipmap.bg7));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_8, R.mipmap.bg8));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_9, R.mipmap.bg9));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_10, R.mipmap.bg10));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_11, R.mipmap.bg11));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_12, R.mipmap.bg12));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_13, R.mipmap.bg13));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_14, R.mipmap.bg14));
        backgroundItems.add(new BackgroundItem(R.mipmap.thum_15, R.mipmap.bg15));
    }

    /**
     * Sets every tool icon and label back to white, hides the three sub-panels and slides the main
     * bar up; callers then highlight one tool and show its panel.
     */
    private void resetBottomBar() {
        backIcon.setColorFilter(null);
        backLabel.setTextColor(getResources().getColor(R.color.white));
        cutoutsIcon.setColorFilter(null);
        cutoutsLabel.setTextColor(getResources().getColor(R.color.white));
        stickerIcon.setColorFilter(null);
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        textIcon.setColorFilter(null);
        textLabel.setTextColor(getResources().getColor(R.color.white));
        opacityIcon.setColorFilter(null);
        opacityLabel.setTextColor(getResources().getColor(R.color.white));
        bottomBar.setVisibility(View.VISIBLE);
        cropBar.setVisibility(View.GONE);
        backBar.setVisibility(View.GONE);
        opacityBar.setVisibility(View.GONE);
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        bottomBar.startAnimation(slideAnimation);
    }

    /**
     * Saves on the calling thread, then opens ShareActivity with the saved path; a failed save only
     * shows a message. Request code 111 makes this activity close with RESULT_OK when the share
     * screen returns OK.
     */
    private void shareImage() {
        // Renders the container, crops away fully transparent edges and writes the result; onClick
        // deselects first, so edit frames are not drawn into the image.
        saveBitmapToAppFolder(trimTransparent(captureView(mainContainer)));
        if (finalImagePath == null) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra("finalImagePath", finalImagePath);
        startActivityForResult(shareIntent, 111);
        // The ad is shown after the share screen is started.
        showInterstitialAdIfLoaded();
    }

    /**
     * Opens a fullscreen translucent dialog with a sticker grid and seven tabs that switch sets,
     * starting with clipart. Choosing a grid item adds that sticker to the canvas as the selected
     * one and closes the dialog.
     */
    private void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The full screen size, so the dialog covers the whole display.
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.sticker_layout);
        dialog.setCancelable(true);
        ImageView backButton = (ImageView) dialog.findViewById(R.id.icBack);
        // Reassigns the shared grid field to this dialog's grid, which every loader fills.
        stickerGrid = (GridView) dialog.findViewById(R.id.grid_sticker_item);
        ImageView sticker1 = (ImageView) dialog.findViewById(R.id.sticker_1);
        ImageView sticker2 = (ImageView) dialog.findViewById(R.id.sticker_2);
        ImageView sticker3 = (ImageView) dialog.findViewById(R.id.sticker_3);
        ImageView sticker4 = (ImageView) dialog.findViewById(R.id.sticker_4);
        ImageView sticker5 = (ImageView) dialog.findViewById(R.id.sticker_5);
        ImageView sticker6 = (ImageView) dialog.findViewById(R.id.sticker_6);
        ImageView sticker7 = (ImageView) dialog.findViewById(R.id.sticker_7);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Must come after stickerGrid is assigned, since the loader sets its adapter.
        loadClipArtStickers();
        sticker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadClipArtStickers();
            }
        });
        sticker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStickerSet();
            }
        });
        sticker3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHelloStickers();
            }
        });
        sticker4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSetS();
            }
        });
        sticker5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSetS1();
            }
        });
        sticker6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSet2Stickers();
            }
        });
        sticker7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSet5Stickers();
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns off the edit frame on the current selection so only the new sticker is
                // shown in edit mode.
                deselectListener.onDeselect();
                final StickerView sticker = new StickerView(ImageEditingActivity.this);
                // The position indexes stickerIds, which holds whichever set the grid shows right
                // now.
                sticker.setImageResource(stickerIds.get(position));
                sticker.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onRemove() {
                        stickerViews.remove(sticker);
                        mainContainer.removeView(sticker);
                    }

                    @Override
                    public void onSelect(StickerView view) {
                        // The same selection rule as for cutouts: this sticker takes selection and
                        // any selected text leaves edit mode.
                        ImageEditingActivity.selectedSticker.setInEdit(false);
                        selectedSticker = view;
                        view.setInEdit(true);
                        if (selectedText != null) {
                            selectedText.setInEdit(false);
                        }
                    }

                    @Override
                    public void onBringToFront(StickerView view) {
                        // Moves the view to the end of the tracking list unless it is already
                        // last.
                        int i = stickerViews.indexOf(view);
                        if (i != stickerViews.size() - 1) {
                            StickerView v = (StickerView) stickerViews.remove(i);
                            stickerViews.add(stickerViews.size(), v);
                        }
                    }
                });
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView with explicit params applies these MATCH_PARENT centered params, which
                // replace the 200x200 ones set just before, so the sticker view spans the
                // container.
                mainContainer.addView(sticker, frameLayoutParams);
                stickerViews.add(sticker);
                setSelectedSticker(sticker);
                // Closes the dialog after a single pick; opening it again starts from the clipart
                // set.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Twenty-five clipart drawables, the default set shown when the dialog opens.
     */
    private void loadClipArtStickers() {
        stickerIds.clear();
        stickerIds.add(R.drawable.clipart_1);
        stickerIds.add(R.drawable.clipart_2);
        stickerIds.add(R.drawable.clipart_3);
        stickerIds.add(R.drawable.clipart_4);
        stickerIds.add(R.drawable.clipart_5);
        stickerIds.add(R.drawable.clipart_6);
        stickerIds.add(R.drawable.clipart_7);
        stickerIds.add(R.drawable.clipart_8);
        stickerIds.add(R.drawable.clipart_9);
        stickerIds.add(R.drawable.clipart_10);
        stickerIds.add(R.drawable.clipart_11);
        stickerIds.add(R.drawable.clipart_12);
        stickerIds.add(R.drawable.clipart_13);
        stickerIds.add(R.drawable.clipart_14);
        stickerIds.add(R.drawable.clipart_15);
        stickerIds.add(R.drawable.clipart_16);
        stickerIds.add(R.drawable.clipart_17);
        stickerIds.add(R.drawable.clipart_18);
        stickerIds.add(R.drawable.clipart_19);
        stickerIds.add(R.drawable.clipart_20);
        stickerIds.add(R.drawable.clipart_21);
        stickerIds.add(R.drawable.clipart_22);
        stickerIds.add(R.drawable.clipart_23);
        stickerIds.add(R.drawable.clipart_24);
        stickerIds.add(R.drawable.clipart_25);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Twenty-six sti drawables, shown by the second tab.
     */
    private void loadStickerSet() {
        stickerIds.clear();
        stickerIds.add(R.drawable.sti_1);
        stickerIds.add(R.drawable.sti_2);
        stickerIds.add(R.drawable.sti_3);
        stickerIds.add(R.drawable.sti_4);
        stickerIds.add(R.drawable.sti_5);
        stickerIds.add(R.drawable.sti_6);
        stickerIds.add(R.drawable.sti_7);
        stickerIds.add(R.drawable.sti_8);
        stickerIds.add(R.drawable.sti_9);
        stickerIds.add(R.drawable.sti_10);
        stickerIds.add(R.drawable.sti_11);
        stickerIds.add(R.drawable.sti_12);
        stickerIds.add(R.drawable.sti_13);
        stickerIds.add(R.drawable.sti_14);
        stickerIds.add(R.drawable.sti_15);
        stickerIds.add(R.drawable.sti_16);
        stickerIds.add(R.drawable.sti_17);
        stickerIds.add(R.drawable.sti_18);
        stickerIds.add(R.drawable.sti_19);
        stickerIds.add(R.drawable.sti_20);
        stickerIds.add(R.drawable.sti_21);
        stickerIds.add(R.drawable.sti_22);
        stickerIds.add(R.drawable.sti_23);
        stickerIds.add(R.drawable.sti_24);
        stickerIds.add(R.drawable.sti_25);
        stickerIds.add(R.drawable.sti_26);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Twenty hello drawables, shown by the third tab.
     */
    private void loadHelloStickers() {
        stickerIds.clear();
        stickerIds.add(R.drawable.hello_1);
        stickerIds.add(R.drawable.hello_2);
        stickerIds.add(R.drawable.hello_3);
        stickerIds.add(R.drawable.hello_4);
        stickerIds.add(R.drawable.hello_5);
        stickerIds.add(R.drawable.hello_6);
        stickerIds.add(R.drawable.hello_7);
        stickerIds.add(R.drawable.hello_8);
        stickerIds.add(R.drawable.hello_9);
        stickerIds.add(R.drawable.hello_10);
        stickerIds.add(R.drawable.hello_11);
        stickerIds.add(R.drawable.hello_12);
        stickerIds.add(R.drawable.hello_13);
        stickerIds.add(R.drawable.hello_14);
        stickerIds.add(R.drawable.hello_15);
        stickerIds.add(R.drawable.hello_16);
        stickerIds.add(R.drawable.hello_17);
        stickerIds.add(R.drawable.hello_18);
        stickerIds.add(R.drawable.hello_19);
        stickerIds.add(R.drawable.hello_20);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Twenty s drawables, shown by the fourth tab.
     */
    private void loadSetS() {
        stickerIds.clear();
        stickerIds.add(R.drawable.s_1);
        stickerIds.add(R.drawable.s_2);
        stickerIds.add(R.drawable.s_3);
        stickerIds.add(R.drawable.s_4);
        stickerIds.add(R.drawable.s_5);
        stickerIds.add(R.drawable.s_6);
        stickerIds.add(R.drawable.s_7);
        stickerIds.add(R.drawable.s_8);
        stickerIds.add(R.drawable.s_9);
        stickerIds.add(R.drawable.s_10);
        stickerIds.add(R.drawable.s_11);
        stickerIds.add(R.drawable.s_12);
        stickerIds.add(R.drawable.s_13);
        stickerIds.add(R.drawable.s_14);
        stickerIds.add(R.drawable.s_15);
        stickerIds.add(R.drawable.s_16);
        stickerIds.add(R.drawable.s_17);
        stickerIds.add(R.drawable.s_18);
        stickerIds.add(R.drawable.s_19);
        stickerIds.add(R.drawable.s_20);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Twenty s1 drawables, shown by the fifth tab.
     */
    private void loadSetS1() {
        stickerIds.clear();
        stickerIds.add(R.drawable.s1_1);
        stickerIds.add(R.drawable.s1_2);
        stickerIds.add(R.drawable.s1_3);
        stickerIds.add(R.drawable.s1_4);
        stickerIds.add(R.drawable.s1_5);
        stickerIds.add(R.drawable.s1_6);
        stickerIds.add(R.drawable.s1_7);
        stickerIds.add(R.drawable.s1_8);
        stickerIds.add(R.drawable.s1_9);
        stickerIds.add(R.drawable.s1_10);
        stickerIds.add(R.drawable.s1_11);
        stickerIds.add(R.drawable.s1_12);
        stickerIds.add(R.drawable.s1_13);
        stickerIds.add(R.drawable.s1_14);
        stickerIds.add(R.drawable.s1_15);
        stickerIds.add(R.drawable.s1_16);
        stickerIds.add(R.drawable.s1_17);
        stickerIds.add(R.drawable.s1_18);
        stickerIds.add(R.drawable.s1_19);
        stickerIds.add(R.drawable.s1_20);
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerGrid.setAdapter(stickerAdapter);
    }

    /**
     * Finds the bounding box of pixels with alpha above zero and returns that region as a new
     * bitmap, or null when none are found. For example, a 100x100 image with non-transparent
     * pixels only in x 10..19 and y 40..44 gives a 10x5 bitmap taken from (10, 40).
     */
    Bitmap trimTransparent(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The start values are inverted so the first visible pixel sets all four bounds, and an
        // all-transparent image keeps max below min.
        int minx = w, miny = h, maxx = -1, maxy = -1;
        for (int y = 0; y < src.getHeight(); y++)
            for (int x = 0; x < src.getWidth(); x++)
                if (((src.getPixel(x, y)) >> 24 & 0xff) > 0) {    // the order is ARGB
                    minx = x < minx ? x : minx;
                    maxx = x > maxx ? x : maxx;
                    miny = y < miny ? y : miny;
                    maxy = y > maxy ? y : maxy;
                }

        if (maxx < minx || maxy < miny) return null; // Image is completely transparent
        // The bounds are inclusive, hence the +1; a single visible pixel gives a 1x1 bitmap.
        return Bitmap.createBitmap(src, minx, miny, maxx - minx + 1, maxy - miny + 1);
    }

    /**
     * Returns a new ARGB_8888 copy of src drawn with paint alpha opacity, from 0 to 255, which
     * scales each pixel's alpha; an opaque pixel at opacity 128 comes out at about half alpha. src
     * itself is left unchanged.
     */
    public Bitmap applyOpacity(Bitmap src, int opacity) {
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Starts from a fully transparent canvas so only the faded source shows in the result.
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        Paint paint = new Paint();
        paint.setAlpha(opacity);
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }

    /**
     * Renders view and its children at the view's current size; a view not yet laid out has width
     * 0, and createBitmap throws IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    final TextStickerView textSticker = new TextStickerView(ImageEditingActivity.this);
                    // Takes the text image from the static bitmap field that AddTextActivity
                    // exposes.
                    textSticker.setBitmap(AddTextActivity.textBitmap);
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);
                    mainContainer.addView(textSticker, frameLayoutParams);
                    // Text views join the same list as stickers, so bring-to-front ordering covers
                    // both kinds.
                    stickerViews.add(textSticker);
                    textSticker.setInEdit(true);
                    // setSelectedText also ends edit mode on the text that was selected before.
                    setSelectedText(textSticker);
                    textSticker.setOperationListener(new TextStickerView.TextOperationListener() {
                        @Override
                        public void onRemove() {
                            stickerViews.remove(textSticker);
                            mainContainer.removeView(textSticker);
                        }

                        @Override
                        public void onSelect(TextStickerView view) {
                            // Assumes a text is already selected, which holds because this
                            // listener only exists on a text view that was selected when added.
                            ImageEditingActivity.selectedText.setInEdit(false);
                            selectedText = view;
                            view.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextStickerView view) {
                            int i = stickerViews.indexOf(view);

                            if (i != stickerViews.size() - 1) {
                                TextStickerView v = (TextStickerView) stickerViews.remove(i);
                                stickerViews.add(stickerViews.size(), v);
                            }
                        }
                    });
                    break;
                case 11:
                    // The Uri of the image picked in the gallery, resolved below to a file path.
                    Uri selectedImageUri = data.getData();
                    String selectedImagePath = getRealPathFromUri(selectedImageUri);
                    backgroundBitmap = BitmapFactory.decodeFile(selectedImagePath);
                    backgroundImage.setImageBitmap(backgroundBitmap);
                    backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case 111:
                    // Passes success on to whoever started this editor, then closes it.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes straight away, and all edits on the canvas are dropped.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Most tool cases follow the same order: clear the selection, reset the bar, then show
        // that tool's panel and highlight its icon.
        switch (v.getId()) {
            case R.id.icBack:
                saveButton.setImageResource(R.drawable.ic_save);
                backButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                // finish only schedules the close, so the lines after it still run.
                finish();
                resetBottomBar();
                break;
            case R.id.icSave:
                // Clears edit frames before capture so they do not end up in the saved image.
                deselectListener.onDeselect();
                shareImage();
                saveButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                resetBottomBar();
                break;
            case R.id.fl_Main_Container:
                deselectListener.onDeselect();
                resetBottomBar();
                break;
            case R.id.ll_Cutouts:
                deselectListener.onDeselect();
                resetBottomBar();
                cropBar.setVisibility(View.VISIBLE);
                cutoutsIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                cutoutsLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.ll_Background:
                deselectListener.onDeselect();
                resetBottomBar();
                backBar.setVisibility(View.VISIBLE);
                backIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                backLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.ll_Opacity:
                deselectListener.onDeselect();
                resetBottomBar();
                opacityBar.setVisibility(View.VISIBLE);
                opacityIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                opacityLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.ll_Sticker:
                deselectListener.onDeselect();
                resetBottomBar();
                showStickerDialog();
                stickerIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                stickerLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.ll_Text:
                resetBottomBar();
                deselectListener.onDeselect();
                // Request code 7; onActivityResult adds the returned text bitmap as a text
                // sticker.
                startActivityForResult(new Intent(ImageEditingActivity.this, AddTextActivity.class), 7);
                textIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                textLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
    }

    /**
     * The layout must be set before initViews, and initViews before addCutoutSticker, because that
     * method uses the static views set up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        croppedImagePath = getIntent().getStringExtra("CroppedImagePath");
        initInterstitialAd();
        initViews();

        // The caller is expected to pass this extra; an empty string means the editor opens with
        // no cutout.
        if (!croppedImagePath.equalsIgnoreCase("")) {
            addCutoutSticker(croppedImagePath, ImageEditingActivity.this);
        }
    }
}
