/*
 * List adapter that shows each Urlmodel's id as the text of a category_listview_item row. A new
 * row inflates the layout and stores a Holder2 with its TextView in the view's tag. A recycled row
 * reads that holder back, so for each position only the text is set.
 */
package com.alvaza.mirrordesign.Adopter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvaza.mirrordesign.Model.Urlmodel;
import com.alvaza.mirrordesign.R;

import java.util.ArrayList;

public class MainCategoryAdopter extends BaseAdapter
{
    Context context;
    ArrayList<Urlmodel> data=new ArrayList<>();
    /**
     * Holds the caller's list without copying it, so the row count and contents follow that list.
     */
    public MainCategoryAdopter(Context context, ArrayList<Urlmodel> data )
    {
        this.context = context;
        this.data = data;

    }
    int con=0;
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
        // The id is the index of the first equal model, so two equal models share the lower index
        // as their id.
        return data.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder2 holder;
        if (convertView == null) {
            Log.d("kayloop","yes1");
            holder = new Holder2();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.category_listview_item, parent, false);
            holder.text = convertView.findViewById(R.id.textView);
            convertView.setTag(holder);

        }
        else {
            Log.d("kayloop","yes");
            holder = (Holder2) convertView.getTag();
        }
        // The text is the model's id, which IntFrgment sets from each Firebase child's key.
        Urlmodel rowitem = data.get(position);
        holder.text.setText(rowitem.getId());
        return convertView;
    }

}
