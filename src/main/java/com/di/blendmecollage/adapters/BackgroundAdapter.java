/*
 * Inflates a new thumbnail for every position and sets its background by comparing the position
 * with selectedPosition. The accent colour marks a match; any other position is transparent.
 */
package com.di.blendmecollage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.di.blendmecollage.R;
import com.di.blendmecollage.models.BackgroundItem;

import java.util.ArrayList;

/**
 * Thumbnails of the background list; the selected one is drawn on the accent colour.
 */
public class BackgroundAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BackgroundItem> backgroundItems;
    /**
     * -1 matches no position, so nothing is marked until a position is set.
     */
    private int selectedPosition = -1;

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> backgroundItems) {
        this.context = context;
        this.backgroundItems = backgroundItems;
    }

    /**
     * Only stores the index; the mark changes on screen once the views are made again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return backgroundItems.size();
    }

    @Override
    public Object getItem(int position) {
        return backgroundItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view. The highlight therefore always reflects the
        // selectedPosition current at the time of the call.
        ImageView thumbnail = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        thumbnail.setImageResource(backgroundItems.get(position).getThumbnailId());
        thumbnail.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        return thumbnail;
    }
}
