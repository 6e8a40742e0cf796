/*
 * Binds the main layout, whose root is a DrawerLayout containing a NavigationView, a ProgressBar
 * and a RecyclerView. bind treats the root itself as the drawerLayout field and looks the other
 * three up by their snake_case ids. It throws with the first missing id's resource name. The
 * inflate overloads only build the tree and delegate to bind.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding {
  private final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root.
   */
  public final DrawerLayout drawerLayout;

  public final NavigationView navigationView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      // Unlike the cast in the other bindings, this one runs before any lookup, so a root that is
      // not a DrawerLayout fails with ClassCastException before any child is searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;
      // Field names are camelCase but the layout ids are navigation_view, progress_bar and
      // recycler_view. Renaming an id in the layout means changing the matching R.id reference
      // here as well.
      id = R.id.navigation_view;
      NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, R.id.navigation_view);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, navigationView,
          progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout,
      NavigationView navigationView, ProgressBar progressBar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public DrawerLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
