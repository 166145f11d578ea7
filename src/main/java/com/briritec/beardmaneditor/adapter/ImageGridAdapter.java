/*
 * Supplies grid cells that each show labels[position] as text and imageResIds[position] as an
 * image, inflating the grid_item layout only when no recycled view is offered. The cell count
 * comes from labels alone, so imageResIds needs at least as many entries.
 */
package com.briritec.beardmaneditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritec.beardmaneditor.R;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private final String[] labels;
    private final int[] imageResIds;

    public ImageGridAdapter(Context context, String[] labels, int[] imageResIds) {
        this.context = context;
        this.imageResIds = imageResIds;
        this.labels = labels;

    }

    public int getCount() {
        // Because the count comes only from labels, a shorter imageResIds array throws
        // ArrayIndexOutOfBoundsException in getView for the trailing cells.
        return labels.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell already holds both child views, so only its text and image are
        // overwritten.
        if (convertView == null) {
            grid = inflater.inflate(R.layout.grid_item, null);
        } else {
            grid = convertView;
        }
        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) grid.findViewById(R.id.logo);
        textView.setText(labels[position]);
        imageView.setImageResource(imageResIds[position]);

        return grid;
    }

}
