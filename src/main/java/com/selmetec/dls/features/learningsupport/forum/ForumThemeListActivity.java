/*
 * Lists the themes of one forum passed in the intent, under a header with the forum's name and
 * description. When the forum has subforums, a header button picks one from a dialog and opens
 * this same screen for it. Loading follows the post list's pattern: a ForumsThemesLoader thread
 * launches a ForumsGetThemesTask for the forum id, then waits on loadControl until onPostExecute
 * stores the themes, updates the adapter and notifies the lock. The running flag blocks
 * overlapping loads, and pinged, set after a completed load, stops onResume from loading again.
 * Tapping a theme opens its post list.
 */
package com.selmetec.dls.features.learningsupport.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Forum;
import com.selmetec.dls.data.ForumTheme;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.ForumThemeListAdapter;
import com.selmetec.dls.web.DlsForumsGetThemesTask;

import java.util.ArrayList;
import java.util.List;

public class ForumThemeListActivity extends BaseActivity implements View.OnClickListener {

	Forum forum;
	Menu menu;
	
	/**
	 * Lock shared by two sides: the loader thread waits on it, and
	 * ForumsGetThemesTask.onPostExecute notifies it.
	 */
	final Object loadControl = new Object();

	private ListView listForumsThemes;
	private ForumsThemesLoader loader;
	ForumThemeListAdapter forumsThemesListAdapter;
	/**
	 * Backing list given to the adapter, cleared and refilled in place so the adapter keeps the
	 * same list object.
	 */
	List<ForumTheme> forumsThemes = new ArrayList<>();
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_theme);
        
        Bundle extras;
        if ((extras = this.getIntent().getExtras()) != null) {
        	// forum is required, because the header setup below reads its subforums, name and
        	// description with no null check.
        	forum = (Forum) extras.getSerializable("forum");
		}
        
        listForumsThemes = findViewById(R.id.listForumTheme);

		//make header
		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_forum_theme_header, listForumsThemes, false);
		// Added before setAdapter, with null data and not selectable, so the header is position 0
		// and themes start at position 1.
		listForumsThemes.addHeaderView(header, null, false);

		View layoutForumSubforumSelectionBtn = listForumsThemes.findViewById(R.id.layoutForumSubforumSelectionBtn);
        // With no subforums the selection button is hidden and gets no listener; otherwise a tap
        // on it opens the picker in onClick.
        if (forum.getSubforums().size() == 0) {
        	layoutForumSubforumSelectionBtn.setVisibility(View.GONE);
		}
        else {
        	layoutForumSubforumSelectionBtn.setVisibility(View.VISIBLE);
        	layoutForumSubforumSelectionBtn.setOnClickListener(this);
        }

		TextView txtForumListName = listForumsThemes.findViewById(R.id.txtForumName);
        txtForumListName.setText(forum.getName());
        txtForumListName.setTypeface(DlsApp.fonts.getLightTypeface());

        TextView txtForumListDesc = listForumsThemes.findViewById(R.id.txtForumDesc);
        txtForumListDesc.setText(forum.getDescription());
        txtForumListDesc.setTypeface(DlsApp.fonts.getRegularTypeface());
        
        forumsThemesListAdapter = new ForumThemeListAdapter(this, R.layout.activity_forum_theme, forumsThemes);
		listForumsThemes.setAdapter(forumsThemesListAdapter);

		// Kind 2 is not a named case in ItemClickDispatcher, so it takes the default branch, which
		// calls dispatchItemClick here.
		listForumsThemes.setOnItemClickListener(new ItemClickDispatcher(this, 2));

		// Hidden until a finished load finds no themes.
		findViewById(R.id.txtForumThemeEmptyNotice).setVisibility(View.GONE);
		
		loader = new ForumsThemesLoader();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.forum_theme, menu);
        
        this.menu = menu;
        
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_forum_theme_refresh) {
			loadForumsThemesList();
		}
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onResume() {
		super.onResume();
		
		// Loads only if no load has completed and no themes are held, so coming back from a post
		// list does not refetch.
		if (!loader.pinged) {
			if (forumsThemes.isEmpty()) {
				loadForumsThemesList();
			}
		}
	}
	
	/**
	 * Static entry point used by ItemClickDispatcher to reach the private openPostList.
	 */
	public static void dispatchItemClick(ForumThemeListActivity self, AdapterView adapterView, View view, int position, long id) {
		self.openPostList(adapterView, view, position, id);
	}

	private void openPostList(AdapterView<?> adapterView, View view, int position, long id) {
		// Position 0 is the header, whose null data fails the instanceof check and is ignored.
		Object obj = adapterView.getItemAtPosition(position);
		if (obj instanceof ForumTheme) {
			ForumTheme forumTheme = (ForumTheme)obj;

			Intent intent = new Intent(getBaseContext(), ForumPostListActivity.class);
			// Passes the theme and its forum under the two keys ForumPostListActivity reads in
			// onCreate.
			intent.putExtra("forum_theme", forumTheme);
			intent.putExtra("forum", forum);
			startActivity(intent);
		}
	}

	private void loadForumsThemesList() {
		// Swaps the refresh item for an endlessly rotating icon when the menu exists;
		// runFinishPing removes it.
		if (menu != null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ImageView iv = (ImageView) inflater.inflate(R.layout.imageview_refresh_action,null);
			
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
			rotation.setRepeatCount(Animation.INFINITE);
			iv.startAnimation(rotation);

			menu.findItem(R.id.menu_forum_theme_refresh).setActionView(iv);
		}
        // Repeated refresh taps during a load start no second load.
        if (!loader.running) {
            loader.ping();
        }
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutForumSubforumSelectionBtn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.forum_theme_list_select_subforum));
			// Builds the dialog labels in subforum order so the tapped index maps straight back:
			// with subforums A and B, tapping the second row gives which = 1 and opens B.
			String[] data = new String[forum.getSubforums().size()];
			for (int i = 0; i < forum.getSubforums().size(); i++) {
				data[i] = forum.getSubforums().get(i).getName();
			}
			builder.setItems(data, (dialog, which) -> {
				dialog.dismiss();
				Forum forum2 = forum.getSubforums().get(which);
				
				// Each pick opens a new ForumThemeListActivity on top of this one, for the chosen
				// subforum.
				Intent intent = new Intent(getBaseContext(), ForumThemeListActivity.class);
				intent.putExtra("forum", forum2);
				startActivity(intent);
			});
		    builder.show();
		}
	}

	/**
	 * running marks a load in progress, and pinged marks that a load has completed.
	 */
	public class ForumsThemesLoader {

		boolean running = false;
		boolean pinged = false;
		
		public void ping() {
			running = true;
			// The thread runs ForumThemesLoaderRunnable with kind 3; the kind numbers here differ
			// from those in the post list's loader.
			Thread th = new Thread(
                new ForumThemesLoaderRunnable(
                    this, 3
                )
            );
			th.start();
		}

        /**
         * These static wrappers let the runnable classes reach the private methods below.
         */
        public static void hideEmptyNotice(ForumsThemesLoader loader) {
            loader.runHideEmptyNotice();
        }

        public static void fetchInBackground(ForumsThemesLoader loader) {
            loader.loadForumsInBackground();
        }

        public static void finishPingUi(ForumsThemesLoader loader) {
            loader.runFinishPing();
        }

        private void runHideEmptyNotice() {
            findViewById(R.id.txtForumThemeEmptyNotice).setVisibility(View.GONE);
        }

        private void runFinishPing() {
            // Stops and removes the spinner, if one was set, restoring the plain refresh item.
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.menu_forum_theme_refresh);
                if (item != null) {
                    View iv = item.getActionView();
                    if (iv != null) {
                        iv.clearAnimation();
                        item.setActionView(null);
                    }
                }
            }

            // The notice shows only when the list is empty after the load, including when a null
            // result left it empty.
            findViewById(R.id.txtForumThemeEmptyNotice)
                    .setVisibility(forumsThemes.isEmpty() ? View.VISIBLE : View.GONE);
            // pinged stays true from now on, ending automatic loads in onResume; clearing running
            // allows the next refresh.
            pinged = true;
            running = false;
        }
		
		/**
		 * Runs on the loader thread. It posts kind 0 to the UI thread before the fetch and kind 1
		 * after a normal finish. If anything is thrown it posts kind 2 and rethrows.
		 */
		private void loadForumsInBackground() {
			running = true;
			// UI thread
			runOnUiThread(
                new ForumThemesLoaderRunnable(
                    this, 0
                )
            );

			try {
				// The lock is held from before execute until wait releases it, so a notify from
				// onPostExecute on another thread cannot arrive before the wait starts.
				synchronized (loadControl) {
					try {
						new ForumsGetThemesTask().execute(forum.getId());
						
						// An interrupt ends the wait early and continues to the kind 1 runnable,
						// the same as a normal finish.
						loadControl.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Throwable e) {
				runOnUiThread(
                    new ForumThemesLoaderRunnable(
                        this, 2
                    )
                );
				throw e;
			}
			
			runOnUiThread(
                new ForumThemesLoaderRunnable(
                    this, 1
                )
            );
		}
	}
	
	public class ForumsGetThemesTask extends DlsForumsGetThemesTask {
		
		/**
		 * Looked up in the activity's layout when the task object is created.
		 */
		ProgressBar progressBar = findViewById(R.id.progressBar);

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Showing the progress bar is posted to the UI thread through ForumTaskDispatcher kind
			// 2.
			runOnUiThread(
                new ForumTaskDispatcher(
                    this, 2
                )
            );
		}

        public static void showProgress(ForumsGetThemesTask task) {
            task.setProgressVisible();
        }

        private void setProgressVisible() {
            progressBar.setVisibility(View.VISIBLE);
        }

		@Override
		public Context getContext() {
			return ForumThemeListActivity.this;
		}

		@Override
		public void onPostExecute(List<ForumTheme> result) {
			super.onPostExecute(result);
			
			// hide progress
			progressBar.setVisibility(View.GONE);
			
			// A null result keeps the current themes; a non-null result, even an empty one,
			// replaces them.
			if (result != null) {
				forumsThemes.clear();
				if (result.size() > 0) {
					forumsThemes.addAll(result);
				}
				forumsThemesListAdapter.notifyDataSetChanged();
			}

			// Notified for every result so the waiting loader thread always resumes.
			synchronized (loadControl) {
				loadControl.notify();
			}
		}
	}
}
