/*
 * Supplies the task tabs to a ViewPager: positions 0, 1 and 2 give the details, answer and file
 * fragments, while the tab count and titles come from the array passed in. FragmentPagerAdapter
 * calls getItem only when a page's fragment does not exist yet, so fragments are not rebuilt on
 * every swipe.
 */
package com.selmetec.dls.features.tasks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TaskExecutionAdapter extends FragmentPagerAdapter {

    private String[] titleList;

    public TaskExecutionAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titleList = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new TaskExecutionFragmentDetails();
                break;

            case 1:
                fragment = new TaskExecutionFragmentAnswer();
                break;

            case 2:
                fragment = new TaskExecutionFileFragment();
                break;

            default:
                // An array longer than three gives the extra positions empty placeholder
                // fragments.
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
