/*
 * Lists a module's tests, tasks and assignments, each group under a header string, and opens the
 * matching screen when an entry is tapped. onCreate reads the module and optional course from the
 * intent extras and shows the module's name and description. refreshList() then flattens the
 * module's three collections into one mixed list for AllTasksAdapter.
 */
package com.selmetec.dls.features.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.features.assignmentexecution.AssignmentExecutionActivity;
import com.selmetec.dls.features.calendartasks.ItemClickListener;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.AllTasksAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllTasksActivity
        extends BaseActivity {

    Course course;
    com.selmetec.dls.data.Module module;
    private ListView listView;
    private AllTasksAdapter allTasksAdapter;
    /**
     * Holds header Strings and data objects in one list; openItem ignores headers because they
     * match none of its instanceof checks.
     */
    private List<Object> items = new ArrayList<>();

    // Called by the list's item click listener.
    public static void onItemClick(AllTasksActivity activity, AdapterView adapterView, View view, int i, long l) {
        activity.openItem(adapterView, view, i, l);
    }

    private void openItem(AdapterView<?> adapterView, View view, int i, long l) {
        // getItemAtPosition reads from the adapter, so the object may be a header String as well
        // as a Test, Task or Assignment.
        Object item = adapterView.getItemAtPosition(i);

        Intent intent;
        String itemName;
        Serializable extra;

        if (item instanceof Test) {
            extra = (Test) item;
            intent = new Intent(this, TestDetailsActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("module", module);
            itemName = "test";
        } else {
            // Tasks open through TaskExecutionActivity.start, which builds its own intent with the
            // task extra, so this branch returns before the shared putExtra below.
            if (item instanceof Task) {
                extra = (Task) item;
                TaskExecutionActivity.start(this, (Task) extra);
                return;
            }

            if (item instanceof Assignment) {
                extra = (Assignment) item;
                intent = new Intent(this, AssignmentExecutionActivity.class);
                itemName = "assignment";
            } else {
                // Header rows and any other object type land here and do nothing.
                return;
            }
        }

        // Tests go under the key "test" and assignments under "assignment"; only tests also carry
        // the course and module.
        intent.putExtra(itemName, extra);
        this.startActivity(intent);
    }

    private void refreshList() {
        this.items.clear();

        // A header is added only for a non-empty group. For example, 2 tests, 0 tasks and 1
        // assignment give five rows: tests header, two tests, assignments header, one assignment.
        if (!this.module.tests.isEmpty()) {
            this.items.add(getString(R.string.calendar_tests));
            this.items.addAll(this.module.tests);
        }

        if (!this.module.tasks.isEmpty()) {
            this.items.add(getString(R.string.calendar_tasks));
            this.items.addAll(this.module.tasks);
        }

        if (!this.module.assignments.isEmpty()) {
            this.items.add(getString(R.string.calendar_assignments));
            this.items.addAll(this.module.assignments);
        }

        allTasksAdapter = new AllTasksAdapter(this, R.layout.activity_module_tests, this.items);
        listView = (ListView) findViewById(R.id.listModuleTests);
        listView.setAdapter(allTasksAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this, 8));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_tests);

        Bundle bundle = getIntent().getExtras();

        // refreshList() runs even without extras and reads module fields, so callers must supply
        // the module extra.
        if (bundle != null) {
            module = (com.selmetec.dls.data.Module) bundle.getSerializable("module");
            TextView textView1 = (TextView) findViewById(R.id.txtModuleTestsModuleName);
            textView1.setText(module.name);
            TextView textView2 = (TextView) findViewById(R.id.txtModuleTestsModuleDescription);
            textView2.setText(module.description);

            course = (Course) bundle.getSerializable("course");
            if (course != null) {
                this.setTitle(course.name);
            }
        }

        refreshList();
    }
}
