/*
 * Routes a view click to one of fifteen static handlers across screens, adapters and dialogs. Each
 * handler receives the stored target and argument, cast to the types it expects, plus the clicked
 * view. Both values are held as Object, so a wrong pairing of selector and values only fails when
 * the click happens, with a ClassCastException.
 */
package com.selmetec.dls.features.assignmentexecution;

import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import com.selmetec.dls.data.Course;
import com.selmetec.dls.databinding.DialogDateAndNotesBinding;
import com.selmetec.dls.databinding.DialogFinancePinBinding;
import com.selmetec.dls.databinding.DialogFragmentAddNoteBinding;
import com.selmetec.dls.databinding.DialogFragmentUpdateNoteBinding;
import com.selmetec.dls.features.calendar.CalendarData;
import com.selmetec.dls.features.calendar.CalendarDataAdapter;
import com.selmetec.dls.features.calendartasks.CalendarTask;
import com.selmetec.dls.features.calendartasks.sort.SortCalendarTaskAdapter;
import com.selmetec.dls.features.certification.CourseCertification;
import com.selmetec.dls.features.certification.RequestCourseCertActivity;
import com.selmetec.dls.features.finance.pin.FinancePinDialog;
import com.selmetec.dls.features.learningsupport.schedule.ScheduleActivity;
import com.selmetec.dls.features.login.LoginFragment;
import com.selmetec.dls.features.offlinevideo.MyDownload;
import com.selmetec.dls.features.offlinevideo.MyDownloadsAdapter;
import com.selmetec.dls.features.timetable.TimetableFragment;
import com.selmetec.dls.features.userservices.learning_diary.DateAndNotesDialog;
import com.selmetec.dls.features.userservices.notes.AddNoteDialogFragment;
import com.selmetec.dls.features.userservices.notes.Note;
import com.selmetec.dls.features.userservices.notes.NotesAdapter;
import com.selmetec.dls.features.userservices.notes.UpdateNoteDialogFragment;
import com.selmetec.dls.features.userservices.remaining_obligations.RemainingObligation;
import com.selmetec.dls.features.userservices.remaining_obligations.RemainingObligationsAdapter;
import com.selmetec.dls.ui.courselist.CoursesAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

// Shared view click listener; the selector picks the handler and how the two values are cast.
public final class IndexedViewClickListener implements View.OnClickListener {
    public final int selector;
    /**
     * Cast differently per case: it may be an activity, fragment, adapter, view holder, view
     * binding, data item or a plain View.
     */
    public final Object target;
    /**
     * Second value, cast per case to a data item, view holder, dialog, list, sign-in client or
     * bottom sheet behavior.
     */
    public final Object argument;
    /**
     * The selector comes first here, unlike AssignmentDialogClickListener, where it is the last
     * constructor argument.
     */
    public IndexedViewClickListener(int i, Object target, Object obj) {
        this.selector = i;
        this.target = target;
        this.argument = obj;
    }

    public final void onClick(View view) {
        switch(this.selector) {
            case 0:
                AssignmentExecutionFragmentFile.onFileUploadClick((AssignmentExecutionFragmentFile) target, (AssignmentFile) argument, view);
                return;
            case 1:
                // For cases 1, 2 and 11 the data item is the target and the view holder is the
                // argument.
                CalendarDataAdapter.DayHolder.onDayClick((CalendarData) target, (CalendarDataAdapter.DayHolder) argument, view);
                return;
            case 2:
                SortCalendarTaskAdapter.CalendarTaskHolder.onItemClick((CalendarTask) target, (SortCalendarTaskAdapter.CalendarTaskHolder) argument, view);
                return;
            case 3:
                RequestCourseCertActivity.showConfirmDialog((CourseCertification) target, (RequestCourseCertActivity) argument, view);
                return;
            case 4:
                FinancePinDialog.onOkClick((DialogFinancePinBinding) target, (FinancePinDialog) argument, view);
                return;
            case 5:
                ScheduleActivity.onFabClick((ScheduleActivity) target, (BottomSheetBehavior) argument, view);
                return;
            case 6:
                LoginFragment.onGoogleSignInClick((LoginFragment) target, (GoogleSignInClient) argument, view);
                return;
            case 7:
                // The target is cast to View and is separate from the clicked view, which is still
                // passed last.
                MyDownloadsAdapter.MyDownloadHolder.onPlayClick((View) target, (MyDownload) argument, view);
                return;
            case 8:
                // This is a raw List cast, so the element type is not checked here and any
                // mismatch surfaces inside the handler.
                TimetableFragment.onAddDayToCalendarClick((TimetableFragment) target, (List) argument, view);
                return;
            case 9:
                DateAndNotesDialog.saveNoteFromInput((DialogDateAndNotesBinding) target, (DateAndNotesDialog) argument, view);
                return;
            case 10:
                AddNoteDialogFragment.onPositiveClick((DialogFragmentAddNoteBinding) target, (AddNoteDialogFragment) argument, view);
                return;
            case 11:
                NotesAdapter.NoteHolder.onEditClick((Note) target, (NotesAdapter.NoteHolder) argument, view);
                return;
            case 12:
                UpdateNoteDialogFragment.onSaveClick((DialogFragmentUpdateNoteBinding) target, (UpdateNoteDialogFragment) argument, view);
                return;
            case 13:
                // The order flips here: the holder is the target and the data item is the
                // argument.
                RemainingObligationsAdapter.CourseHolder.onCourseClick((RemainingObligationsAdapter.CourseHolder) target, (RemainingObligation) argument, view);
                return;
            // Selector 14 and any value outside 0 to 13, including negatives, reach the courses
            // handler.
            default:
                CoursesAdapter.onDetailsClick((CoursesAdapter) target, (Course) argument, view);
                return;
        }
    }
}
