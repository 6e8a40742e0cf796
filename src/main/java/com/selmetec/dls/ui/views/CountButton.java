/*
 * Composes a text label and a count label into one view whose text, count, count color and count
 * visibility come from XML attributes read once in the constructor; setCount and setCountColor
 * change only the count label afterwards.
 */
package com.selmetec.dls.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;

public class CountButton extends LinearLayout {

    TextView textTextView;
    TextView countTextView;

    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styled attributes are read and recycled before inflation; count_color falls back to
        // the dls_primary color and count_visible to true.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountButton, 0, 0);

        String text;
        String count;
        int color;
        boolean visible;

        try {
            text = ta.getString(R.styleable.CountButton_text);
            count = ta.getString(R.styleable.CountButton_count);
            color = ta.getColor(R.styleable.CountButton_count_color, ContextCompat.getColor(context, R.color.dls_primary));
            visible = ta.getBoolean(R.styleable.CountButton_count_visible, true);
        } finally {
            ta.recycle();
        }

        // The layout is inflated as children of this view, which is why findViewById on this view
        // finds both labels below.
        inflate(getContext(), R.layout.view_button_count, this);

        textTextView = findViewById(R.id.count_button_text);
        countTextView = findViewById(R.id.count_button_count);

        textTextView.setText(text != null ? text : "");

        // A hidden count label is GONE and takes no space; later setCount calls change its text
        // but do not show it again.
        if (visible) {
            countTextView.setText(count != null ? count : "0");
            countTextView.setTextColor(color);
        } else {
            countTextView.setVisibility(View.GONE);
        }
    }

    public void setCount(int count) {
        setCount(String.valueOf(count));
    }

    public void setCount(String count) {
        countTextView.setText(count);
    }

    /**
     * Takes a color resource id and resolves it, unlike the count_color attribute, which is
     * already a color value.
     */
    public void setCountColor(@ColorRes int color) {
        countTextView.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
