/*
 * Binds each file path to a thumbnail by decoding the file twice. The first pass reads only the
 * picture's size; the second decodes at a reduced sample size, so a large picture is never loaded
 * in full. A tap on a thumbnail hands its path to ImageEditingActivity.addCutoutSticker together
 * with the adapter's context.
 */
package com.di.blendmecollage.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.di.blendmecollage.Activity.ImageEditingActivity;
import com.di.blendmecollage.R;

import java.util.ArrayList;

/**
 * Thumbnails of the cut pictures; a tap puts that picture on the collage as a cutout.
 */
public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {

    /** Longest side, in pixels, a thumbnail is decoded at (or a little above). */
    private static final int THUMBNAIL_SIZE = 128;
    private Context context;
    private ArrayList<String> cutPicPaths;

    public CropAdapter(Context context, ArrayList<String> cutPicPaths) {
        this.context = context;
        this.cutPicPaths = cutPicPaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String path = cutPicPaths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The longest side is divided by 128. A 640x80 picture gives 5, which the decoder rounds
        // down to the power of two 4, so the thumbnail is 160x20. A picture of 128 px or less
        // gives 0, raised to 1, which decodes it at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // The listener is set on every bind, so a recycled holder always opens the path of its
        // current position.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEditingActivity.addCutoutSticker(path, context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cutPicPaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView;
        }
    }
}
