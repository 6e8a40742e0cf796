/*
 * Lists the student's forums and opens a forum's theme list when one is tapped. A refresh menu
 * press, or a resume before any load has finished, calls loadForumsList, whose ping starts a new
 * thread with a LoaderRunnable. loadForumsInBackground launches ForumsGetForumsTask and blocks on
 * loadControl until the task's onPostExecute has copied the results into forums and into the app's
 * student object and notified it. It then posts a LoaderRunnable back to the UI thread.
 * finishPingUi stops the refresh animation, chooses between the empty notice and the header, and
 * clears running. The pinged and running flags are read and written from both the UI thread and
 * the worker thread.
 */
package com.selmetec.dls.features.learningsupport.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.ForumListAdapter;
import com.selmetec.dls.web.DlsForumsGetForumsTask;

import java.util.ArrayList;
import java.util.List;

public class ForumListActivity
extends BaseActivity {
    ForumListAdapter forumsListAdapter;
    private ListView listForums;
    private ForumLoader loader;
    /**
     * Monitor that pairs the worker's wait with onPostExecute's notify; it holds no data.
     */
    final Object loadControl = new Object();
    Menu menu;
    /**
     * Backing list shared with forumsListAdapter; this class only clears and refills it in place,
     * so the adapter keeps seeing the same list object.
     */
    List<Forum> forums = new ArrayList<Forum>();
    ViewGroup viewListForumsHeader;

    public static void onForumItemClick(ForumListActivity forumListActivity, AdapterView adapterView, View view, int n, long l) {
        forumListActivity.openForumThemes(adapterView, view, n, l);
    }

    private void openForumThemes(AdapterView adapterView, View view, int n, long l) {
        // getItemAtPosition counts the header as position 0, and the header was added with null
        // data, so the instanceof test skips anything that is not a Forum.
        Object obj = adapterView.getItemAtPosition(n);
        if (obj instanceof Forum) {
            Forum forum = (Forum)obj;
            Intent intent = new Intent(this.getBaseContext(), ForumThemeListActivity.class);
            intent.putExtra("forum", forum);
            this.startActivity(intent);
        }
    }

    // Shows a spinning refresh action and starts loading unless a load is already running.
    private void loadForumsList() {
        if (this.menu != null) {
            View refreshView = (ImageView)((LayoutInflater)this.getSystemService("layout_inflater")).inflate(R.layout.imageview_refresh_action, null);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            // A repeat count of -1 is Animation.INFINITE, so the icon keeps spinning until
            // finishPingUi clears it.
            animation.setRepeatCount(-1);
            refreshView.startAnimation(animation);
            this.menu.findItem(R.id.menu_forum_refresh).setActionView(refreshView);
        }
        ForumLoader forumLoader = this.loader;
        // While a load runs, further refresh presses only restart the spinner and start no second
        // thread.
        if (!forumLoader.running) {
            forumLoader.ping();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForumListActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_forum);
        this.listForums = (ListView)this.findViewById(R.id.listForum);
        // Inflated with the list as parent but not attached, so its layout params fit the
        // ListView. Adding it with isSelectable false keeps it from firing item clicks, and it
        // stays hidden until forums arrive.
        this.viewListForumsHeader = (ViewGroup)this.getLayoutInflater().inflate(R.layout.activity_forum_header, this.listForums, false);
        this.listForums.addHeaderView(this.viewListForumsHeader, null, false);
        this.viewListForumsHeader.setVisibility(View.GONE);
        TextView textView = (TextView)this.viewListForumsHeader.findViewById(R.id.txtForumName);
        textView.setTypeface(DlsApp.fonts.getLightTypeface());
        this.forumsListAdapter = new ForumListAdapter(this, R.layout.activity_forum, this.forums);
        this.listForums.setAdapter(this.forumsListAdapter);
        this.listForums.setOnItemClickListener(new ItemClickDispatcher(this, 0));
        this.findViewById(R.id.txtForumEmptyNotice).setVisibility(View.GONE);
        this.loader = new ForumLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.forum, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_forum_refresh) {
            this.loadForumsList();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads automatically only before the first finished load; once pinged is true, an empty
        // list is left to the refresh menu, so coming back to the screen does not fetch again.
        if (!this.loader.pinged && this.forums.isEmpty()) {
            this.loadForumsList();
        }
    }

    public class ForumLoader {
        boolean pinged = false;
        boolean running = false;

        public static void callFinishPingUi(ForumLoader forumLoader) {
            forumLoader.finishPingUi();
        }

        public static void callHideEmptyNotice(ForumLoader forumLoader) {
            forumLoader.hideEmptyNotice();
        }

        public static void callLoadForumsInBackground(ForumLoader forumLoader) {
            forumLoader.loadForumsInBackground();
        }

        private void hideEmptyNotice() {
            ForumListActivity.this.findViewById(R.id.txtForumEmptyNotice).setVisibility(View.GONE);
        }

        private void finishPingUi() {
            Menu menu = ForumListActivity.this.menu;
            if (menu != null) {
                MenuItem menuItem = menu.findItem(R.id.menu_forum_refresh);
                if (menuItem != null) {
                    View view = menuItem.getActionView();
                    if (view != null) {
                        view.clearAnimation();
                        menuItem.setActionView(null);
                    }
                }
            }
            if (ForumListActivity.this.forums.isEmpty()) {
                ForumListActivity.this.findViewById(R.id.txtForumEmptyNotice).setVisibility(View.VISIBLE);
                ForumListActivity.this.viewListForumsHeader.setVisibility(View.GONE);
            } else {
                ForumListActivity.this.findViewById(R.id.txtForumEmptyNotice).setVisibility(View.GONE);
                ForumListActivity.this.viewListForumsHeader.setVisibility(View.VISIBLE);
            }
            // Clearing running lets the next refresh press start a new load, while pinged keeps
            // onResume from loading on its own again.
            this.pinged = true;
            this.running = false;
        }

        // Starts the web task and blocks this worker thread until onPostExecute notifies loadControl.
        private void loadForumsInBackground() {
            this.running = true;
            ForumListActivity.this.runOnUiThread(new LoaderRunnable(this, 0));
            try {
                // execute is called while holding loadControl, so onPostExecute cannot take the
                // lock and notify until wait has released it; a notify that came first would be
                // lost and this thread would wait forever.
                synchronized (ForumListActivity.this.loadControl) {
                    try {
                        new ForumsGetForumsTask().execute(new Void[0]);
                        ForumListActivity.this.loadControl.wait();
                    }
                    catch (InterruptedException interruptedException) {
                        // An interrupt is only logged, and control still falls through to posting
                        // mode 1, as on success.
                        interruptedException.printStackTrace();
                    }
                }
            }
            catch (Throwable throwable) {
                // Any other failure posts mode 2 to the UI thread before rethrowing, so the worker
                // still ends with a UI step.
                ForumListActivity.this.runOnUiThread(new LoaderRunnable(this, 2));
                throw throwable;
            }
            ForumListActivity.this.runOnUiThread(new LoaderRunnable(this, 1));
        }

        public void ping() {
            // Set before the thread starts, so a second loadForumsList call in the meantime
            // already sees a load in progress.
            this.running = true;
            LoaderRunnable runner = new LoaderRunnable(this, 3);
            new Thread(runner).start();
        }
    }

    public class ForumsGetForumsTask
    extends DlsForumsGetForumsTask {
        /**
         * Looked up once, when the task object is created.
         */
        ProgressBar progressBar = (ProgressBar)ForumListActivity.this.findViewById(R.id.progressBar);

        @Override
        public void onPostExecute(List<Forum> list) {
            super.onPostExecute(list);
            this.progressBar.setVisibility(View.GONE);
            // A null list keeps the forums already shown and still reaches the notify below, so
            // the waiting worker is released either way; an empty list clears them.
            if (list != null) {
                ForumListActivity.this.forums.clear();
                if (list.size() > 0) {
                    ForumListActivity.this.forums.addAll(list);
                }
                ForumListActivity.this.forumsListAdapter.notifyDataSetChanged();
                // The student object held by DlsApp gets a copy of the same forums, replacing its
                // previous contents.
                DlsApp dlsApp = (DlsApp)ForumListActivity.this.getApplicationContext();
                dlsApp.getStudent().forums.clear();
                if (ForumListActivity.this.forums != null) {
                    dlsApp.getStudent().forums.addAll(ForumListActivity.this.forums);
                }
            }
            // Comes after forums is updated, so any read of forums made once the worker resumes
            // sees the new list.
            synchronized (ForumListActivity.this.loadControl) {
                ForumListActivity.this.loadControl.notify();
            }
        }

        public static void callShowProgressBar(ForumsGetForumsTask forumsGetForumsTask) {
            forumsGetForumsTask.showProgressBar();
        }

        private void showProgressBar() {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Context getContext() {
            return ForumListActivity.this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Progress display goes through a dispatcher posted to the UI thread, and
            // onPostExecute hides the bar again.
            ForumTaskDispatcher runner = new ForumTaskDispatcher(this, 0);
            ForumListActivity.this.runOnUiThread(runner);
        }
    }
}
