/*
 * Shows one wall thread, the first post followed by its direct replies, in a ListView with a
 * header that shows the wall name. It lets the user open or download attachments, reply, edit,
 * delete and refresh. Refreshes and long-press option checks run on worker threads. Each worker
 * starts a web task, then waits on a monitor until that task's onPostExecute notifies it, and a
 * running flag keeps each loader to one request at a time. The screen returns RESULT_NEED_REFRESH
 * to its caller after a deletion, so the caller can reload.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.data.EduWallPostAttachment;
import com.selmetec.dls.features.assignmentexecution.AssignmentIndexClickListener;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.FullscreenImageActivity;
import com.selmetec.dls.ui.adapter.EduWallPostListAdapter;
import com.selmetec.dls.web.DlsEduWallCheckPostOptions;
import com.selmetec.dls.web.DlsEduWallDeletePost;
import com.selmetec.dls.web.DlsEduWallGetPostsByKursId;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EduWallThreadListActivity extends BaseActivity implements View.OnClickListener {


    EduWall wall;
    EduWallPost firstPost;
    private List<EduWallPost> postAnswerList;
    List<EduWallPost> postThreadList;
    /**
     * Each loader thread waits on its monitor after starting its web task, and the task's
     * onPostExecute notifies the same monitor. The notifying code can enter because wait releases
     * the monitor.
     */
    final Object loadControl = new Object();
    final Object checkOptionControl = new Object();
    private ListView listEduWallThread;
    ViewGroup viewListEduWallHeader;

    ProgressBar progressBar;
    EduWallPostListAdapter eduwallPostListAdapter;

    private final int REQUEST_COMPOSE = 123;
    /**
     * RESULT_DELETED is the code this screen expects back from the compose screen.
     * RESULT_NEED_REFRESH is the code it reports to its own caller.
     */
    public static final int RESULT_DELETED = 16;
    public static final int RESULT_NEED_REFRESH = 17;

    /**
     * Becomes true once a compose screen returns RESULT_DELETED. Back and Home read it.
     */
    private boolean needRefresh;

    LinearLayout layoutProgressBar;


    Menu menu;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_wall_thread_list);
        progressBar = findViewById(R.id.progressBar);
        needRefresh = false;
        // Reads the extras "wall", "post" and "postAnswerList". Without extras all three stay
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wall = (EduWall) extras.getSerializable("wall");
            firstPost = (EduWallPost) extras.getSerializable("post");
            postAnswerList = (ArrayList<EduWallPost>) extras.getSerializable("postAnswerList");
        }
        // The adapter is built on this same list object, so later loads change it in place and
        // call notifyDataSetChanged instead of replacing it.
        postThreadList = new ArrayList<>();
        if (firstPost != null) postThreadList.add(firstPost);
        if (postAnswerList != null) postThreadList.addAll(postAnswerList);

        listEduWallThread = (ListView) findViewById(R.id.listEduWallThread);

        viewListEduWallHeader = (ViewGroup)getLayoutInflater().inflate(R.layout.activity_eduwall_thread_list_header, listEduWallThread, false);
        // The header is added with null data and is not selectable. getItemAtPosition therefore
        // returns null for it, which the instanceof checks in the click handlers skip, and every
        // post row sits one position below its index in postThreadList.
        listEduWallThread.addHeaderView(viewListEduWallHeader, null, false);
        TextView txtEduwallName = (TextView) viewListEduWallHeader.findViewById(R.id.txtEduWallName);
        txtEduwallName.setText(wall.getWallName());
        txtEduwallName.setTypeface(DlsApp.fonts.getLightTypeface());

        eduwallPostListAdapter = new EduWallPostListAdapter(this, R.layout.activity_edu_wall_thread_list, postThreadList);
        eduwallPostListAdapter.setPrikaziBrojOdgovora(false);
        listEduWallThread.setAdapter(eduwallPostListAdapter);
        // Id 2 sends taps through the dispatcher's default branch back to dispatchItemClick.
        listEduWallThread.setOnItemClickListener(new EduWallItemClickDispatcher(this, 2));
        // Returning true consumes the long press, even on the header row, so it is not also
        // handled as a tap.
        listEduWallThread.setOnItemLongClickListener((parent, view, position, id) -> {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof EduWallPost) {
                loadEduWallCheckOptions((EduWallPost)obj);
            }
            return true;
        });

        findViewById(R.id.txtEduWallThreadEmptyNotice).setVisibility(View.GONE);


        findViewById(R.id.layoutEduWallThreadReplyBtnbar).setOnClickListener(this);

        // No load starts here, so the screen shows the posts passed in the extras until a refresh.
        // Both loaders must exist before any refresh or long press, because their running flags
        // are read without a null check.
        postsLoader = new EduWallPostsLoader();
        optionLoader = new EduWallOptionsLoader();

    }

    /**
     * Taps on posts without attachments do nothing; edit and delete options come from a long press
     * instead.
     */
    void dispatchItemClick(AdapterView parent, View view, int position, long id) {
        Object objVisible = parent.getItemAtPosition(position);
        if (objVisible instanceof EduWallPost) {
            EduWallPost post = (EduWallPost) objVisible;
            if (post.getAttachments().size() > 0) {
                showAttachmentSelection(post);
            }
        }
    }

    public void showAttachmentSelection(EduWallPost post) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EduWallThreadListActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.eduwall_thread_list_select_attachment));
        // The labels keep the order of the attachments, so the index the dialog reports selects
        // the same attachment in dispatchAttachmentChoice.
        String[] items = new String[post.getAttachments().size()];
        for (int i = 0; i < post.getAttachments().size(); i++) {
            EduWallPostAttachment at = post.getAttachments().get(i);
            // A link with a name is labelled "description\nname", or just the name if it has no
            // description. For example, a description "Notes" and a name "x" give "Notes\nx".
            if (at.getTypeName().equalsIgnoreCase("link") && at.getName() != null) {
                if (at.getDescription() != null) {
                    items[i] = at.getDescription() + "\n" + at.getName();
                } else {
                    items[i] = at.getName();
                }
            } else if (!at.getTypeName().equalsIgnoreCase("image")
                    && !at.getTypeName().equalsIgnoreCase("application")
                    && !at.getTypeName().equalsIgnoreCase("video")) {
                if (at.getDescription() != null) {
                    items[i] = at.getDescription();
                } else {
                    items[i] = "";
                }
            } else {
                // Image, application and video types show only the description, which can be null
                // here.
                items[i] = at.getDescription();
            }
        }
        alertDialogBuilder.setItems(items, new EduWallDialogClickListener(this, post, 0));
        alertDialogBuilder.show();
    }

    void dispatchAttachmentChoice(EduWallPost post, DialogInterface dialog, int which) {
        dialog.dismiss();
        EduWallPostAttachment at = post.getAttachments().get(which);
        // A link opens its name as a URI in a viewer activity, an image opens full screen from
        // getProperImageUrl, and every other type goes to downloadAttachment.
        if (at.getTypeName().equalsIgnoreCase("link")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(at.getName()));
            startActivity(browserIntent);
        }else if (at.getTypeName().equalsIgnoreCase("image")) {
            FullscreenImageActivity.startFromEduWall(this, at.getProperImageUrl(this), "");
        } else {
            downloadAttachment(at);
        }
    }

    @Override
    public void onBackPressed() {
        // Only reports a result when a deletion happened. Otherwise the caller gets the default
        // result.
        if (needRefresh) setResult(RESULT_NEED_REFRESH);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.eduwall_thread, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (needRefresh) setResult(RESULT_NEED_REFRESH);
            onBackPressed();
        } else if (id == R.id.menu_eduwall_thread_post_refresh) {
            loadEduWallPostsList();
        }

        // Returns true for every item, including ids not handled above.
        return true;
    }


    @Override
    public void onClick(View v) {
        // Only the reply bar registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.layoutEduWallThreadReplyBtnbar:
                Intent intent = new Intent(this, EduWallPostComposeActivity.class);
                intent.putExtra("wall", wall);
                // A reply is composed against firstPost as parent, whichever post the user was
                // reading.
                intent.putExtra("parentPost", firstPost);
                intent.putExtra("messageMode", "reply");
                startActivityForResult(intent, REQUEST_COMPOSE);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results from the compose screen, including a plain save, neither reload the list
        // nor set needRefresh.
        if ( (requestCode == REQUEST_COMPOSE) && (resultCode == RESULT_DELETED) ) {
            loadEduWallPostsList();
            needRefresh = true;
        }
    }

    private void loadEduWallPostsList() {
        // Before the options menu exists, there is no spinner; the load still runs.
        if (menu != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView iv = (ImageView) inflater.inflate(R.layout.imageview_refresh_action, null);
            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_animation);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);
            MenuItem m = menu.findItem(R.id.menu_eduwall_thread_post_refresh);
            m.setActionView(iv);
        }
        // A refresh requested while a load runs is dropped rather than queued.
        if (!postsLoader.running) postsLoader.ping();
    }

    public class EduWallPostsLoader {
        boolean pinged = false;
        boolean running = false;

        public void ping() {
            // Returns at once, because the work goes to a new thread. Each call starts a fresh
            // thread.
            Runnable t = new EduWallThreadsLoaderRunner(this, 3);
            new Thread(t).start();
        }

        void runPingTask() {
            // Set on the worker thread before the request and cleared in finishPingOnUi on the UI
            // thread, so it covers the whole round trip.
            running = true;
            runOnUiThread(new EduWallThreadsLoaderRunner(this, 0));
            try {
                synchronized (loadControl) {
                    try {
                        DlsWebParams.EduWallGetPosts params = DlsWebTask.getParams().new EduWallGetPosts();
                        params.idKurs = wall.getWallId();
                        params.offset = 0;
                        // Requests posts from offset 0 with a limit of 80 and asks for subgroup
                        // posts as the wall specifies.
                        params.limit = 80;
                        params.lastRefreshTime = 0; // ignoriramo lastRefreshTime
                        params.wallPodgrupe = wall.isWallSubgroups();
                        new EduWallGetPostsByKursId().execute(params);
                        // Blocks until EduWallGetPostsByKursId.onPostExecute notifies. That method
                        // notifies even for a null result, so a failed request still releases this
                        // thread.
                        loadControl.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is printed and swallowed, so the thread goes on as if the
                        // wait had ended normally.
                        e.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                // Any other failure posts runner id 2 instead of 1, then rethrows and ends the
                // worker thread with the error.
                runOnUiThread(new EduWallThreadsLoaderRunner(this, 2));
                throw t;
            }
            runOnUiThread(new EduWallThreadsLoaderRunner(this, 1));
        }

        void hideEmptyNotice() {
            findViewById(R.id.txtEduWallThreadEmptyNotice).setVisibility(View.GONE);
        }

        /**
         * Removes the spinning action view and restores the refresh icon. Then it shows the empty
         * notice, hiding the header, when no posts remain. Clearing running lets the next refresh
         * start.
         */
        void finishPingOnUi() {
            if (menu != null) {
                MenuItem m = menu.findItem(R.id.menu_eduwall_thread_post_refresh);
                if (m != null) {
                    View iv = m.getActionView();
                    if (iv != null) {
                        iv.clearAnimation();
                        m.setActionView(null);
                    }
                }
            }
            if (postThreadList.isEmpty()) {
                findViewById(R.id.txtEduWallThreadEmptyNotice).setVisibility(View.VISIBLE);
                viewListEduWallHeader.setVisibility(View.GONE);
            } else {
                findViewById(R.id.txtEduWallThreadEmptyNotice).setVisibility(View.GONE);
                viewListEduWallHeader.setVisibility(View.VISIBLE);
            }
            pinged = true;
            running = false;
        }
    }

    private EduWallOptionsLoader optionLoader;
    private EduWallPostsLoader postsLoader;

    // pita EduWall za opcije
    public void loadEduWallCheckOptions(EduWallPost post) {
        // A long press while a check runs is ignored.
        if (!optionLoader.running) optionLoader.ping(post);
    }

    public class EduWallOptionsLoader {
        boolean pinged = false;
        boolean running = false;

        public void ping(final EduWallPost post) {
            Runnable task = () -> {
                // Uses the same wait and notify handshake as EduWallPostsLoader, with
                // checkOptionControl as the monitor and EduWallCheckPostOptions as the task.
                running = true;
                try {
                    synchronized (checkOptionControl) {
                        try {
                            (new EduWallCheckPostOptions()).execute(post);
                            checkOptionControl.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // The finally clears running on the UI thread whatever happens, so a failed
                    // check does not block later long presses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pinged = true;
                            running = false;
                        }
                    });
                }
            };

            Thread t = new Thread(task);
            t.start();
        }
    }

    /**
     * Opens the compose screen in edit mode with both the post and firstPost as parent. The result
     * arrives through onActivityResult under REQUEST_COMPOSE.
     */
    public void editPost(EduWallPost post) {
        Intent intent = new Intent(EduWallThreadListActivity.this, EduWallPostComposeActivity.class);
        intent.putExtra("wall", wall);
        intent.putExtra("parentPost", firstPost);
        intent.putExtra("messageMode", "edit");
        intent.putExtra("post", post);
        startActivityForResult(intent, REQUEST_COMPOSE);
    }

    public void deletePost(EduWallPost post) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EduWallThreadListActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.app_name));
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage(getString(R.string.eduwall_thread_list_confirm_delete));
        // The positive button passes the post to the listener built with id 1.
        alertDialogBuilder.setPositiveButton(getString(R.string.yes), new EduWallDialogClickListener(this, post, 1));
        alertDialogBuilder.setNegativeButton(getString(R.string.no), new AssignmentIndexClickListener(2));
        alertDialogBuilder.show();

    }

    /**
     * Deletes the given post by its own id and its parent id. EduWallDeletePost then closes this
     * screen with RESULT_NEED_REFRESH, whether the post was the first post or a reply.
     */
    void confirmDelete(EduWallPost post, DialogInterface dialog, int id) {
        // The toast appears before the request is sent. The screen closes only when
        // EduWallDeletePost completes.
        dialog.dismiss();
        Context context = getBaseContext();
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, getString(R.string.eduwall_thread_list_deleting), duration);
        toast.show();
        DlsWebParams.EduWallDeletePost params = DlsWebTask.getParams().new EduWallDeletePost();
        // Both the parent id and the post's own id are sent with the request.
        params.idParentPost = post.getPostParentId();
        params.idPost = post.getPostId();
        (new EduWallDeletePost()).execute(params);
    }

    /**
     * Only closes the dialog; the button id is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public void downloadAttachment(EduWallPostAttachment at) {
        // Without write permission, this call only asks for it and returns without downloading, so
        // the user has to pick the attachment again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    33594);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
            // The file name comes from the description. For example, "docs/My%20File.pdf?v=2"
            // loses its query, decodes to "docs/My File.pdf", keeps "My File.pdf" and becomes
            // "My_File.pdf".
            String filename = at.getDescription();

            if (filename.contains("?")) filename = filename.substring(0, filename.indexOf("?"));
            filename = Uri.decode(filename);
            filename = lastPathSegment(filename);
            filename = filename.replace(" ", "_");
            // Names that would point to the Downloads folder itself or to its parent are refused,
            // and nothing is downloaded.
            if (filename.equals(".") || filename.equals("..")) return;



            File downloadFile = new File(downloadDir, filename);
            // A file of the same name left from an earlier download is removed first, so the new
            // download takes that name.
            if (downloadFile.exists()) downloadFile.delete();

            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // If the download service is unavailable, the method does nothing.
            if(dm != null) {

                // The download comes from getProperImageUrl, not from the description, which only
                // supplies the file name.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(at.getProperImageUrl(this)));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                // Wi-Fi or mobile data is allowed but not roaming. The notification stays after
                // completion, and the file is saved under the sanitized name in public Downloads.
                request.setAllowedOverRoaming(false);
                request.setTitle(filename);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, filename);
                dm.enqueue(request);
            }
        }
    }



    private static String lastPathSegment(String name) {
        // Cuts at whichever separator comes last, '/' or '\'. When neither is present, cut is -1
        // and the whole string is kept; for example "a\b/c" gives "c".
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(cut + 1);
    }

    @SuppressLint("StaticFieldLeak")
    public class EduWallCheckPostOptions extends DlsEduWallCheckPostOptions {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runner id 1 is posted to the UI thread when the check starts.
            runOnUiThread(new EduWallTaskRunner(this, 1));


        }

        void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPostExecute(Boolean canEdit) {
            super.onPostExecute(canEdit);
            progressBar.setVisibility(View.GONE);
            // A null result shows neither the options menu nor the toast. The progress bar is
            // hidden and the waiting thread is released either way.
            if (canEdit != null) {
                if (!canEdit) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    String options[] = {getString(R.string.eduwall_thread_list_edit_post), getString(R.string.eduwall_thread_list_delete_post) };

                    alertDialogBuilder.setItems(options, (dialog, which) -> {
                        dialog.dismiss();
                        // which follows the order of the options array: 0 is edit, 1 is delete.
                        if (which == 0) {
                            editPost(post);
                        } else if (which == 1) {
                            deletePost(post);
                        }
                    });
                    alertDialogBuilder.show();
                } else {
                    Context context = getContext();
                    CharSequence text = getString(R.string.eduwall_thread_list_unable_to_modify);
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                }
            }
            // Wakes the EduWallOptionsLoader thread waiting on checkOptionControl.
            synchronized (checkOptionControl) {
                checkOptionControl.notify();
            }
        }

        @Override
        public Context getContext() {
            // The activity, rather than the application, is returned because AlertDialog needs an
            // activity context.
            return EduWallThreadListActivity.this;
        }

    }


    // Load threads from server
    @SuppressLint("StaticFieldLeak")
    public class EduWallGetPostsByKursId extends DlsEduWallGetPostsByKursId {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runner id 2 is posted to the UI thread when the load starts.
            runOnUiThread(new EduWallTaskRunner(this, 2));
        }

        void showProgress() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(List<EduWallPost> postList) {
            super.onPostExecute(postList);
            progressBar.setVisibility(View.GONE);
            // A null result leaves the current list on screen but still notifies the loader.
            if (postList != null) {
                postThreadList.clear();
                if (postList.size() > 0) {
                    for (EduWallPost p : postList) {
                        // The response holds posts from the whole wall. The post with firstPost's
                        // id replaces firstPost with the fresh copy, and only posts whose parent
                        // id equals that id are kept, in server order. With posts 5, 6 (parent 5)
                        // and 7 (parent 9) and first post 5, the list becomes [5, 6].
                        if (p.getPostId() == firstPost.getPostId()) {
                            firstPost = p;
                        } else if (p.getPostParentId() == firstPost.getPostId()) {
                            postThreadList.add(p);
                        }
                    }

                    // firstPost is put back at index 0 so it always heads the thread. An empty
                    // response leaves the list empty, and finishPingOnUi then shows the empty
                    // notice.
                    if (firstPost != null) postThreadList.add(0, firstPost);
                }
                eduwallPostListAdapter.notifyDataSetChanged();
            }
            synchronized (loadControl) {
                // Wakes the EduWallPostsLoader thread waiting on loadControl.
                loadControl.notify();
            }
        }

        @Override
        public Context getContext() {
            return EduWallThreadListActivity.this;
        }

    }

    public class EduWallDeletePost extends DlsEduWallDeletePost {
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The code the callers of this screen reload on, so they see the deletion.
            setResult(RESULT_NEED_REFRESH);
            // The screen closes after any completed delete request. The request result is not
            // checked here.
            finish();
        }

        @Override
        public Context getContext() {
            return EduWallThreadListActivity.this;
        }
    }

}
