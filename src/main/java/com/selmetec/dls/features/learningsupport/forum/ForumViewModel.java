/*
 * Holds the outcome of saving a forum post in a LiveData kept by the view model: the first
 * getSavePost call starts a save task, and that task's onPostExecute publishes the Boolean result.
 */
package com.selmetec.dls.features.learningsupport.forum;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.web.DlsForumsSavePostTask;
import com.selmetec.dls.web.DlsWebParams;

public class ForumViewModel extends AndroidViewModel {

	private MutableLiveData<Boolean> savePost;
	
	public ForumViewModel(Application application) {
		super(application);
	}

	public MutableLiveData<Boolean> getSavePost(DlsWebParams.ForumSavePost webParams) {
		// Only the first call starts a save; later calls return the same LiveData and ignore their
		// webParams.
		if (savePost == null) {
			savePost = new MutableLiveData<>();
			new ForumSavePostTask().execute(webParams);
		}
		return savePost;
	}

	@SuppressLint("StaticFieldLeak")
	public class ForumSavePostTask extends DlsForumsSavePostTask {
		@Override
		public Context getContext() {
			// The task gets the Application, not an activity, as its context.
			return ForumViewModel.this.getApplication();
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			savePost.setValue(result);
		}
	}
}
