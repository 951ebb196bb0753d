/*
 * RecyclerView adapter for the picture grids. It inflates gridview_item for each cell and, on
 * bind, hands the item's Imagemodel path to the shared image loader, so a cell can show an http
 * url or a file uri alike. The list is kept by reference, and its size is the cell count.
 */
package com.alvaza.mirrordesign.Adopter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvaza.mirrordesign.Model.Imagemodel;
import com.alvaza.mirrordesign.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid adapter over Imagemodel items; each cell shows its picture through Universal Image Loader.
 */
public class AdopterOnline extends RecyclerView.Adapter<AdopterOnline.Holder> {
    Context context;
    List<Object> data;

    public AdopterOnline(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every element must be an Imagemodel. Any other object in this List<Object> makes the
        // cast throw ClassCastException when its cell is bound.
        ImageLoader.getInstance().displayImage(((Imagemodel) data.get(position)).getPath(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the cell's ImageView so binding doesn't search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            // The layout must contain grid_image, or binding fails with a null view.
            imageView = itemView.findViewById(R.id.grid_image);
        }
    }
}
