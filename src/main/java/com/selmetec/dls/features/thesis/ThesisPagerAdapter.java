/*
 * Pager adapter with two fixed tabs: position 0 shows CurrentExamsFragment and position 1
 * ExamsHistoryFragment, each built by its companion newInstance. getPageTitle supplies a title for
 * each position.
 */
package com.selmetec.dls.features.thesis;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class ThesisPagerAdapter extends FragmentPagerAdapter {
    public ThesisPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // The null check follows super because Java requires the super call first.
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
    }

    @Override
    public int getCount() {
        // Must match the cases in getPageTitle and getItem; the pager only requests positions
        // below this count, so their default branches are not reached.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Otvorene prijave";
            case 1:
                return "Istorija prijava";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CurrentExamsFragment.Companion.newInstance();
            case 1:
                return ExamsHistoryFragment.Companion.newInstance();
            default:
                return new Fragment();
        }
    }
}
