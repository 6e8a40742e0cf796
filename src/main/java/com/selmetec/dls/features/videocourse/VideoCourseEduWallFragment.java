/*
 * Shows the top-level posts of a course's EduWall and opens the thread and compose screens.
 * onCreateView builds an EduWall from the course's fields; that object supplies the request
 * parameters and is passed to both activities. The fetch task fills two course lists:
 * eduWallPostAllList gets every post, and eduWallPostList gets only posts whose parent id is 0 and
 * backs the adapter. extractPostAnswerList searches the full list for replies to a tapped post.
 * Posts are fetched on resume when the top-level list is empty, and again when the compose or
 * thread screen returns its refresh result code.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.features.learningsupport.eduwall.EduWallPostComposeActivity;
import com.selmetec.dls.features.learningsupport.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.ui.adapter.EduWallPostListAdapter;
import com.selmetec.dls.web.DlsEduWallGetPostsByKursId;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseEduWallFragment extends Fragment implements View.OnClickListener {
    /**
     * These request codes tell onActivityResult which of the two activities returned.
     */
    private final int REQUEST_COMPOSE = 123;
    private final int REQUEST_THREAD_LIST = 124;
    private Course course;
    private EduWallPostListAdapter eduwallPostListAdapter;
    private ListView listEduWallPosts;
    private EduWall wall;

    public static VideoCourseEduWallFragment newInstance(Course course) {
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        VideoCourseEduWallFragment fragment = new VideoCourseEduWallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans every loaded post and keeps the direct replies to postId, in response order; it
     * returns an empty list when there are none. For example, with post 5 (parent 0) and posts 6
     * and 7 (parent 5), postId 5 gives [6, 7], and replies to 6 are not included.
     */
    public ArrayList<EduWallPost> extractPostAnswerList(int postId) {
        ArrayList<EduWallPost> ps = new ArrayList<EduWallPost>();
        for (EduWallPost p : course.eduWallPostAllList)
            if (p.getPostParentId() == postId)
                ps.add(p);
        return ps;
    }

    /**
     * Requests the first page of up to 50 posts with lastRefreshTime 0; it needs the wall built in
     * onCreateView, and both onResume and onActivityResult run after that.
     */
    private void loadEduWallPosts() {
        DlsWebParams.EduWallGetPosts params = DlsWebTask.getParams().new EduWallGetPosts();
        params.idKurs = wall.getWallId();
        params.offset = 0;
        params.limit = 50;
        params.wallPodgrupe = wall.isWallSubgroups();
        params.lastRefreshTime = 0;
        EduWallGetPostsByKursId get = new EduWallGetPostsByKursId();
        get.execute(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for a sent post from compose or a refresh request from the thread list;
        // cancelled or other results are ignored.
        if ((requestCode == REQUEST_COMPOSE && resultCode == EduWallPostComposeActivity.RESULT_SENT)
                ||
                (requestCode == REQUEST_THREAD_LIST && resultCode == EduWallThreadListActivity.RESULT_NEED_REFRESH))
            loadEduWallPosts();

    }

    @Override
    public void onClick(View v) {
        // Only the new-post button bar is wired to this listener.
        if (v.getId() == R.id.layoutEduWallPostNewBtnbar) {
            Intent intent = new Intent(getActivity(), EduWallPostComposeActivity.class);
            intent.putExtra("wall", wall);
            intent.putExtra("messageMode", "new");
            startActivityForResult(intent, REQUEST_COMPOSE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        course = (Course) getArguments().getSerializable("course");

        // The course name is used for both the course name and the wall name.
        wall = new EduWall();
        wall.setCourseId(course.wallCourseId);
        wall.setCourseName(course.name);
        wall.setWallId(course.wallId);
        wall.setWallName(course.name);

        View view = inflater.inflate(R.layout.fragment_course_details_eduwall, container, false);
        listEduWallPosts = view.findViewById(R.id.listEduWallPost);
        // The adapter wraps course.eduWallPostList itself, so the task's in-place edits show after
        // notifyDataSetChanged.
        eduwallPostListAdapter = new EduWallPostListAdapter(getActivity(), R.layout.fragment_course_details_eduwall, course.eduWallPostList);
        eduwallPostListAdapter.setPrikaziBrojOdgovora(true);
        listEduWallPosts.setAdapter(eduwallPostListAdapter);
        listEduWallPosts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof EduWallPost) {
                    EduWallPost post = (EduWallPost) object;
                    // The thread screen receives the tapped post together with its direct replies
                    // taken from the full list.
                    ArrayList<EduWallPost> arrPost = extractPostAnswerList(post.getPostId());

                    Intent intent = new Intent(getActivity(), EduWallThreadListActivity.class);
                    intent.putExtra("wall", wall);
                    intent.putExtra("post", post);
                    intent.putExtra("postAnswerList", arrPost);
                    startActivityForResult(intent, REQUEST_THREAD_LIST);
                }
            }
        });

        // The notice starts hidden and is shown only after a fetch finishes with no top-level
        // posts.
        view.findViewById(R.id.txtEduWallPostEmptyNotice).setVisibility(View.GONE);
        view.findViewById(R.id.layoutEduWallPostNewBtnbar).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (course.eduWallPostList.isEmpty()) {
            loadEduWallPosts();
        }
    }

    public class EduWallGetPostsByKursId extends DlsEduWallGetPostsByKursId {

        @Override
        public void onPostExecute(List<EduWallPost> response) {
            super.onPostExecute(response);

            // A null response leaves both lists and the notice untouched.
            if (null != response) {
                // Both lists are cleared first, so an empty response empties them and the notice
                // becomes visible.
                course.eduWallPostList.clear();
                course.eduWallPostAllList.clear();

                if (response.size() > 0) {
                    course.eduWallPostAllList.addAll(response);
                    course.eduWallPostList.addAll(response);

                    //pobrisemo posts koje nisu glavni
                    int iPosition = 0;
                    // Filters in place, and the index advances only when a post is kept, because
                    // remove shifts later items down. For example, parent ids [0, 5, 5, 0] go:
                    // keep at 0; remove at 1, giving [0, 5, 0]; remove at 1 again, giving [0, 0];
                    // keep at 1; stop at 2.
                    while (iPosition < course.eduWallPostList.size()) {
                        if (course.eduWallPostList.get(iPosition).getPostParentId() != 0)
                            course.eduWallPostList.remove(iPosition);
                        else iPosition++;
                    }
                }

                eduwallPostListAdapter.notifyDataSetChanged();


                // The notice is updated only while the activity is alive and the view exists.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getView() != null) {
                        getView().findViewById(R.id.txtEduWallPostEmptyNotice)
                                .setVisibility(course.eduWallPostList.isEmpty()?View.VISIBLE:View.GONE);
                    }
                }
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }
}
