/*
 * Shows a course's archived live-class sessions in a list backed directly by the course's
 * videoArchiveList, and plays the one the user taps. On resume, if that list is empty,
 * GetArchivedLiveClassesTask fetches sessions for course.wallCourseId and refills the same list in
 * place, then refreshes the adapter and the empty notice. A tap runs GetArchivedLiveClassDataTask,
 * which fetches the session's stream and opens VideoActivity with its links, or shows a toast when
 * there are none. Both tasks are inner classes that read course, the adapter and progressBar, so
 * they rely on onCreateView having set those fields first.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.LiveClassSessionArchived;
import com.selmetec.dls.data.LiveClassSessionArchivedStream;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.ui.adapter.LiveClassArchiveListAdapter;
import com.selmetec.dls.web.DlsGetArchivedLiveClassDataTask;
import com.selmetec.dls.web.DlsGetArchivedLiveClassesTask;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseArchiveFragment extends Fragment {
    private Course course;
    private LiveClassArchiveListAdapter liveClassArchiveListAdapter;
    private ListView listSessions;
    /**
     * Shown only while a session's stream is being fetched.
     */
    ProgressBar progressBar;

    /**
     * Stores the course under the "course" key that onCreateView reads back, so the fragment must
     * be built through this factory.
     */
    public static VideoCourseArchiveFragment newInstance(Course course) {
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        VideoCourseArchiveFragment fragment = new VideoCourseArchiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the arguments Bundle exists, which only holds when the fragment came from
        // newInstance.
        course = (Course) getArguments().getSerializable("course");
        View view = inflater.inflate(R.layout.fragment_course_details_archive, container, false);
        progressBar = view.findViewById(R.id.progressBar);

        // Sets the starting state of the empty notice; GetArchivedLiveClassesTask updates it after
        // a fetch.
        view.findViewById(R.id.txtLiveClassArchiveListCourseEmptyNotice).setVisibility(course.videoArchiveList.isEmpty() ? View.VISIBLE : View.GONE);

        // The adapter wraps the course's own list, so a clear and addAll on that list show up
        // after notifyDataSetChanged without building a new adapter.
        liveClassArchiveListAdapter = new LiveClassArchiveListAdapter(getActivity(), R.layout.fragment_course_details_archive, course.videoArchiveList);
        listSessions = view.findViewById(R.id.listLiveClassArchiveCourse);
        listSessions.setAdapter(liveClassArchiveListAdapter);

        listSessions.setOnItemClickListener((adapter, v, position, id) -> onSessionClick(adapter, v, position, id));

        return view;
    }

    /**
     * Lets code outside the fragment run the private click handler, with the same checks as a real
     * tap.
     */
    public static void dispatchItemClick(VideoCourseArchiveFragment fragment, AdapterView adapter, View v, int position, long id) {
        fragment.onSessionClick(adapter, v, position, id);
    }

    /**
     * Items that are not archived sessions are ignored.
     */
    private void onSessionClick(AdapterView adapter, View v, int position, long id) {
        Object object = adapter.getItemAtPosition(position);
        if (object instanceof LiveClassSessionArchived) {
            loadVideo((LiveClassSessionArchived) object);
        }
    }

    private void loadVideo(LiveClassSessionArchived liveClass) {
        GetArchivedLiveClassDataTask task = new GetArchivedLiveClassDataTask();
        task.execute(liveClass);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when nothing is cached, so coming back to a filled list makes no request; a
        // course with no archive is requested again on every resume.
        if (course.videoArchiveList.isEmpty()) {
            GetArchivedLiveClassesTask task = new GetArchivedLiveClassesTask();
            task.execute(course.wallCourseId);
        }
    }

    public class GetArchivedLiveClassDataTask extends DlsGetArchivedLiveClassDataTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(LiveClassSessionArchivedStream stream) {
            super.onPostExecute(stream);
            progressBar.setVisibility(View.GONE);
            // A null stream only hides the progress bar.
            if (null != stream) {
                ArrayList<String> urls = new ArrayList<>();
                List<String> links;
                // HTTP links take priority and RTSP links are used only when there are no HTTP
                // links; for example, 2 HTTP and 1 RTSP link give a urls list holding just the 2
                // HTTP links.
                if (stream.getHttpLinks().size() > 0) {
                    links = stream.getHttpLinks();
                    urls.addAll(links);
                } else if (stream.getRtspLinks().size() > 0) {
                    links = stream.getRtspLinks();
                    urls.addAll(links);
                }

                // Skips the launch or toast once the host activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!urls.isEmpty()) {
                        VideoActivity.start(getContext(), new VideoParams(urls, liveClass.getName(), stream.getStreamName(), liveClass.getId()));
                    } else {
                        Toast.makeText(getContext(), getString(R.string.live_session_archive_video_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

    }

    public class GetArchivedLiveClassesTask extends DlsGetArchivedLiveClassesTask {
        @Override
        public void onPostExecute(List<LiveClassSessionArchived> response) {
            super.onPostExecute(response);
            // Only a non-empty response replaces the cached list; an empty one leaves the list and
            // the notice as they were.
            if (response.size() > 0) {
                course.videoArchiveList.clear();
                course.videoArchiveList.addAll(response);

                liveClassArchiveListAdapter.notifyDataSetChanged();

                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getView() != null) {
                        // After a non-empty fill the list cannot be empty, so in practice this
                        // hides the notice.
                        getView().findViewById(R.id.txtLiveClassArchiveListCourseEmptyNotice).setVisibility(course.videoArchiveList.isEmpty() ? View.VISIBLE : View.GONE);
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
