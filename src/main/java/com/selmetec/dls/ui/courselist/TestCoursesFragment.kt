/*
 * Builds a CoursesFragment subclass whose arguments carry the given course list under
 * extra_active_courses.
 */
package com.selmetec.dls.ui.courselist

import android.os.Bundle
import com.selmetec.dls.data.Course
import org.greenrobot.eventbus.Subscribe

class TestCoursesFragment: CoursesFragment() {

  @Subscribe fun noUse(useless: Any){}

  companion object {

    fun newInstance(list: List<Course>): TestCoursesFragment {
      val bundle = Bundle().apply {
        // The list must be an ArrayList at runtime, or this cast throws.
        putSerializable("extra_active_courses", list as ArrayList<*>)
      }
      return TestCoursesFragment().apply {
        arguments = bundle
      }
    }

  }

}
