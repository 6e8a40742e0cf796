/*
 * Routes a click on the calendar selection fragment to one of four static handlers on that
 * fragment, chosen by the caseIndex fixed at construction.
 */
package com.selmetec.dls.features.calendartasks;

import android.view.View;

// Forwards clicks to the handler selected by caseIndex.
public final class ClickListener implements View.OnClickListener {
   public final int caseIndex;
   public final CalendarSelectionFragment fragment;

   public ClickListener(CalendarSelectionFragment fragment, int caseIndex) {
      this.caseIndex = caseIndex;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(final View view) {
	   switch(this.caseIndex) {
         case 0:
            CalendarSelectionFragment.openAssignments(fragment, view);
            break;
         case 1:
        	 CalendarSelectionFragment.openTasks(fragment, view);
            break;
         case 2:
        	 CalendarSelectionFragment.openTests(fragment, view);
            break;
         default:
        	 // Index 3 and any value outside 0 to 2 go to openSortByCourse.
        	 CalendarSelectionFragment.openSortByCourse(fragment, view);
      }
   }
}
