/*
 * Shows the posts of one forum theme in a list, under a header that names the theme and its forum,
 * both taken from the launching intent. Loading is split across threads. loadForumsPostsList
 * starts a ForumsPostsLoader thread, which launches a ForumsGetPostsTask and then blocks on
 * loadControl. The task's onPostExecute fills forumsPosts, refreshes the adapter and notifies the
 * lock. The running flag keeps a second load from starting while one is in flight, and pinged, set
 * when a load finishes, stops onResume from loading again.
 */
package com.selmetec.dls.features.learningsupport.forum;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Forum;
import com.selmetec.dls.data.ForumPost;
import com.selmetec.dls.data.ForumTheme;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.BaseListAdapter;
import com.selmetec.dls.ui.adapter.ForumPostListAdapter;
import com.selmetec.dls.web.DlsForumsGetPostsTask;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

import java.util.ArrayList;
import java.util.List;

public class ForumPostListActivity extends BaseActivity {

	ForumTheme forumTheme;
	private Forum forum;
	/**
	 * Kept from onCreateOptionsMenu so a load can swap the refresh item for a spinner; it is null
	 * until the menu is built, and the load code checks for that.
	 */
	Menu menu;
	
	private ForumsPostsLoader loader;

	/**
	 * Lock shared by two sides: the loader thread waits on it, and
	 * ForumsGetPostsTask.onPostExecute notifies it once results are in.
	 */
	final Object loadControl = new Object();

	private ListView listPostsThemes;
	BaseListAdapter<ForumPost> forumsPostsListAdapter;
	/**
	 * Backing list given to the adapter; it is only cleared and refilled in place, so the adapter
	 * always sees the same list object.
	 */
	List<ForumPost> forumsPosts = new ArrayList<>();
	LinearLayout layoutProgressBar;
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post_list);
        
        Bundle extras;
        if ((extras = this.getIntent().getExtras()) != null) {
        	// Both extras are required, because the header setup below dereferences forumTheme and
        	// forum with no null check.
        	forumTheme = (ForumTheme) extras.getSerializable("forum_theme");
        	forum = (Forum) extras.getSerializable("forum");
		}
        
        listPostsThemes = findViewById(R.id.listForumPost);

		//make header
		ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.activity_forum_post_list_header, listPostsThemes, false);
		// Added before setAdapter, with null data and not selectable, so the header takes list
		// position 0 and posts start at position 1.
		listPostsThemes.addHeaderView(header, null, false);

		TextView txtForumThemeName = listPostsThemes.findViewById(R.id.txtForumThemeName);
        txtForumThemeName.setText(forumTheme.getName());
        txtForumThemeName.setTypeface(DlsApp.fonts.getLightTypeface());

        TextView txtForumName = listPostsThemes.findViewById(R.id.txtForumName);
        txtForumName.setText(forum.getName());
        txtForumName.setTypeface(DlsApp.fonts.getRegularTypeface());
        
        forumsPostsListAdapter = new ForumPostListAdapter(this, R.layout.activity_forum_post_list, forumsPosts);
		listPostsThemes.setAdapter(forumsPostsListAdapter);

		// Kind 1 makes ItemClickDispatcher route taps to dispatchItemClick below.
		listPostsThemes.setOnItemClickListener(new ItemClickDispatcher(this, 1));

		// The empty notice stays hidden until a finished load finds no posts.
		findViewById(R.id.txtForumPostEmptyNotice).setVisibility(View.GONE);
		
		loader = new ForumsPostsLoader();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.forum_post, menu);
        
        this.menu = menu;
        
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();
		// The compose screen gets the theme id and name as extras; every item, handled or not, is
		// still passed to super.
		if (id == R.id.menu_forum_post_new) {
			Intent intent = new Intent(this, ForumPostComposeActivity.class);
			intent.putExtra("forum_theme_id", forumTheme.getId());
			intent.putExtra("forum_theme_naziv", forumTheme.getName());
			startActivity(intent);
		}
		if (id == R.id.menu_forum_post_refresh) {
			loadForumsPostsList();
		}
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onResume() {
		super.onResume();

		// Loads only when no load has ever finished and nothing is held, so returning from a post
		// view after a load does not refetch; after that, only the refresh item reloads.
		if (!loader.pinged) {
			if (forumsPosts.isEmpty()) {
				loadForumsPostsList();
			}
		}
	}

	/**
	 * Static entry point used by ItemClickDispatcher to reach the private openPost.
	 */
	public static void dispatchItemClick(ForumPostListActivity self, AdapterView adapterView, View view, int position, long id) {
		self.openPost(adapterView, view, position, id);
	}


	private void openPost(AdapterView<?> adapterView, View view, int position, long id) {
		// Position counts the header, so position 0 yields the header's null data, which the
		// instanceof check ignores; position 1 is the first post.
		Object obj = adapterView.getItemAtPosition(position);
		if (obj instanceof ForumPost) {
			ForumPost forumPost = (ForumPost)obj;

			Intent intent = new Intent(getBaseContext(), ForumPostViewActivity.class);
			intent.putExtra("forum_post", forumPost);
			startActivity(intent);
		}
	}
	
	private void loadForumsPostsList() {
		// When the menu exists, the refresh item shows an endlessly rotating icon until
		// runFinishPing removes it; a tap during a load replaces the spinner with a new one.
		if (menu != null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ImageView iv = (ImageView) inflater.inflate(R.layout.imageview_refresh_action,null);
			
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
			rotation.setRepeatCount(Animation.INFINITE);
			iv.startAnimation(rotation);

			menu.findItem(R.id.menu_forum_post_refresh).setActionView(iv);
		}
        // Because of this check, repeated refresh taps during a load start no second load.
        if (!loader.running) {
            loader.ping();
        }
	}

	/**
	 * running marks a load in progress, and pinged marks that at least one load has completed.
	 */
	public class ForumsPostsLoader {

		boolean running = false;
		boolean pinged = false;
		
		public void ping() {
			running = true;
			// The work runs on a new thread through ForumPostsLoaderRunnable with kind 0.
			Thread th = new Thread(
                new ForumPostsLoaderRunnable(
                    this, 0
                )
            );
			th.start();
		}
		
		/**
		 * Runs on the loader thread. It posts kind 1 to the UI thread before the fetch and kind 2
		 * after a normal finish. If anything is thrown it posts kind 3 and rethrows.
		 */
		private void loadForumsInBackground() {
			running = true;
			// UI thread
			runOnUiThread(
                new ForumPostsLoaderRunnable(
                    this, 1
                )
            );
			
			try {
				// The lock is taken before execute and released only by wait, so a notify from
				// onPostExecute on another thread cannot arrive before this thread is waiting.
				synchronized (loadControl) {
					try {
						DlsWebParams.ForumGetPosts webParams = DlsWebTask.getParams().new ForumGetPosts();
						webParams.idTema = forumTheme.getId();
						webParams.offset = 0;
						// Only the first 100 posts of the theme are requested, starting at offset
						// 0.
						webParams.limit = 100;
						new ForumsGetPostsTask().execute(webParams);

						// An interrupt ends the wait early and falls through to the kind 2
						// runnable, the same as a normal finish.
						loadControl.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Throwable e) {
				runOnUiThread(
                    new ForumPostsLoaderRunnable(
                        this, 3
                    )
                );
				throw e;
			}
			runOnUiThread(
                new ForumPostsLoaderRunnable(
                    this, 2
                )
            );
		}

        /**
         * These static wrappers let the runnable classes reach the private methods below.
         */
        public static void fetchInBackground(ForumsPostsLoader loader) {
            loader.loadForumsInBackground();
        }

        public static void finishPingUi(ForumsPostsLoader loader) {
            loader.runFinishPing();
        }

        public static void hideEmptyNotice(ForumsPostsLoader loader) {
            loader.runHideEmptyNotice();
        }

        private void runHideEmptyNotice() {
            findViewById(R.id.txtForumPostEmptyNotice).setVisibility(View.GONE);
        }

        private void runFinishPing() {
            // Restores the plain refresh item by stopping and removing the spinner, if one was
            // set.
            if (menu != null) {
                MenuItem item = menu.findItem(R.id.menu_forum_post_refresh);
                if (item != null) {
                    View iv = item.getActionView();
                    if (iv != null) {
                        iv.clearAnimation();
                        item.setActionView(null);
                    }
                }
            }

            // The notice shows only when the list is empty after the load, including when a null
            // result left an empty list unchanged.
            findViewById(R.id.txtForumPostEmptyNotice)
                    .setVisibility(forumsPosts.isEmpty() ? View.VISIBLE : View.GONE);
            // Once pinged is true it stays true for the activity's life, which ends the automatic
            // load in onResume; clearing running lets the next refresh start.
            pinged = true;
            running = false;
        }
	}
	
	public class ForumsGetPostsTask extends DlsForumsGetPostsTask {

		/**
		 * Looked up in the activity's layout when the task object is created.
		 */
		ProgressBar progressBar = findViewById(R.id.progressBar);

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Making the progress bar visible is posted to the UI thread through
			// ForumTaskDispatcher kind 1.
			runOnUiThread(
                new ForumTaskDispatcher(
                    this, 1
                )
            );
		}

        public static void showProgress(ForumsGetPostsTask task) {
            task.setProgressVisible();
        }

        private void setProgressVisible() {
            progressBar.setVisibility(View.VISIBLE);
        }

		@Override
		public Context getContext() {
			return ForumPostListActivity.this;
		}

		@Override
		public void onPostExecute(List<ForumPost> result) {
			super.onPostExecute(result);
			
			// hide progress
			progressBar.setVisibility(View.GONE);
			
			// A null result leaves the current posts and adapter untouched; a non-null result,
			// even an empty one, replaces them.
			if (result != null) {
				forumsPosts.clear();
				if (result.size() > 0) {
					forumsPosts.addAll(result);
				}
				forumsPostsListAdapter.notifyDataSetChanged();
			}

			// Notified for every result, null or not, so the waiting loader thread always resumes.
			synchronized (loadControl) {
				loadControl.notify();
			}
		}
	}
}
