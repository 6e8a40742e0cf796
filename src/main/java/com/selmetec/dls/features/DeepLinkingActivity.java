/*
 * Activity that receives link intents: it reads the URI's param query value and its path segments,
 * writes debug log markers, and finishes at once without showing a screen.
 */
package com.selmetec.dls.features;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public final class DeepLinkingActivity extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        final Uri data = intent.getData();
        Log.d("deepLink0", "true");
        // Get the parameter from the URI
        if(data != null){
            // getQueryParameter returns null when the link has no param key.
            final String param = data.getQueryParameter("param");
            List<String> pathSegments = data.getPathSegments();
            Log.d("deepLink1", "true");
        }
        // Runs whether or not data was present, so the activity never stays open.
        finish();
    }

}
