package com.selmetec.dls.features.learningsupport.forum;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.c0_2;

import com.selmetec.dls.web.DlsForumsSavePostTask;
import com.selmetec.dls.web.DlsWebParams;

public class ForumViewModel extends AndroidViewModel {

	private c0_2 savePost;
	
	public ForumViewModel(Application application) {
		super(application);
	}

	public c0_2 getSavePost(DlsWebParams.ForumSavePost webParams) {
		// The save starts only on the first call. Later calls return the same object and ignore
		// their webParams.
		if (savePost == null) {
			savePost = new c0_2();
			new ForumSavePostTask().execute(webParams);
		}
		return savePost;
	}

	@SuppressLint("StaticFieldLeak")
	public class ForumSavePostTask extends DlsForumsSavePostTask {
		@Override
		public Context getContext() {
			// The application context keeps the task free of any activity reference.
			return ForumViewModel.this.getApplication();
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			savePost.j(result);
		}
	}
}
