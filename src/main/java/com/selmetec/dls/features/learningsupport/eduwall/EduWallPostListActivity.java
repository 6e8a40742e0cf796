/*
 * Shows the top-level posts of one EduWall and opens a post's thread or a compose screen.
 * loadEduWallPostsList starts a background thread in the loader, which runs a web task for the
 * wall's id and then blocks on loadControl. It stays blocked until the task's onPostExecute
 * refills both post lists and notifies it, then it updates the menu and empty notice on the UI
 * thread. eduWallPostsAll keeps every fetched post, while eduWallPosts, which backs the adapter,
 * keeps only posts whose parent id is 0. A thread's answers are taken from the full list when its
 * post is opened.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.EduWallPostListAdapter;
import com.selmetec.dls.web.DlsEduWallGetPostsByKursId;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

import java.util.ArrayList;
import java.util.List;

public class EduWallPostListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listEduWallPosts;

    /**
     * Read from the "wall" extra; onCreate dereferences it when filling the header, so the
     * activity must be started with that extra, as start does.
     */
    EduWall wall;

    EduWallPostListAdapter eduwallPostListAdapter;

    /**
     * Request codes that let onActivityResult tell the compose result from the thread-list result.
     */
    private final int REQUEST_COMPOSE = 123;
    private final int REQUEST_THREAD_LIST = 124;

    ViewGroup viewListEduWallHeader;

    LinearLayout layoutProgressBar;

    /**
     * List given to the adapter; onPostExecute refills it and then calls notifyDataSetChanged.
     */
    List<EduWallPost> eduWallPosts = new ArrayList<>();
    /**
     * Holds answers as well as top-level posts, so extractPostAnswerList can find replies that
     * eduWallPosts filters out.
     */
    List<EduWallPost> eduWallPostsAll = new ArrayList<>();
    Menu menu;

    public static void start(Context context, EduWall eduWall) {
        Intent intent = new Intent(context, EduWallPostListActivity.class);
        intent.putExtra("wall", eduWall);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only on a resume before any fetch has finished. Once pinged is true, an empty
        // result is not fetched again here; only refresh or a returning screen reloads.
        if(!loader.pinged && eduWallPosts.isEmpty())
            loadEduWallPostsList();
    }

    // Na loadControl nit loadera ceka dok EduWallGetPostsByKursId ne zavrsi
    final Object loadControl = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edu_wall_post_list);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            wall = (EduWall) extras.getSerializable("wall");
        }

        listEduWallPosts = (ListView) findViewById(R.id.listEduWallPost);

        // Inflated with the list as parent but not attached, so the list's layout params apply. It
        // is then added as a non-selectable header and stays hidden until finishPing finds posts.
        viewListEduWallHeader = (ViewGroup)getLayoutInflater().inflate(R.layout.activity_eduwall_post_list_header, listEduWallPosts, false);
        listEduWallPosts.addHeaderView(viewListEduWallHeader, null, false);
        viewListEduWallHeader.setVisibility(View.GONE);

        TextView txtEduWallName = (TextView)viewListEduWallHeader.findViewById(R.id.txtEduWallName);
        txtEduWallName.setText(wall.getWallName());
        txtEduWallName.setTypeface(DlsApp.fonts.getLightTypeface());

        eduwallPostListAdapter = new EduWallPostListAdapter(this, R.layout.activity_edu_wall_post_list, eduWallPosts);
        eduwallPostListAdapter.setPrikaziBrojOdgovora(true);
        listEduWallPosts.setAdapter(eduwallPostListAdapter);

        listEduWallPosts.setOnItemClickListener((parent, view, position, id) -> doItemClick(parent, view, position, id));

        findViewById(R.id.txtEduWallPostEmptyNotice).setVisibility(View.GONE);
        findViewById(R.id.layoutEduWallPostNewBtnbar).setOnClickListener(this);

        // Created last in onCreate; onResume runs after onCreate, so loader is set before it is
        // read there.
        loader = new EduWallPostsLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eduwall_post, menu);
        // Kept so the loader can swap the refresh item's action view; while it is null the spinner
        // is skipped.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_eduwall_post_refresh) {
            loadEduWallPostsList();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Linear scan of every fetched post for those whose parent id equals postId. For example, post
     * 5 with two replies whose parent id is 5 yields those two in fetch order. A post with no
     * replies yields an empty list.
     */
    public ArrayList<EduWallPost> extractPostAnswerList(int postId) {

        ArrayList<EduWallPost> postAnswerList = new ArrayList<>();

        for(EduWallPost post : eduWallPostsAll) {
            if(post.getPostParentId() == postId) {
                postAnswerList.add(post);
            }
        }

        return postAnswerList;
    }

    void forwardItemClick(AdapterView<?> parent, View view, int position, long id) {
        doItemClick(parent, view, position, id);
    }

    // KLIK NA STAVKE LISTE
    private void doItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header takes position 0 with null data, so the instanceof check rejects it and
        // clicking the header does nothing.
        Object listItem = parent.getItemAtPosition(position);

        if(listItem instanceof EduWallPost) {

            EduWallPost post = (EduWallPost)listItem;

            ArrayList<EduWallPost> answerList = extractPostAnswerList(post.getPostId());

            Intent intent = new Intent(getBaseContext(), EduWallThreadListActivity.class);
            intent.putExtra("wall", wall);
            intent.putExtra("post", post);
            intent.putExtra("postAnswerList", answerList);

            // The thread screen gets the post and its answers. Its RESULT_NEED_REFRESH result
            // makes onActivityResult reload the list.
            startActivityForResult(intent, REQUEST_THREAD_LIST);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.layoutEduWallPostNewBtnbar) {
            Intent intent = new Intent(this, EduWallPostComposeActivity.class);
            intent.putExtra("wall", wall);
            intent.putExtra("messageMode", "new");
            startActivityForResult(intent, REQUEST_COMPOSE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only after a post was sent or the thread screen asked for a refresh; any other
        // result leaves the list as it is.
        if((requestCode == REQUEST_COMPOSE && resultCode == EduWallPostComposeActivity.RESULT_SENT) || (requestCode == REQUEST_THREAD_LIST && resultCode == EduWallThreadListActivity.RESULT_NEED_REFRESH)) {
            loadEduWallPostsList();
        }

    }

    private EduWallPostsLoader loader;

    public class EduWallGetPostsByKursId extends DlsEduWallGetPostsByKursId {

        /**
         * Looked up in the activity's layout when the task is constructed, which happens on the
         * loader thread.
         */
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);

        @Override
        public Context getContext() {
            return EduWallPostListActivity.this;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The task is created and executed from the loader's background thread, so the
            // visibility change is posted to the UI thread.
            runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        }

        // Entry point of EduWallTaskRunner (mode 0): the step that onPreExecute posts.
        static void showProgressBar(EduWallGetPostsByKursId task) {
            task.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(List<EduWallPost> eduWallPostFetched) {
            super.onPostExecute(eduWallPostFetched);

            progressBar.setVisibility(View.GONE);

            // A null result leaves both lists and the adapter untouched. A non-null empty result
            // clears both lists, so finishPing shows the empty notice.
            if (eduWallPostFetched != null) {
                eduWallPosts.clear();
                eduWallPostsAll.clear();
                if(eduWallPostFetched.size() > 0) {
                    eduWallPostsAll.addAll(eduWallPostFetched);
                    eduWallPosts.addAll(eduWallPostFetched);
                    // i advances only when a post is kept, because remove shifts later items down.
                    // Parent ids [0,3,3,0] become [0,0]: index 1 is removed twice, then the second
                    // top-level post moves to index 1 and is kept.
                    for (int i = 0; i < eduWallPosts.size(); ) {
                        // Sklanja iz liste postove kojima post_parent_id nije 0
                        if(eduWallPosts.get(i).getPostParentId() != 0) {
                            eduWallPosts.remove(i);
                        } else {
                            i++;
                        }
                    }
                }

                eduwallPostListAdapter.notifyDataSetChanged();
            }

            // Always notifies, even after a null result, to release the loader thread waiting in
            // fetchPosts. That thread holds loadControl from execute until wait, so this block
            // cannot run before wait has released the lock.
            synchronized (loadControl) {
                loadControl.notify();
            }
        }
    }

    private void loadEduWallPostsList() {

        if(menu != null) {
            // A rotating refresh icon replaces the menu item's action view until finishPing clears
            // it.
            ImageView iv = (ImageView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.imageview_refresh_action, null);

            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);

            menu.findItem(R.id.menu_eduwall_post_refresh).setActionView(iv);
        }

        // Setting running here on the UI thread, before the thread starts, keeps a second tap or a
        // returning screen from starting a parallel fetch.
        if(!loader.running) {
            loader.running = true;
            loader.ping();
        }

    }

    public class EduWallPostsLoader {
        /**
         * Set to true after the first fetch finishes; onResume reads it to avoid loading again.
         */
        boolean pinged = false;
        /**
         * Volatile because fetchPosts writes it on the background thread, while the UI thread
         * reads and resets it.
         */
        volatile boolean running = false;

        private void fetchPosts() {

            running = true;

            runOnUiThread(this::hideEmptyNotice);

            try {
                synchronized (loadControl) {
                    try {
                        // Asks for posts from offset 0, with limit 80 and lastRefreshTime 0, for
                        // the wall's id and its subgroup setting.
                        DlsWebParams.EduWallGetPosts params = DlsWebTask.getParams().new EduWallGetPosts();
                        params.idKurs = wall.getWallId();
                        params.offset = 0;
                        params.limit = 80;
                        params.lastRefreshTime = 0;
                        params.wallPodgrupe = wall.isWallSubgroups();
                        EduWallGetPostsByKursId eduWallGetPostsByKursId = new EduWallGetPostsByKursId();
                        eduWallGetPostsByKursId.execute(params);

                        // wait releases loadControl so onPostExecute can take it and notify. An
                        // interrupt is only printed, and the finally block still runs.
                        loadControl.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // In finally, so the spinner is stopped and running reset even if building or
                // executing the task throws.
                runOnUiThread(this::finishPing);
            }
        }

        private void hideEmptyNotice() {
            findViewById(R.id.txtEduWallPostEmptyNotice).setVisibility(View.GONE);
        }

        private void finishPing() {
            if(menu != null) {
                MenuItem refreshMenuItem = menu.findItem(R.id.menu_eduwall_post_refresh);
                if(refreshMenuItem != null) {
                    View view = refreshMenuItem.getActionView();
                    if (view != null) {
                        view.clearAnimation();
                        refreshMenuItem.setActionView(null);
                    }
                }
            }

            // With no top-level posts, the empty notice is shown and the header with the wall name
            // is hidden.
            if(eduWallPosts.isEmpty()) {
                findViewById(R.id.txtEduWallPostEmptyNotice).setVisibility(View.VISIBLE);
                viewListEduWallHeader.setVisibility(View.GONE);
            } else {
                hideEmptyNotice();
                viewListEduWallHeader.setVisibility(View.VISIBLE);
            }

            // These flags change only here, on the UI thread, after the views are updated, so a
            // new fetch can start only once this one's UI work is done.
            pinged = true;
            running = false;
        }

        // Entry points of EduWallPostsLoaderRunner into the loader steps.
        static void fetchPosts(EduWallPostsLoader loader) {
            loader.fetchPosts();
        }

        static void hideEmptyNotice(EduWallPostsLoader loader) {
            loader.hideEmptyNotice();
        }

        static void finishPing(EduWallPostsLoader loader) {
            loader.finishPing();
        }

        public void ping() {
            // Ucitavanje ide u pozadinskoj niti; UI se menja preko runOnUiThread
            Runnable loaderRunnable = this::fetchPosts;
            // Each ping starts a new thread; loadEduWallPostsList's running check guards against
            // overlapping fetches.
            Thread thread = new Thread(loaderRunnable);
            thread.start();
        }

    }

}
