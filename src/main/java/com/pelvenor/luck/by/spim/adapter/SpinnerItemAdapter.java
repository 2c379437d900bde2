/*
 * Supplies rows for a country drop-down: each row is a fresh inflation of one layout, with the
 * country's name set in its text view. getItem returns null and getItemId returns 0 for every
 * position, so callers must look up the selected Country in their own list by position.
 */
package com.pelvenor.luck.by.spim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.model.Country;

import java.util.ArrayList;

public class SpinnerItemAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<Country> items;

    public SpinnerItemAdapter(Context context, ArrayList<Country> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row; with a null root, the root's
        // layout attributes are not applied.
        View row = inflater.inflate(R.layout.item_spinnar_pelvenor, null);
        PelveNorCustomTextView name = (PelveNorCustomTextView) row.findViewById(R.id.ftv_name);
        name.setText(items.get(position).getName());
        return row;
    }
}
