/*
 * Shows the course modules and units in an expandable list and turns a tapped unit into the main
 * video shown elsewhere in the activity. A child click starts a GetUnitInfoTask for the unit and
 * saves the clicked group and child positions with auto-play turned off. It then redraws the list
 * so the adapter's highlight follows. On resume, if auto-play is still on and the saved positions
 * fit the list, the saved unit is clicked in code, and the list then scrolls to and expands that
 * position. The activity-scoped VideoCourseViewModel is shared: watched unit ids come in through
 * refresh, and fetched units go out through its main video element.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Module;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.web.DlsGetUnitInfoTask;

import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoCourseListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    private static final String MODULES_ARG = "arg_modules";

    ExpandableListView expandableListView;

    private VideoCourseListAdapter adapter;

    private List<Module> modules;

    private SharedPreferences videoCourseSharePreferences;

    public static VideoCourseListFragment newInstance(List<Module> modules) {
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable(MODULES_ARG, (ArrayList<Module>) modules);
        VideoCourseListFragment fragment = new VideoCourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_course_list;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Unit unit = adapter.getChild(groupPosition, childPosition);
        // The module name is handed to the task so it can be posted together with the fetched
        // unit.
        new GetUnitInfoTask(getContext(), videoCourseViewModel, adapter.getGroup(groupPosition).name).execute(unit);
        // With AUTO_PLAY off after a manual pick, a later onResume only restores the scroll
        // position and does not click again.
        videoCourseSharePreferences.edit()
                .putBoolean(VideoCoursePreferences.AUTO_PLAY, false)
                .putInt(VideoCoursePreferences.GROUP_POS, groupPosition)
                .putInt(VideoCoursePreferences.CHILD_POS, childPosition)
                .apply();
        adapter.notifyDataSetChanged();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modules = (List<Module>) getArguments().getSerializable(MODULES_ARG);
        adapter = new VideoCourseListAdapter(modules);
        videoCourseSharePreferences = requireContext().getSharedPreferences(VideoCoursePreferences.NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AUTO_PLAY defaults to true, so on a first visit with nothing stored, unit (0, 0) opens
        // by itself if the first module has at least one unit.
        boolean autoPlay = videoCourseSharePreferences.getBoolean(VideoCoursePreferences.AUTO_PLAY, true);
        int prefGroupPos = videoCourseSharePreferences.getInt(VideoCoursePreferences.GROUP_POS, 0);
        int prefChildPos = videoCourseSharePreferences.getInt(VideoCoursePreferences.CHILD_POS, 0);
        // Stored positions may not fit this course. For example, a stored group 3 with only 2
        // modules skips the automatic click.
        if(autoPlay && prefGroupPos < adapter.getGroupCount()
                && prefChildPos < adapter.getChildrenCount(prefGroupPos)) {
            // A null parent and view are passed because onChildClick uses neither of them.
            onChildClick(null, null, prefGroupPos, prefChildPos, 0);
        }

        expandableListView.setSelectedGroup(prefGroupPos);
        expandableListView.expandGroup(prefGroupPos);
        expandableListView.setSelectedChild(prefGroupPos, prefChildPos, false);
    }

    /**
     * Assigned in onViewCreated, which runs before onResume, so the click handler can use it.
     */
    VideoCourseViewModel videoCourseViewModel;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        expandableListView = view.findViewById(R.id.expandable_list_view);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        videoCourseViewModel = (VideoCourseViewModel) new ViewModelProvider(requireActivity()).get(VideoCourseViewModel.class);
        // Each delivery of watched units replaces the adapter's set and restores the saved
        // selection.
        videoCourseViewModel.getWatchedUnits().observe(getViewLifecycleOwner(), object -> refresh(object));
    }

    public void refresh(HashSet<Integer> watchedUnitsIds) {
        // The set is assigned by reference, so the adapter reads the very object the view model
        // delivered.
        adapter.watchedUnitsIds = watchedUnitsIds;
        adapter.notifyDataSetChanged();

        int prefGroupPos = videoCourseSharePreferences.getInt(VideoCoursePreferences.GROUP_POS, 0);
        int prefChildPos = videoCourseSharePreferences.getInt(VideoCoursePreferences.CHILD_POS, 0);

        expandableListView.setSelectedGroup(prefGroupPos);
        expandableListView.expandGroup(prefGroupPos);
        expandableListView.setSelectedChild(prefGroupPos, prefChildPos, false);
    }

    /**
     * A static nested class holds no implicit reference to the fragment, and the context is held
     * only through a weak reference.
     */
    public static class GetUnitInfoTask extends DlsGetUnitInfoTask {

        WeakReference<Context> weakReference;

        VideoCourseViewModel videoCourseViewModel;

        String moduleName;

        @Override
        public Context getContext() {
            return weakReference.get();
        }

        @Override
        public void onPostExecute(Unit unit) {
            // A unit is published only if it has non-empty content and at least one element.
            // Otherwise the result is dropped and the current main video stays.
            if (unit.content != null && unit.content.length() > 0 && unit.elementList.size() > 0) {
                videoCourseViewModel.getMainVideoElement().setValue(new VideoCourseViewModel.MainVideoElement(moduleName, unit));
            }
        }

        public GetUnitInfoTask(Context context, VideoCourseViewModel videoCourseViewModel, String moduleName) {
            weakReference = new WeakReference<>(context);
            this.moduleName = moduleName;
            this.videoCourseViewModel = videoCourseViewModel;
        }
    }

}
