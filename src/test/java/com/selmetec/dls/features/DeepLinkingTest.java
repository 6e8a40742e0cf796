package com.selmetec.dls.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.selmetec.dls.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A portal link opens the deep-link activity, which reads its param and finishes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkingTest {

    @Test
    public void portalLinkIsReadAndTheActivityFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www2.portal.example/course/42?param=welcome"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The system picks the activity whose intent filter in the manifest takes the link.
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity activity = new AppHost().launch(link);

        assertEquals(DeepLinkingActivity.class, activity.getClass());
        assertEquals(1, ShadowLog.getLogsForTag("deepLink1").size());
        assertTrue(activity.isFinishing());
    }
}
