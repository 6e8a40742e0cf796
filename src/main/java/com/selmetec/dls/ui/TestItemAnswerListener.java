/*
 * Stores answers from fill-in and text test item views into the TestItem given at construction.
 * Each overload casts the item to the subtype it expects.
 */
package com.selmetec.dls.ui;

import com.selmetec.dls.data.FillTestItem;
import com.selmetec.dls.data.TestItem;
import com.selmetec.dls.data.TextTestItem;
import com.selmetec.dls.ui.views.FillTestItemView;
import com.selmetec.dls.ui.views.TextTestItemView;

/**
 * Integer answers need a FillTestItem and string answers a TextTestItem; the wrong subtype throws
 * ClassCastException at the cast.
 */
public final class TestItemAnswerListener implements FillTestItemView.Listener, TextTestItemView.Listener {
    public final
    TestItem item;

    @Override
    public final
    void onAnswerGiven(int ird, int value) {
        ((FillTestItem) item).setAnswerValue(ird, value);
    }

    @Override
    public final
    void onAnswerGiven(int ird, String value) {
        ((TextTestItem) item).setAnswerValue(ird, value);
    }

    public TestItemAnswerListener (final TestItem item) {
        this.item = item;
    }
}
