/*
 * Shows one image full screen and, when given, an HTML description over it that each tap on the
 * image hides or shows again. The image URL, description and an optional flag come in as intent
 * extras, and Picasso loads the image into the view. A description containing the marker path is
 * decoded twice, and its inline images are fetched by DlsImageGetter and LoadImage. They start as
 * a placeholder, and once a download finishes they are swapped in and the text is set again so the
 * layout picks up their new size.
 */
package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FullscreenImageActivity extends BaseActivity {

    static final String TAG = FullscreenImageActivity.class.getSimpleName();

    TextView description;
    ImageView image;

    /**
     * Static entry point that passes a tap on the image to the private toggle.
     */
    public static void onImageClick(FullscreenImageActivity activity, View view) {
        activity.toggleImageVisibility(view);
    }

    /**
     * Each tap on the image shows or hides the description; the image stays visible. A missing
     * description stays gone.
     */
    private void toggleImageVisibility(View view) {
        if (description.getVisibility() == View.INVISIBLE) {
            description.setVisibility(View.VISIBLE);
        } else if (description.getVisibility() == View.VISIBLE) {
            description.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String imageUrl, String description) {
        Intent starter = new Intent(context, FullscreenImageActivity.class);
        starter.putExtra("url", imageUrl);
        starter.putExtra("description", description);
        context.startActivity(starter);
    }

    /**
     * Same as start, but the extra flag makes onCreate shrink large images to the screen size.
     */
    public static void startFromEduWall(Context context, String imageUrl, String description) {
        Intent starter = new Intent(context, FullscreenImageActivity.class);
        starter.putExtra("url", imageUrl);
        starter.putExtra("description", description);
        starter.putExtra("fromEduWall", true);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        actionBar.hide();

        Bundle extras = getIntent().getExtras();
        String imageUrl = extras.getString("url");
        String description1 = extras.getString("description");
        // Defaults to false when the extra is absent, as it is for intents built by start.
        boolean fromEduWall = extras.getBoolean("fromEduWall");
        description = (TextView) findViewById(R.id.txtFullscreenImageDescription);
        if (description1 != null && description1.length() > 0) {
            description.setTypeface(DlsApp.fonts.getRegularTypeface());
            if (description1.contains("/linkdl/script")) {
                // The first pass unescapes encoded markup into a raw HTML string, and the second
                // parses that string, with an image getter for its inline images.
                description.setText(Html.fromHtml(Html.fromHtml(description1).toString(), new DlsImageGetter(), null));
            } else {
                description.setText(Html.fromHtml(description1));
            }
        } else {
            // GONE rather than INVISIBLE, so the toggle never matches it and the description never
            // appears.
            description.setVisibility(View.GONE);
        }
        image = (ImageView) findViewById(R.id.imgFullscreenImage);
        image.setOnClickListener(new FullscreenImageClickListener(this));
        RequestCreator request = Picasso.get().load(imageUrl);
        if (fromEduWall) {
            // Only scale the image down, to fit the screen
            request.resize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
                    .onlyScaleDown()
                    .centerInside();
        }
        // Without the flag, the image is loaded at whatever size Picasso produces with no resize.
        request.into(image);
    }

    public class DlsImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            // Level 0 holds the launcher icon as a placeholder, sized to its intrinsic bounds so
            // the text reserves space until LoadImage adds level 1.
            LevelListDrawable drawable = new LevelListDrawable();
            Drawable empty = ContextCompat.getDrawable(FullscreenImageActivity.this, R.mipmap.ic_launcher);
            drawable.addLevel(0, 0, empty);
            drawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
            // Returns at once; the download runs in the background and later updates this same
            // drawable object.
            new LoadImage().execute(source, drawable);

            return drawable;
        }
    }

    public class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;

        @Override
        public Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            // Set on the background thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            mDrawable = (LevelListDrawable) args[1];
            Bitmap bitmap = null;
            // Site-relative image paths are resolved against the content host
            if (source.contains("/linkdl/script")) {
                source = source.replace("/linkdl/script", "https://www2.courses.example/linkdl/script");
            }
            // On an IOException the result stays null, and onPostExecute then leaves the
            // placeholder in place.
            try (InputStream is = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                mDrawable.addLevel(1, 1, drawable);
                // Caps the width at the smaller of the text view and the bitmap, and scales the
                // height to keep the aspect ratio: with a 600 px view and a 1200x800 bitmap, this
                // gives 600 and 800*600/1200 = 400.
                int division = description.getWidth() < bitmap.getWidth()
                        ? description.getWidth()
                        : bitmap.getWidth();
                mDrawable.setBounds(0, 0, division, bitmap.getHeight() * division / bitmap.getWidth());
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out again with the new
                // drawable bounds.
                CharSequence t = description.getText();
                description.setText(t);
            }
        }
    }
}
