/*
 * Each cell is an ImageView inflated from item_thumb that shows the drawable id at its position.
 * getItem returns that id, and getItemId returns the position.
 */
package com.di.blendmecollage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.di.blendmecollage.R;

import java.util.ArrayList;

/**
 * Cells of the sticker grid, one drawable each.
 */
public class StickerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell handed back for reuse keeps its view and only has its image replaced, so
        // scrolling through the grid inflates no new cells.
        ImageView cell = convertView != null ? (ImageView) convertView
                : (ImageView) LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        cell.setImageResource(stickerIds.get(position));
        return cell;
    }
}
