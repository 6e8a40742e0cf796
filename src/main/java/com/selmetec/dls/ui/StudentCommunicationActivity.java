/*
 * Shows two count buttons that open the edu wall list and the forum list. Each button's click
 * listener calls the target activity's static start method with this activity as the context. The
 * start helper here builds an explicit intent with no extras. No counts are set on either button
 * in this class.
 */
package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmetec.dls.R;
import com.selmetec.dls.features.learningsupport.eduwall.EduWallListActivity;
import com.selmetec.dls.features.learningsupport.forum.ForumListActivity;
import com.selmetec.dls.ui.views.CountButton;

public class StudentCommunicationActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StudentCommunicationActivity.class);
        context.startActivity(intent);
    }

    CountButton eduWallCountButton;
    CountButton forumCountButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_communication);
        // The layout must contain CountButton views with these ids, or the casts fail or the click
        // listeners below throw NullPointerException.
        this.eduWallCountButton = (CountButton) findViewById(R.id.edu_wall_count_button);
        this.forumCountButton = (CountButton) findViewById(R.id.forum_count_button);
        this.eduWallCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EduWallListActivity.start(StudentCommunicationActivity.this);
            }
        });
        this.forumCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForumListActivity.start(StudentCommunicationActivity.this);
            }
        });
    }
}
