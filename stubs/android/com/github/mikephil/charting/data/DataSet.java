/*
 * Stand-in for MPAndroidChart (not served here): a data set that holds its entries and their
 * value range.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    private final List<T> entries;

    protected DataSet(List<T> entries, String label) {
        super(label);
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    public List<T> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * The range getters scan the entries on every call, whereas MPAndroidChart's DataSet returns
     * bounds it caches when entries are set or added.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T entry : entries) {
            min = Math.min(min, entry.getX());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T entry : entries) {
            max = Math.max(max, entry.getX());
        }
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T entry : entries) {
            min = Math.min(min, entry.getY());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T entry : entries) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }
}
