package com.selmetec.dls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.offlinevideo.Exo;
import com.selmetec.dls.gcm.FcmPreferences;
import com.selmetec.dls.gcm.FcmRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays the part of the Android system for the app under Robolectric: starts the activities the
 * app asks for, finishes those it closes, and lets the main looper and the background work run
 * until the screen settles.
 */
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The intents the app started for other apps (browser, file viewer), in the order started. */
    public final List<Intent> outside = new ArrayList<>();

    /** The host of the test before: its activities belong to a process that has ended. */
    private static AppHost previous;

    public AppHost() {
        // Robolectric keeps one process for all tests, and with it the activities a test leaves
        // open, which a theme change would still recreate; a new test is a new process.
        for (boolean top = true; previous != null && !previous.stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> left = previous.stack.pop();
            try {
                (top ? left.pause().stop() : left).destroy();
            } catch (RuntimeException e) {
                // Its receivers were registered with the ended process's context.
            }
        }
        previous = this;
        // The system creates the content providers a manifest declares when the app starts;
        // Robolectric creates them only when asked. Firebase and Picasso start from theirs.
        try {
            Application app = RuntimeEnvironment.getApplication();
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
            // A process has one Application, but Robolectric makes a new one per test: the view-model
            // factory's per-process instance would hand AndroidViewModels an earlier test's one.
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            // The FileProvider keeps the roots of the first process's files directories.
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // So would the app's own per-process singletons that keep the Application, and with it
            // the preferences the session key is read from.
            for (Class<?> type : new Class<?>[]{
                    WebApiManager.class,
                    FcmRepository.class,
                    FcmPreferences.class,
                    com.selmetec.dls.features.mailbox.MailboxRepository.class,
                    com.selmetec.dls.ui.courselist.CoursesRepository.class,
                    com.selmetec.dls.gcm.NotificationLab.class,
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.class,
                    com.selmetec.dls.ui.courselist.courseoptions.ActivatePauseCourseRepository.class,
                    com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseRepository.class,
                    com.selmetec.dls.features.coursedetails.CourseDetailsRepository.class,
                    com.selmetec.dls.features.coursedetails.repository.CourseRepositoryRepository.class,
                    org.greenrobot.eventbus.EventBus.class,
                    com.selmetec.dls.features.userservices.notes.NoteCoursesRepository.class,
                    com.selmetec.dls.features.userservices.notes.NotesRepository.class,
                    com.selmetec.dls.features.userservices.learning_diary.LearningDiaryRepository.class,
                    com.selmetec.dls.features.userservices.learning_diary.DutyNotesRepository.class,
                    com.selmetec.dls.features.userservices.statisticsnew.StatisticsNewRepository.class,
                    com.selmetec.dls.features.userservices.statisticsnew.StatisticsCourseNewRepository.class,
                    com.selmetec.dls.features.userservices.competencies.CompetentCoursesRepository.class,
                    com.selmetec.dls.features.userservices.competencies.CompetentModulesRepository.class,
                    com.selmetec.dls.features.library.LibraryRepository.class,
                    com.selmetec.dls.features.borrowedbooks.BorrowedBooksRepository.class,
                    com.selmetec.dls.features.videoarchive.VideoArchiveRepository.class,
                    com.selmetec.dls.features.calendar.CalendarDataRepository.class,
                    com.selmetec.dls.features.userservices.remaining_obligations.RemainingObligationsRepository.class,
                    com.selmetec.dls.features.learningsupport.schedule.ScheduleCoursesRepository.class,
                    com.selmetec.dls.features.learningsupport.schedule.ScheduleStatisticsRepository.class,
                    com.selmetec.dls.features.mailbox.compose.MessageComposeRepository.class,
                    com.selmetec.dls.features.support.SendEmailRepository.class,
                    com.selmetec.dls.features.learningsupport.faq.FaqCoursesRepository.class,
                    com.selmetec.dls.features.learningsupport.faq.FaqRepository.class,
                    com.selmetec.dls.features.attendance.AttendanceRepository.class,
                    com.selmetec.dls.features.thesis.ThesisRepository.class,
                    com.selmetec.dls.features.schoolattendance.SchoolAttendanceRepository.class,
                    com.selmetec.dls.features.homework.HomeworkListRepository.class,
                    com.selmetec.dls.features.homework.HomeworkRepository.class,
                    com.selmetec.dls.features.homework.UploadAnswerRepository.class,
                    com.selmetec.dls.features.homework.UploadFileRepository.class,
                    com.selmetec.dls.features.homework.UploadCommentRepository.class,
                    com.selmetec.dls.features.homework.RemoveUploadRepository.class,
                    com.selmetec.dls.features.test.TestDetailsRepository.class,
                    com.selmetec.dls.features.assignmentexecution.AssignmentExecutionRepository.class,
            }) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            resetDownloads();
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's download stack (offlinevideo.Exo) keeps the Application and locks its cache folder,
     * and ExoPlayer's DownloadService keeps a download manager per service class: both are per
     * process too.
     */
    private static void resetDownloads() throws ReflectiveOperationException {
        for (Field field : Exo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                Object part = field.get(null);
                if (part instanceof Cache) {
                    ((Cache) part).release();
                }
                field.set(null, null);
            }
        }
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
    }

    public Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the app until nothing is left to do (or 20 s pass); returns the activity on top. */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20_000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy();
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric hands the started intents back newest first; the system starts them in
            // the order asked (startActivities puts the last one on top).
            Deque<Intent> started = new ArrayDeque<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.push(next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null) {
                    launch(delivered(intent));
                    busy = true;
                } else {
                    outside.add(intent);
                }
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                busy = true;
            }
            // A finished activity under the top one is destroyed too (the login screen that
            // started the home screen), so it no longer takes the broadcasts a resumed one takes.
            for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
                if (below.get().isFinishing()) {
                    stack.remove(below);
                    below.destroy();
                    busy = true;
                }
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                break;
            }
            sleep();
        }
        return current();
    }

    /** The intent as the system hands it to the started activity: a copy made through a parcel. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static boolean backgroundBusy() {
        DlsApp app = (DlsApp) RuntimeEnvironment.getApplication();
        return busy(app.executor) || busy(AsyncTask.THREAD_POOL_EXECUTOR)
                || WebApiManager.get(app).getOkHttpClient().dispatcher().runningCallsCount() > 0;
    }

    private static boolean busy(Executor executor) {
        if (!(executor instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a user sees on the current screen, in layout order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Adds the texts shown in the view and its children (a dialog's too), in layout order. */
    public static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public void savePng(File file) throws IOException {
        View root = current().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
