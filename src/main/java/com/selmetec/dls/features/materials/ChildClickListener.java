/*
 * Single OnChildClickListener class that forwards an expandable-list child click to one of two
 * fragments' static handlers, chosen by the kind number fixed at construction. The fragment passed
 * in must match the kind, since it is cast without a check. Kind 0 expects a
 * MaterialCategoriesFragment; any other value expects a MaterialCoursesFragment.
 */
package com.selmetec.dls.features.materials;

import android.view.View;
import android.widget.ExpandableListView;

import com.selmetec.dls.features.BaseFragment;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final int kind;
    public final BaseFragment fragment;

    public ChildClickListener(final BaseFragment fragment, final int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView expandableListView, final View view,
                                      final int groupPosition, final int childPosition, final long id) {
        // The handler's boolean is returned unchanged; true tells the list the click was consumed.
        switch (kind) {
            case 0:
                return MaterialCategoriesFragment.onChildClick((MaterialCategoriesFragment) fragment, expandableListView,
                        view, groupPosition, childPosition, id);
            default:
                return MaterialCoursesFragment.dispatchChildClick((MaterialCoursesFragment) fragment, expandableListView,
                        view, groupPosition, childPosition, id);
        }
    }
}
