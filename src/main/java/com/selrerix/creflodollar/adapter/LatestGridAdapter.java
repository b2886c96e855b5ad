/*
 * Supplies song rows to a list view and narrows them by title. itemsLatest is the very list passed
 * to the constructor and to ArrayAdapter, while arrayList is a separate copy of the starting
 * songs. filter rebuilds the shared list from that copy and then asks the view to redraw.
 */
package com.selrerix.creflodollar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrerix.creflodollar.R;
import com.selrerix.creflodollar.item.ItemLatest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LatestGridAdapter extends ArrayAdapter<ItemLatest> {
    private int row;
    private List<ItemLatest> itemsLatest;
    // Every song the adapter was made with, for filter to choose from.
    private ArrayList<ItemLatest> arrayList;

    public LatestGridAdapter(Context context, int resource, List<ItemLatest> arrayList,
                             int columnWidth) {
        super(context, resource, arrayList);
        this.row = resource;
        this.itemsLatest = arrayList;
        // This copy keeps every starting song even after filter empties the shared list, so each
        // search starts again from the full set.
        this.arrayList = new ArrayList<ItemLatest>(arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row from the list view is reused; a fresh row is inflated from the layout in
        // row only when none is passed.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(row, parent, false);
        }
        ItemLatest item = itemsLatest.get(position);
        ((TextView) view.findViewById(R.id.txt_mp3_name)).setText(item.getMp3Name());
        ((TextView) view.findViewById(R.id.txt_category_name)).setText(item.getCategoryName());
        ((TextView) view.findViewById(R.id.txt_duration)).setText(item.getDuration());
        return view;
    }

    /**
     * Keeps, in the list the adapter was handed, the songs whose title contains the lower-cased
     * text; an empty text keeps all of them.
     */
    public void filter(String text) {
        // Emptying first and re-adding in the copy's order keeps the matching songs in their
        // original order.
        itemsLatest.clear();
        for (ItemLatest item : arrayList) {
            // Only the title is lower-cased, so text must already be lower case: "water" matches
            // "Living Water" but "Water" does not.
            if (item.getMp3Name().toLowerCase(Locale.getDefault()).contains(text)) {
                itemsLatest.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
