/*
 * Shows picked image files as item_image_path rows: each thumbnail is loaded by Glide from its
 * file path, and a delete button removes that path from the caller's list in place and refreshes.
 * Because the list is shared by reference, the caller sees the removal directly.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.nf.android.eoa.R;

import java.io.File;
import java.util.List;

/**
 * Rows of locally picked images (file paths), each with a delete button that drops the path from
 * the caller's list.
 */
public class ImagePathAdapter extends BaseAdapter {

    private Context context;

    private List<String> imagePaths;

    /**
     * The list showing these rows.
     */
    private ListView listView;

    public ImagePathAdapter(Context context, List<String> imagePaths, ListView listView) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_path, null);
        }
        ImageView image = convertView.findViewById(R.id.image);
        ImageView delete = convertView.findViewById(R.id.delete);
        // A recycled row's image view gets the new Glide request in place of the old one, so it
        // does not keep showing another file.
        Glide.with(context).load(new File(imagePaths.get(position))).into(image);
        // The listener is replaced on each bind, so the captured position is the row's current
        // one. Removing shifts later paths down by one: deleting index 1 of [a, b, c] leaves [a,
        // c].
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePaths.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
