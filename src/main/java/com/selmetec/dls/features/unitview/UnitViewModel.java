/*
 * Caches two background loads for the unit screen behind LiveData. getDataForMessage starts its
 * load only on the first call and afterwards returns the same LiveData. getUnitInfo starts a new
 * load, and returns a new LiveData, whenever it is asked for a unit that is not equal to the last
 * one.
 */
package com.selmetec.dls.features.unitview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.web.DlsGetDataForMessageTask;
import com.selmetec.dls.web.DlsGetUnitInfoTask;
import com.selmetec.dls.web.DlsWebParams;

/**
 * The message loader reads the current LiveData field when it finishes; the unit loader writes to
 * the LiveData that was current when it was created. The context each uses is the
 * Application, so no Activity is held by a running task.
 */
public class UnitViewModel extends AndroidViewModel {
    private MutableLiveData dataForMessage;
    private MutableLiveData unitInfo;
    Course course;
    Unit unit;

    public UnitViewModel(Application application) {
        super(application);
    }

    public MutableLiveData getDataForMessage() {
        if (dataForMessage == null) {
            this.dataForMessage = new MutableLiveData();

            // The field is assigned before the task starts because onPostExecute writes through
            // the field rather than a captured copy.
            new GetDataForMessageTask().execute();
        }

        return dataForMessage;
    }

    public MutableLiveData getUnitInfo(int userId, Unit unit) {
        // The cache key is the unit alone. A later call with an equal unit but a different userId
        // returns the existing LiveData and starts no load, and a null unit throws here.
        if (unitInfo == null || !unit.equals(this.unit)) {
            this.unit = unit;
            this.unitInfo = new MutableLiveData();

            // The order of these steps matters. The task reads unitInfo into its target when it is
            // constructed, so assigning the new LiveData first sends this result there, while any
            // earlier task still writes to the LiveData it captured.
            new GetUnitInfoTask(userId).execute(unit);
        }

        return unitInfo;
    }

    @SuppressLint("StaticFieldLeak")
    public class GetDataForMessageTask extends DlsGetDataForMessageTask {
        private GetDataForMessageTask() {
        }

        @Override
        public Context getContext() {
            return getApplication();
        }

        @Override
        public void onPostExecute(DlsWebParams.MessageData messageData) {
            super.onPostExecute(messageData);

            dataForMessage.setValue(messageData);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class GetUnitInfoTask extends DlsGetUnitInfoTask {
        private final MutableLiveData target = unitInfo;

        @Override
        public Context getContext() {
            return getApplication();
        }

        @Override
        public void onPostExecute(Unit unitWithContent) {
            super.onPostExecute(unitWithContent);

            target.setValue(unitWithContent);
        }

        public GetUnitInfoTask(int userId) {
            super(userId);
        }
    }
}
