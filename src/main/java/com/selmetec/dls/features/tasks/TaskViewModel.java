/*
 * Holds the current task for the task screens and runs its server calls, exposing each result
 * through a MutableLiveData. Each inner task class extends a web task and takes its context from
 * the Application. In onPostExecute, each stores its result in the matching LiveData field. The
 * public task field must be set before getTaskFileState, uploadFile, deleteFile, sendTask or
 * getDataTask is called, since each reads it. Upload, delete and send start a new call and return
 * a fresh LiveData every time, while getDataTask and getTaskFileState create theirs only once.
 */
package com.selmetec.dls.features.tasks;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.data.Task;
import com.selmetec.dls.features.FileUploadResponse;
import com.selmetec.dls.web.DlsGetTaskDataTask;
import com.selmetec.dls.web.DlsTaskDeleteFileTask;
import com.selmetec.dls.web.DlsTaskSaveTask;
import com.selmetec.dls.web.DlsTaskSendTask;
import com.selmetec.dls.web.DlsTaskUploadFileTask;

public class TaskViewModel extends AndroidViewModel {

    @SuppressLint("StaticFieldLeak")
    public class TaskSaveTask extends DlsTaskSaveTask {
        @Override
        public void onPostExecute(Task task) {
            TaskViewModel.this.saveTask.setValue(task);
        }

        @Override
        public Context getContext() {
            return getApplication();
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class TaskUploadFileTask extends DlsTaskUploadFileTask {
        @Override
        public void onPostExecute(FileUploadResponse response) {
            TaskViewModel.this.fileUploadResponseLiveData.setValue(response);
        }
        @Override
        public Context getContext() {
            return getApplication();
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class TaskDeleteFileTask extends DlsTaskDeleteFileTask {
        @Override
        public void onPostExecute(Boolean result) {
            TaskViewModel.this.deleteFileTask.setValue(result);
        }
        @Override
        public Context getContext() {
            return getApplication();
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class GetTaskDataTask extends DlsGetTaskDataTask {
        @Override
        public void onPostExecute(Task task) {
            TaskViewModel.this.dataTask.setValue(task);
        }
        @Override
        public Context getContext() {
            return getApplication();
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class TaskSendTask extends DlsTaskSendTask {
        @Override
        public void onPostExecute(Task task) {
            TaskViewModel.this.sendTask.setValue(task);
        }
        @Override
        public Context getContext() {
            return getApplication();
        }
    }

    private MutableLiveData fileUploadResponseLiveData;
    private MutableLiveData dataTask;
    private MutableLiveData deleteFileTask;
    private MutableLiveData sendTask;

    private MutableLiveData taskFileStateLiveData;
    private MutableLiveData saveTask;
    public Task task;

    public TaskViewModel(Application application) {
        super(application);
    }

    public MutableLiveData getTaskFileState() {
        // Created lazily, so the initial state reflects the task's fileName at first use: empty
        // gives SELECT_FILE and anything else gives FILE_UPLOADED. A null fileName throws.
        if (taskFileStateLiveData == null) {
            taskFileStateLiveData = new MutableLiveData();
            TaskFileState state = task.fileName.isEmpty() ? TaskFileState.SELECT_FILE : TaskFileState.FILE_UPLOADED;
            taskFileStateLiveData.setValue(state);
        }
        return taskFileStateLiveData;
    }

    public MutableLiveData saveAnswer(Task task) {
        // A save starts only on the first call or when the passed task is not equal to the current
        // one. Otherwise the earlier LiveData, which may already hold a result, is returned again.
        // The passed task also becomes the current task.
        if (this.saveTask == null ||
                !task.equals(this.task)){
            this.task = task;
            saveTask = new MutableLiveData();
            new TaskSaveTask().execute(task);
        }
        return saveTask;
    }

    public MutableLiveData uploadFile() {
        fileUploadResponseLiveData = new MutableLiveData();
        new TaskUploadFileTask().execute(task);
        return fileUploadResponseLiveData;
    }

    public MutableLiveData deleteFile() {
        deleteFileTask = new MutableLiveData();
        // Only the task id is passed for deletion.
        new TaskDeleteFileTask().execute(task.id);
        return deleteFileTask;
    }

    public MutableLiveData sendTask() {
        sendTask = new MutableLiveData();
        new TaskSendTask().execute(task);
        return sendTask;
    }

    public MutableLiveData getDataTask() {
        // Loads only once per view model; later calls return the same LiveData.
        if (dataTask == null) {
            dataTask = new MutableLiveData();
            new GetTaskDataTask().execute(task);
        }
        return dataTask;
    }
}
