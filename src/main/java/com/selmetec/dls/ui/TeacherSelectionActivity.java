/*
 * Lets the user pick one teacher from a list passed in by the caller and returns that choice as
 * the activity result. The list arrives as a serializable extra under "teacher_list" and feeds the
 * list adapter. An item click goes through ActivityItemClickListener to handleItemClick. That
 * method puts the chosen Teacher in the result intent under "teacher" and finishes.
 */
package com.selmetec.dls.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Teacher;
import com.selmetec.dls.ui.adapter.TeacherListAdapter;

import java.util.ArrayList;

public class TeacherSelectionActivity extends BaseActivity {
    /**
     * Custom result code, not RESULT_OK, so callers must compare against this constant. Leaving
     * with back gives Android's default RESULT_CANCELED.
     */
    public static final int RESULT_TEACHER_SELECTED = 230;
    private ListView listTeachers;

    private ArrayList<Teacher> teacherList;

    private TeacherListAdapter teacherListAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_selection);
        Bundle extras = getIntent().getExtras();
        // Without extras, teacherList stays null and is still passed to the adapter.
        if (null != extras) {
            this.teacherList = (ArrayList<Teacher>) extras.getSerializable("teacher_list");
        }

        teacherListAdapter = new TeacherListAdapter(this,
                R.layout.activity_teacher_selection, teacherList);
        listTeachers = (ListView) findViewById(R.id.listTeachers);
        listTeachers.setAdapter(teacherListAdapter);
        // Kind 2 falls into ActivityItemClickListener's default branch, which calls
        // dispatchTeacherItemClick.
        listTeachers.setOnItemClickListener(new ActivityItemClickListener(this, 2));
    }

    public static void dispatchTeacherItemClick(
        TeacherSelectionActivity activity, AdapterView<?> parent, View view, int position, long id
    ) {
        activity.handleItemClick(parent, view, position, id);
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = parent.getItemAtPosition(position);
        // Clicks on items that are not Teacher objects are ignored, and the activity stays open.
        if (selectedItem instanceof Teacher) {
            Teacher teacher = (Teacher) selectedItem;
            Intent iResult = new Intent();
            iResult.putExtra("teacher", teacher);
            setResult(RESULT_TEACHER_SELECTED, iResult);
            finish();
        }
    }
}
