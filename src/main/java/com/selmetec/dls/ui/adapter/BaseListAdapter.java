package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class BaseListAdapter<T> extends ArrayAdapter<T> {
    protected static LayoutInflater inflater;

    public BaseListAdapter(Context context, int viewResourceId, List<T> objects) {
        super(context, viewResourceId, objects);

        // The inflater is static and shared by every subclass. It is built once, from the context
        // of the first adapter created.
        if (BaseListAdapter.inflater == null) {
            BaseListAdapter.inflater = LayoutInflater.from(context);
        }
    }
}
