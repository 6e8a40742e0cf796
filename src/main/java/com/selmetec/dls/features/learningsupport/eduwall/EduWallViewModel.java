/*
 * Holds the list of walls as LiveData that survives configuration changes. The first getEduWalls
 * call creates the LiveData and starts a fetch, and later calls return the same instance. loadData
 * can run again to refresh, and each result, null included, replaces the value.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.web.DlsEduWallGetAllWallTask;

import java.util.List;

public class EduWallViewModel extends AndroidViewModel {

    private MutableLiveData eduWallsLiveData;

    public EduWallViewModel(Application application) {
        super(application);
    }

    public MutableLiveData getEduWalls() {
        if(eduWallsLiveData == null) {
            eduWallsLiveData = new MutableLiveData<List<EduWall>>();
            loadData();
        }

        return eduWallsLiveData;
    }

    public void loadData() {
        EduWallGetAllWallTask task = new EduWallGetAllWallTask();
        // A new task is created on every call, so overlapping refreshes are possible and the last
        // one to finish sets the value.
        task.execute();
    }

    public class EduWallGetAllWallTask extends DlsEduWallGetAllWallTask {

        private EduWallGetAllWallTask() {}

        @Override
        public void onPostExecute(List<EduWall> result) {
            eduWallsLiveData.setValue(result);
        }

        @Override
        public Context getContext() {
            // Uses the application context, so the task holds no reference to an activity.
            return EduWallViewModel.this.getApplication();
        }
    }
}
