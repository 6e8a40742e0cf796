package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class BaseListAdapter<T> extends ArrayAdapter<T> {
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, int viewResourceId, List<T> objects) {
        super(context, viewResourceId, objects);

        // Each adapter builds its own inflater from the context it was created with.
        this.inflater = LayoutInflater.from(context);
    }
}
