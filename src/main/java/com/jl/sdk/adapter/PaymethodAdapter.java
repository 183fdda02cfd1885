/*
 * Adapts a list of PayData into a grid where each cell is a centred TextView with the method's
 * name. getItem returns the PayData itself, so a caller can read the chosen method back after a
 * click.
 */
package com.jl.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jl.sdk.model.PayData;

import java.util.List;

/**
 * The pay methods grid: one cell with each method's name.
 */
public class PaymethodAdapter extends BaseAdapter {
    private final Context context;
    private final List<PayData> list;

    /**
     * The list reference is kept as given, so later changes to it show once the grid is refreshed.
     */
    public PaymethodAdapter(Context context, List<PayData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and its gravity, padding and text are all set again, so it
        // never keeps the previous method's name.
        TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, 24, 0, 24);
        name.setText(list.get(position).getPayname());
        return name;
    }
}
