/*
 * Lets one Observer class serve many screens. Each instance pairs a target object with a
 * caseIndex, and onChanged casts both the target and the emitted value to the types that case
 * expects before calling that screen's handler. The caseIndex given to the constructor must match
 * the target's class and the observed value type; otherwise the casts throw ClassCastException on
 * the first emission. Indexes 0 to 17 each have their own case, and every other value falls
 * through to the video player handler.
 */
package com.selmetec.dls.features.calendartasks;

import androidx.lifecycle.Observer;

import com.selmetec.dls.common.UiState;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.features.CustomResponse;
import com.selmetec.dls.features.certification.ProgramCertResponse;
import com.selmetec.dls.features.certification.RequestProgramCertActivity;
import com.selmetec.dls.features.documents.DocumentsActivity;
import com.selmetec.dls.features.finance.FinanceFragment;
import com.selmetec.dls.features.finance.events.TransactionsEvent;
import com.selmetec.dls.features.materiallinks.MaterialLinksActivity;
import com.selmetec.dls.features.materials.MaterialMainActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity;
import com.selmetec.dls.features.paynow.PayNow;
import com.selmetec.dls.features.paynow.PayNowDialog;
import com.selmetec.dls.features.splash.SplashActivity;
import com.selmetec.dls.features.tasks.TaskExecutionFragmentAnswer;
import com.selmetec.dls.features.thesis.ThesisActivity;
import com.selmetec.dls.features.thesis.ThesisResponse;
import com.selmetec.dls.features.timetable.TimetableFragment;
import com.selmetec.dls.features.userservices.success.SuccessCoursesFragment;
import com.selmetec.dls.features.userservices.success.SuccessModulesFragment;
import com.selmetec.dls.features.videocourse.VideoCourseListFragment;
import com.selmetec.dls.features.videocourse.VideoCoursePagerFragment;
import com.selmetec.dls.features.videocourse.VideoCoursePlayerFragment;
import com.selmetec.dls.features.videocourse.VideoCourseViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// Forwards observed values to the handler selected by caseIndex.
public final class ChangeObserver implements Observer {
   /**
    * This is final, so one instance always routes to the same handler.
    */
   public final int caseIndex;
   /**
    * Typed as Object so any screen can be passed; its real type is checked only by the cast in
    * onChanged.
    */
   public final Object target;

   public ChangeObserver(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final void onChanged(final Object value) {
      // Every case ends in return, so exactly one handler runs per emission. The value is passed
      // on as it is, so a null emission reaches the handler as null.
      switch(caseIndex) {
         case 0:
            // Cases 0 and 1 both take CalendarTasksState, so either calendar screen can observe a
            // CalendarTasksState source.
            CalendarSelectionFragment.onStateChanged((CalendarSelectionFragment)target, (CalendarTasksState)value);
            return;
         case 1:
            CalendarTasksFragment.onStateChanged((CalendarTasksFragment)target, (CalendarTasksState)value);
            return;
         case 2:
            RequestProgramCertActivity.onCertResponse((RequestProgramCertActivity)target, (ProgramCertResponse)value);
            return;
         case 3:
            // Casts to raw List are unchecked, so element types are checked only when the handler
            // reads the elements.
            DocumentsActivity.onDocumentsLoaded((DocumentsActivity)target, (List)value);
            return;
         case 4:
            FinanceFragment.onTransactionsLoaded((FinanceFragment)target, (TransactionsEvent)value);
            return;
         case 5:
            MaterialLinksActivity.showMaterialLinks((MaterialLinksActivity)target, (String)value);
            return;
         case 6:
            MaterialMainActivity.deliverResponse((MaterialMainActivity)target, (CustomResponse)value);
            return;
         case 7:
            MyDownloadsActivity.onDownloadsChanged((MyDownloadsActivity)target, (List)value);
            return;
         case 8:
            OptionalCoursesSelectionActivity.onCoursesLoaded((OptionalCoursesSelectionActivity)target, (List)value);
            return;
         case 9:
            PayNowDialog.openPaymentUrl((PayNowDialog)target, (PayNow)value);
            return;
         case 10:
            SplashActivity.onLoginState((SplashActivity)target, (UiState)value);
            return;
         case 11:
            TaskExecutionFragmentAnswer.onAnswerSaved((TaskExecutionFragmentAnswer)target, (Task)value);
            return;
         case 12:
            ThesisActivity.onThesisChanged((ThesisActivity)target, (ThesisResponse)value);
            return;
         case 13:
            TimetableFragment.onCalendarInsertResult((TimetableFragment)target, (Boolean)value);
            return;
         case 14:
            SuccessCoursesFragment.onCoursesChanged((SuccessCoursesFragment)target, (ArrayList)value);
            return;
         case 15:
            SuccessModulesFragment.onSuccessModulesLoaded((SuccessModulesFragment)target, (ArrayList)value);
            return;
         case 16:

            ((VideoCourseListFragment)target).refresh((HashSet)value);
            return;
         case 17:
            VideoCoursePagerFragment.onMainVideoElementChanged((VideoCoursePagerFragment)target, (VideoCourseViewModel.MainVideoElement)value);
            return;
         default:
            // Handles 18 and any other index, negatives included, so an unknown index is cast as a
            // VideoCoursePlayerFragment with a Boolean value.
            VideoCoursePlayerFragment.updateFullscreenIcon((VideoCoursePlayerFragment)target, (Boolean)value);
      }
   }
}
