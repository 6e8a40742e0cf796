/*
 * UI states the calendar-tasks screens observe: either Loading, or Data with the whole task list,
 * which each screen filters itself.
 */
package com.selmetec.dls.features.calendartasks

sealed class CalendarTasksState {

    object Loading : CalendarTasksState()

    data class Data(
        val calendarTasks: List<CalendarTask>
    ) : CalendarTasksState()

}
