/*
 * A drawer-based host that shows one exam screen at a time in fragment_container. It is started
 * with two extras, a fragment tag and a drawer menu item id. On first creation, onCreate loads the
 * tagged fragment and checks the menu item. Choosing a drawer item maps its id to a tag and calls
 * loadFragmentByTag, which replaces the shown fragment only when it differs. getFragmentByTag
 * reuses a fragment that the FragmentManager still holds under that tag, or otherwise builds one.
 * The Home button toggles the drawer, and Back closes an open drawer before leaving.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.navigation.NavigationView;

public class ExamsMainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These are the Intent extra keys. start writes them and onCreate reads them, so both sides
     * must use these constants.
     */
    private static final String FRAGMENT_TAG_EXTRA = "extra_fragment_tag";
    private static final String CHECKED_ITEM_ID_EXTRA = "extra_checked_item_id";

    DrawerLayout drawerLayout;
    NavigationView navigationView;

    /**
     * The caller supplies both the tag of the fragment to show and the drawer item id to check.
     * ExamsFragment passes pairs that match.
     */
    public static void start(Context context, String fragmentTag, int menuItemId) {
        Intent intent = new Intent(context, ExamsMainActivity.class);
        intent.putExtra(FRAGMENT_TAG_EXTRA, fragmentTag);
        intent.putExtra(CHECKED_ITEM_ID_EXTRA, menuItemId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, drawerLayout.close() runs instead and super is not called.
        if (drawerLayout.isOpen())
            drawerLayout.close();
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exams_main);
        drawerLayout = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.navigation_view);

        // The up indicator is replaced with a menu icon. onOptionsItemSelected treats
        // android.R.id.home as the drawer toggle.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        navigationView.setNavigationItemSelectedListener(this);

        // The intent's fragment is loaded only on first creation. After recreation, the
        // FragmentManager has already restored whichever fragment was shown, which may differ from
        // the intent's tag.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            loadFragmentByTag(getIntent().getStringExtra(FRAGMENT_TAG_EXTRA));
        }

        // If the extra is missing, the exam application item is checked.
        int checkedItemId = getIntent().getIntExtra(CHECKED_ITEM_ID_EXTRA,
                R.id.menu_exam_application);

        navigationView.setCheckedItem(checkedItemId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.exams_main_menu, menu);

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        String fragmentTag;

        // Each drawer id maps to the same tag that ExamsFragment uses. An unknown id returns
        // false, which per the NavigationView listener contract means the item is not shown as
        // selected.
        switch (menuItem.getItemId()) {
            case R.id.menu_exam_application:
                fragmentTag = ExamRegistrationFragment.TAG;
                break;
            case R.id.menu_exam_schedule:
                fragmentTag = ExamScheduleFragment.TAG;
                break;
            case R.id.menu_examination_schedule:
                fragmentTag = ExaminationScheduleFragment.TAG;
                break;
            case R.id.menu_passed_exams:
                fragmentTag = PassedExamsPagerFragment.TAG;
                break;
            case R.id.menu_failed_exams:
                fragmentTag = FailedExamsFragment.TAG;
                break;
            case R.id.menu_points_from_exams:
                fragmentTag = ExamPointsPagerFragment.TAG;
                break;
            default:
                return false;
        }

        loadFragmentByTag(fragmentTag);

        // The drawer closes only after the new fragment's transaction is committed.
        drawerLayout.close();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home toggles the drawer. The back item goes through onBackPressed, so an open drawer
        // closes first instead of finishing the activity.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                if (drawerLayout.isOpen())
                    drawerLayout.close();
                else
                    drawerLayout.open();
                break;
            case R.id.exams_back_button:
                onBackPressed();
                break;
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }

    private void loadFragmentByTag(String tag) {
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // Swap fragments only when a different one is shown
        if (currentFragment == null || !currentFragment.getTag().equals(tag)) {

            FragmentTransaction transaction =
                    fragmentManager.beginTransaction();
            // The tag passed to replace lets the comparison above and findFragmentByTag recognise
            // this fragment later.
            transaction.replace(R.id.fragment_container, getFragmentByTag(tag), tag);
            transaction.commit();
        }
    }

    private Fragment getFragmentByTag(String tag) {
        // A fragment still registered under this tag is reused, and a new one is created only when
        // the lookup finds nothing.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        Fragment newFragment = null;

        // Only the six tags tested below produce a new fragment.
        if (fragment == null) {
            if (tag.equals(ExamRegistrationFragment.TAG)) {
                newFragment = ExamRegistrationFragment.newInstance();
            } else if (tag.equals(ExamScheduleFragment.TAG)) {
                newFragment = ExamScheduleFragment.newInstance();
            } else if (tag.equals(ExaminationScheduleFragment.TAG)) {
                newFragment = ExaminationScheduleFragment.newInstance();
            } else if (tag.equals(PassedExamsPagerFragment.TAG)) {
                newFragment = PassedExamsPagerFragment.newInstance();
            } else if (tag.equals(FailedExamsFragment.TAG)) {
                newFragment = FailedExamsFragment.newInstance();
            } else if (tag.equals(ExamPointsPagerFragment.TAG)) {
                newFragment = ExamPointsPagerFragment.newInstance();
            }

            return newFragment;
        } else {
            return fragment;
        }
    }
}
