/*
 * Adapter that fills a grid with drawable resource ids, one per cell, each shown in the ImageView
 * of a gridview_item layout. It uses the view holder pattern: a new cell looks up its ImageView
 * once and keeps it in the view's tag, and a recycled cell reads that holder back, so only the
 * image is reset for each position.
 */
package com.alvaza.mirrordesign.Adopter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvaza.mirrordesign.R;

import java.util.ArrayList;

public class AdopterGridView extends BaseAdapter
{
    Context context;
    ArrayList<Integer> data=new ArrayList<>();
    int con=0;

    /**
     * Keeps the caller's list itself, not a copy, so the cell count and images follow that list.
     */
    public AdopterGridView(Context context, ArrayList<Integer> data ) {
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is the index of the first equal value, so repeated ids share one item id.
        // Example: for data [5, 7, 5], position 2 gets id 0.
        return data.indexOf(getItem(position));
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderGridview h;
        // Only a freshly inflated cell needs the findViewById lookup; every later reuse takes the
        // holder from the tag.
        if (convertView == null) {
            Log.d("kaylop","yes1");
            LayoutInflater mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=mInflater.inflate(R.layout.gridview_item,parent,false);
            ImageView img=convertView.findViewById(R.id.grid_image);
            h=new HolderGridview(img);
            convertView.setTag(h);
        }
        else
        {
            Log.d("kaylop","yes");
            h=(HolderGridview)convertView.getTag();
        }
        h.imageView.setImageResource(data.get(position));
        return convertView;
    }
    private class HolderGridview
    {
        private final ImageView imageView;

        public HolderGridview(ImageView img)
        {
            imageView=img;
        }
    }
}
