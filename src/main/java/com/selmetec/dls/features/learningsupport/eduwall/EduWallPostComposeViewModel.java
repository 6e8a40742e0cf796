/*
 * Runs a post save through a DlsEduWallSavePost subclass and exposes its Boolean outcome as
 * LiveData. The inner task writes the result into the field that getSavePost last replaced.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.web.DlsEduWallSavePost;
import com.selmetec.dls.web.DlsWebParams;

/**
 * ViewModel for data managed in EduWallPostComposeActivity.
 *
 */
public class EduWallPostComposeViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> savePost;

    public MutableLiveData<Boolean> getSavePost(DlsWebParams.EduWallSavePost params) {
        // Save the post asynchronously
        if (savePost == null || params != null) {
            savePost = new MutableLiveData<>();
            new EduWallSavePost().execute(params);
        }

        return savePost;
    } // getSavePost()

    public EduWallPostComposeViewModel(Application application) {
        super(application);
    }

    public class EduWallSavePost extends DlsEduWallSavePost {

        private EduWallSavePost() {}

        @Override
        public void onPostExecute(Boolean savePostSuccess) {
            savePost.setValue(savePostSuccess);
        }

        @Override
        public Context getContext() {
            // Returns the application context, so the task holds no reference to an activity.
            return getApplication();
        }

    }

} // class
