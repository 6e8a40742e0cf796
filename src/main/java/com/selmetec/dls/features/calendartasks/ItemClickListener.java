/*
 * Lets a single item-click listener class serve several list screens by pairing a target with a
 * caseIndex. onItemClick casts the target to the class that index expects and passes the click
 * arguments through unchanged, so position still indexes the adapter the click came from. A
 * mismatched target and index throws ClassCastException on the first click, not at construction.
 */
package com.selmetec.dls.features.calendartasks;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.features.coursedetails.CourseDetailsArchiveFragment;
import com.selmetec.dls.features.coursedetails.CourseDetailsEduwallFragment;
import com.selmetec.dls.features.coursedetails.CourseDetailsModulesFragment;
import com.selmetec.dls.features.coursedetails.moduledetails.ModuleRepositoryFragment;
import com.selmetec.dls.features.coursedetails.moduledetails.UnitsFragment;
import com.selmetec.dls.features.coursedetails.repository.CourseRepositoryFragment;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.tasks.AllTasksActivity;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.videocourse.VideoCourseArchiveFragment;

// Forwards list item clicks to the handler selected by caseIndex.
public final class ItemClickListener implements AdapterView.OnItemClickListener {
   public final int caseIndex;
   public final Object target;

   /**
    * Nothing checks the pairing here; the target is stored as Object and cast only when a click
    * arrives.
    */
   public ItemClickListener(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   @Override
   public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
	      // Each case returns after its handler, so one click runs exactly one handler.
	      switch(caseIndex) {
	         case 0:
	        	 CalendarTasksFragment.onItemClick((CalendarTasksFragment)target, parent, view, position, id);
	            return;
	         case 1:
	        	 CourseDetailsArchiveFragment.onItemClick((CourseDetailsArchiveFragment)target, parent, view, position, id);
	            return;
	         case 2:
	        	 CourseDetailsEduwallFragment.onItemClick((CourseDetailsEduwallFragment)target, parent, view, position, id);
	            return;
	         case 3:
	        	 CourseDetailsModulesFragment.onModuleClick((CourseDetailsModulesFragment)target, parent, view, position, id);
	            return;
	         case 4:
	             ModuleRepositoryFragment.onRepositoryItemClick((ModuleRepositoryFragment)target, parent, view, position, id);
	            return;
	         case 5:
	        	 UnitsFragment.onItemClick((UnitsFragment)target, parent, view, position, id);
	            return;
	         case 6:
	        	 CourseRepositoryFragment.onItemClick((CourseRepositoryFragment)target, parent, view, position, id);
	            return;
	         case 7:
	            MailboxActivity.onMailboxItemClick((MailboxActivity)target, parent, view, position, id);
	            return;
	         case 8:
	            AllTasksActivity.onItemClick((AllTasksActivity)target, parent, view, position, id);
	            return;
	         case 9:
	            VideoActivity.handleFileItemClick((VideoActivity)target, parent, view, position, id);
	            return;
	         default:
	            // Index 10 and every value outside 0 to 9, negatives included, reach the video
	            // course archive handler.
	            VideoCourseArchiveFragment.dispatchItemClick((VideoCourseArchiveFragment)target, parent, view, position, id);
	      }
	   }
}
