/*
 * Supplies images for Html.fromHtml without blocking. getDrawable returns an empty
 * LevelListDrawable at once and starts an AsyncTask that downloads the image. When the download
 * succeeds, the bitmap becomes level 1 of that drawable, is sized against the listener's maximum
 * width, and the listener is asked to redraw. A failed download is logged and the drawable stays
 * empty.
 */
package com.selmetec.dls.ui.views

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.AsyncTask
import android.text.Html
import android.util.Log

import java.io.IOException
import java.net.URL

class HtmlImageGetter(val listener: Listener) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val drawable = LevelListDrawable()
        val url = when {
            source.startsWith("/") -> "https://www2.courses.example$source"
            source.startsWith("http:") -> source.replaceFirst("http", "https")
            else -> source
        }
        ImageLoaderAsyncTask().execute(url, drawable)
        return drawable
    }

    interface Listener {
        fun getBitmapDrawable(bitmap: Bitmap): BitmapDrawable

        fun getMaxDisplayWidth(): Int

        fun onDrawableLoaded()
    }

    inner class ImageLoaderAsyncTask : AsyncTask<Any, Void, Bitmap?>() {

        lateinit var drawable: LevelListDrawable

        override fun doInBackground(vararg params: Any?): Bitmap? {
            drawable = params[1] as LevelListDrawable
            return try {
                // The stream is closed by use; only IOException is caught, so a decode that yields
                // no bitmap also ends as null.
                URL(params[0] as String).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (exception: IOException) {
                Log.e("ImageLoaderAsyncTask", "doInBackground: ", exception)
                null
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            if (bitmap == null) {
                return
            }
            // The bitmap is added as level 1 only, so nothing shows until the level is set to 1
            // below.
            drawable.addLevel(1, 1, listener.getBitmapDrawable(bitmap))
            var maxWidth = listener.getMaxDisplayWidth()
            var width = bitmap.width * 2
            var height = bitmap.height * 2

            // Scale down to the available width, keeping the aspect ratio
            if (maxWidth < width) {
                // For a 300x200 bitmap, doubled to 600x400, and a max width of 450, height becomes
                // 400 * 450 / 600 = 300; multiplying first keeps precision in integer math.
                height = height * maxWidth / width
                width = maxWidth
            }

            drawable.setBounds(0, 0, width, height)
            drawable.level = 1
            listener.onDrawableLoaded()
        }
    }
}
