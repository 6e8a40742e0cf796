/*
 * Main materials screen. It asks MaterialMainViewModel for course material and shows a progress
 * bar while waiting. When a response arrives, it fills two containers: one with the course list
 * fragment and one with the categories fragment. The result is observed through a ChangeObserver
 * created with this activity, and deliverResponse is the static entry that hands a CustomResponse
 * to handleResponse. A navigation drawer opens from the home button and closes on back before the
 * activity does.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selmetec.dls.R;
import com.selmetec.dls.features.CustomResponse;
import com.selmetec.dls.features.ResultDls;
import com.selmetec.dls.features.calendartasks.ChangeObserver;
import com.selmetec.dls.ui.BaseActivity;

public class MaterialMainActivity extends BaseActivity {
    ProgressBar progressBar;

    DrawerLayout drawerLayout;

    /**
     * Static bridge that lets code outside the class reach the private handleResponse.
     */
    public static void deliverResponse(final MaterialMainActivity activity, final CustomResponse response) {
        activity.handleResponse(response);
    }

    private void handleResponse(CustomResponse response) {
        // The progress bar is hidden for both a result and an error.
        progressBar.setVisibility(View.GONE);

        // A null body takes the error path: the code and message are shown in a toast and no
        // fragment is added.
        if (response.body == null) {
            Toast.makeText(this, response.code + " " + response.message, Toast.LENGTH_SHORT).show();
        } else {
           // Each container is filled only when it is empty, so a repeated response or a restored
           // activity does not stack a second fragment. The body is cast to ResultDls, which must
           // carry the courses and categories lists.
           Fragment fragment = fragmentManager.findFragmentById(R.id.course_list_fragment_container);

            if (fragment == null) {
                fragment = MaterialCoursesFragment.newInstance(((ResultDls) response.body).courses);
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.course_list_fragment_container, fragment, null);
                fragmentTransaction.commit();
            }

            fragment = fragmentManager.findFragmentById(R.id.material_list_fragment_container);

            if (fragment == null) {
                fragment = MaterialCategoriesFragment.newInstance(((ResultDls) response.body).categories);
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.material_list_fragment_container, fragment, null);
                fragmentTransaction.commit();
            }
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MaterialMainActivity.class);
        context.startActivity(starter);
    }

    // Overriding onBackPressed() to close menu if it is opened
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_material);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24dp);

        // The view model comes from this activity's ViewModelProvider and is kept across
        // configuration changes; the observer is bound to this activity's lifecycle.
        MaterialMainViewModel model = (MaterialMainViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(MaterialMainViewModel.class);
        model.getCourseMaterialLiveData().observe(this, new ChangeObserver(this, 6));

        // Shown before the request is made; handleResponse hides it.
        progressBar.setVisibility(View.VISIBLE);

        model.getCourseMaterial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.material_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item clicks here.
        int id = item.getItemId();
        // The home button, shown with a menu icon, toggles the drawer.
        if (id == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        } else if (id == R.id.material_back_button) {
            // The menu's back item takes the same path as the system back key, so an open drawer
            // closes first.
            onBackPressed();
        }
        // Returning true reports every item as handled, including ids not matched above.
        return true;
    }
}
