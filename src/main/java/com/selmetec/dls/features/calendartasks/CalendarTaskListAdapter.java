/*
 * Binds CalendarTask items to list rows and reuses recycled rows. getView inflates
 * item_calendar_task_list only when no row is offered, looks up its three TextViews once and keeps
 * them in a ViewHolder stored as the row's tag. A recycled row gets that holder back from its tag,
 * and bind then copies the item's name, course name and formatted time into it.
 */
package com.selmetec.dls.features.calendartasks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.adapter.BaseListAdapter;

import java.util.List;

public class CalendarTaskListAdapter extends BaseListAdapter<CalendarTask> {

    public CalendarTaskListAdapter(Context context, int resource, List<CalendarTask> objects) {
        super(context, resource, objects);
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView must be a row created here, because its tag is cast straight to
        // ViewHolder.
        if (convertView == null) {
            // parent supplies the layout params, but attachToRoot is false because the adapter
            // view adds the returned row itself.
            convertView = inflater.inflate(R.layout.item_calendar_task_list, parent, false);
            holder = new ViewHolder();
            holder.setName((TextView) convertView.findViewById(R.id.txtCalendarTaskListitemName));
            holder.setCourseName((TextView) convertView.findViewById(R.id.txtCalendarTaskListitemCourseName));
            holder.setTime((TextView) convertView.findViewById(R.id.txtCalendarTaskListitemTime));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position));

        return convertView;
    }

    public static class ViewHolder {

        private TextView name;
        private TextView courseName;
        private TextView time;

        public void setName(TextView name) {
            this.name = name;
        }

        public void setCourseName(TextView courseName) {
            this.courseName = courseName;
        }

        public void setTime(TextView time) {
            this.time = time;
        }

        public void bind(CalendarTask task) {
            set(task);
        }

        private void set(CalendarTask task) {
            // taskType picks which name field is shown. For TYPE_UNDEFINED or any other value no
            // case matches, and the name view keeps whatever text it already had.
            switch (task.taskType) {
                case CalendarTask.TYPE_ASSIGNMENT:
                    name.setText(task.assignmentName);
                    break;

                case CalendarTask.TYPE_TASK:
                    name.setText(task.taskName);
                    break;

                case CalendarTask.TYPE_TEST:
                    name.setText(task.testName);
                    break;
            }

            courseName.setText(task.courseName);
            // This shows the preformatted display string from CalendarTask, not timeInMs.
            time.setText(task.time);
        }
    }
}
