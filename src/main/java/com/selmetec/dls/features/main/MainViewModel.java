/*
 * Supplies the main screen with its tile lists and with data fetched in the background: user info
 * counts, the user, a finance PIN and whether material links are active. Every LiveData except the
 * finance PIN one is created on first request, and that first request also starts the task or web
 * call that fills it. Later calls return the same LiveData without fetching again. The two inner
 * tasks use the Application as context and publish their results in onPostExecute.
 */
package com.selmetec.dls.features.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.R;
import com.selmetec.dls.data.User;
import com.selmetec.dls.features.RpcHandlerResponseCallback;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.finance.pin.FinancePin;
import com.selmetec.dls.web.DlsGetUserInfoTask;
import com.selmetec.dls.web.DlsGetUserTask;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends AndroidViewModel {
    /**
     * The mutable field and financePinLiveData are the same object; the public field exposes it
     * read-only.
     */
    private MutableLiveData<FinancePin> _financePinLiveData;
    public LiveData<FinancePin> financePinLiveData;
    private MutableLiveData<Boolean> materialLinksActiveLiveData;
    private MutableLiveData<int[]> userInfoLiveData;
    private MutableLiveData<User> userLiveData;

    @SuppressLint("StaticFieldLeak")
    public class GetUserInfotask extends DlsGetUserInfoTask {
        @Override
        public Context getContext() {
            return MainViewModel.this.getApplication();
        }

        @Override
        public void onPostExecute(Void result) {
            // The five values are published in the order updateData in MainItemsAdapter reads
            // them: index 0 for id 100 up to index 4 for id 104.
            MainViewModel.this.userInfoLiveData.setValue(new int[]{this.brojAktivnihKurseva, this.brojObaveza, this.brojNovihPoruka, this.brojZakazanihLiveClassPredavanja, this.brojZakazanihChatKonsultacija});
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public class GetUserTask extends DlsGetUserTask {
        @Override
        public Context getContext() {
            return MainViewModel.this.getApplication();
        }

        @Override
        public void onPostExecute(Void result) {
            // Publishes the user held by the app's student once the task finishes. setValue suits
            // onPostExecute, which runs on the main thread.
            MainViewModel.this.userLiveData.setValue(getApp().getStudent().getUser());
        }
    }

    public MainViewModel(Application application) {
        super(application);
        MutableLiveData<FinancePin> mutableLiveData = new MutableLiveData<>();
        this._financePinLiveData = mutableLiveData;
        this.financePinLiveData = mutableLiveData;
    }

    /**
     * The first five tiles start disabled with a visible count of 0 and are enabled when
     * updateData sets their count. Their positions 0 to 4 also match the count indices updateData
     * uses.
     */
    public List<MainItem> getMainItems() {
        ArrayList<MainItem> arrayList = new ArrayList<>();
        arrayList.add(new MainItem(100, R.string.main_courses, R.drawable.ic_school_black_24dp, 0, false));
        arrayList.add(new MainItem(101, R.string.main_tasks, R.drawable.ic_assignment_black_24dp, 0, false));
        arrayList.add(new MainItem(102, R.string.main_messages, R.drawable.ic_email_black_24dp, 0, false));
        arrayList.add(new MainItem(103, R.string.main_live_class, R.drawable.ic_ondemand_video_black_24dp));
        arrayList.add(new MainItem(104, R.string.main_live_chat, R.drawable.ic_chat_bubble_black_24dp, 0, false));
        arrayList.add(new MainItem(105, R.string.main_calendar, R.drawable.ic_today_black_24dp));
        arrayList.add(new MainItem(110, R.string.videos_archive, R.drawable.ic_video_library_black_24dp));
        arrayList.add(new MainItem(106, R.string.main_my_downloads, R.drawable.ic_file_download_black_24dp));
        arrayList.add(new MainItem(109, R.string.main_documents, R.drawable.file_document_outline));
        return arrayList;
    }

    /**
     * School tiles all start enabled without a badge; among them, only 103 is given a count by
     * updateData.
     */
    public List<MainItem> getSchoolMainItems() {
        ArrayList<MainItem> arrayList = new ArrayList<>();
        Log.d("SCHOOLYE", "true");
        arrayList.add(new MainItem(111, R.string.main_timetable, R.drawable.ic_event_black_24dp));
        arrayList.add(new MainItem(112, R.string.main_grades, R.drawable.ic_grades_black_24dp));
        arrayList.add(new MainItem(103, R.string.main_live_class, R.drawable.ic_ondemand_video_black_24dp));
        arrayList.add(new MainItem(110, R.string.videos_archive, R.drawable.ic_video_library_black_24dp));
        arrayList.add(new MainItem(108, R.string.main_homework, R.drawable.ic_description_black_24dp));
        arrayList.add(new MainItem(105, R.string.main_school_calendar, R.drawable.ic_today_black_24dp));
        arrayList.add(new MainItem(118, R.string.main_attendance, R.drawable.ic_beenhere_black_24dp));
        arrayList.add(new MainItem(115, R.string.main_violence_prevention, R.drawable.ic_violence_prevention));
        return arrayList;
    }

    public void getFinancePin() {
        // A request is made only while no PIN is held, so a PIN loaded once is reused. A failed
        // call stores null, which lets a later call retry. A call made while a request is still
        // pending also sees null and starts another request.
        if (this._financePinLiveData.getValue() == null) {
            WebApiManager instance = WebApiManager.get(getApplication());
            instance.getWebApi().financePin("FinansijeServis.Pin", "", instance.pk(), 1).enqueue(new RpcHandlerResponseCallback<FinancePin>() {
                @Override
                public void onSuccess(FinancePin financePin) {
                    MainViewModel.this._financePinLiveData.setValue(financePin);
                }

                @Override
                public void onError(int code, String message, Throwable error) {
                    MainViewModel.this._financePinLiveData.setValue(null);
                }
            });
        }
    }

    public LiveData<int[]> getUserInfoLiveData() {
        if (this.userInfoLiveData == null) {
            this.userInfoLiveData = new MutableLiveData<>();
            // The LiveData is created before the task starts, so a second call returns it instead
            // of starting a second task.
            new GetUserInfotask().execute(new Void[0]);
        }
        return this.userInfoLiveData;
    }

    public LiveData<User> getUserLiveData() {
        if (this.userLiveData == null) {
            this.userLiveData = new MutableLiveData<>();
            new GetUserTask().execute(new Void[0]);
        }
        return this.userLiveData;
    }

    public LiveData<Boolean> isMaterialLinksActive() {
        if (this.materialLinksActiveLiveData == null) {
            this.materialLinksActiveLiveData = new MutableLiveData<>();
            Application application = getApplication();
            WebApiManager instance = WebApiManager.get(application);
            // Errors are reported as false, the same value as an inactive item.
            instance.getWebApi().isMaterialLinksActive("SlanjeMaterijalaServis.StavkaAktivna", "", instance.pk(), 1).enqueue(new RpcHandlerResponseCallback<Boolean>(application) {
                @Override
                public void onSuccess(Boolean bool) {
                    MainViewModel.this.materialLinksActiveLiveData.setValue(bool);
                }

                @Override
                public void onError(int code, String message, Throwable error) {
                    MainViewModel.this.materialLinksActiveLiveData.setValue(Boolean.FALSE);
                }
            });
        }
        return this.materialLinksActiveLiveData;
    }
}
