/*
 * Shows HTML with clickable links and serves as its own Html.ImageGetter. Each image tag gets an
 * empty LevelListDrawable at once while an ImageLoaderAsyncTask downloads the bitmap at half
 * resolution. When the download finishes, the bitmap becomes level 1, is sized to fit the parent
 * view's width, and the text is reassigned so the new bounds are laid out. A Picasso fetch for the
 * same URL is queued alongside.
 */
package com.selmetec.dls.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.AsyncTask
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import java.io.IOException
import java.net.URL

class ChatHtmlTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), Html.ImageGetter {

	init {
		// Without LinkMovementMethod, links in the parsed HTML would render but not respond to
		// taps.
		movementMethod = LinkMovementMethod.getInstance()
	}

	@JvmOverloads
	fun setHtml(htmlText: String, handler: Html.TagHandler? = null) {
		text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT, this, handler)
	}

	@SuppressLint("StaticFieldLeak")
	override fun getDrawable(source: String): Drawable {
		val drawable = LevelListDrawable()
		// Resolve relative paths against the site host and upgrade plain http
		val url = when {
			// Root-relative sources are prefixed with the site host, and http sources become
			// https.
			source.startsWith("/") -> "https://www2.courses.example" + source
			source.startsWith("http:") -> source.replaceFirst("http:", "https:")
			else -> source
		}
		// Queue a background fetch of the image unless it is already in the memory cache
		Picasso.get().load(url).fetch()
		ImageLoaderAsyncTask().execute(url, drawable)
		return drawable
	}

	inner class ImageLoaderAsyncTask : AsyncTask<Any?, Void?, Bitmap?>() {

		lateinit var drawable: LevelListDrawable

		override fun doInBackground(vararg params: Any?): Bitmap? {
			val source = params[0]
			// Stored here in the background and read later in onPostExecute on the main thread.
			drawable = params[1] as LevelListDrawable
			try {
				val inputStream = URL(source as String).openStream()
				return inputStream.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply {
					// inSampleSize 2 halves each dimension, so an 800x600 image decodes to
					// 400x300.
					inSampleSize = 2
				}) }
			} catch (e: IOException) {
				Log.e("ImageLoaderAsyncTask", "doInBackground: ", e)
			}
			return null
		}

		override fun onPostExecute(bitmap: Bitmap?) {
			if (bitmap == null) return
			drawable.addLevel(1, 1, BitmapDrawable(resources, bitmap))
			(parent as View).apply {
				var containerWidth = width
				val bitmapWidth = bitmap.width
				var bitmapHeight = bitmap.height
				if (containerWidth < bitmapWidth) {
					// Wider images scale down with the aspect kept: a 400x300 bitmap in a 300-wide
					// parent gets height 300*300/400 = 225, giving bounds 300x225.
					bitmapHeight = bitmapHeight * containerWidth / bitmapWidth
				} else {
					// Images that already fit keep their own width instead of stretching to the
					// parent.
					containerWidth = bitmapWidth
				}
				drawable.setBounds(0, 0, containerWidth, bitmapHeight)
			}
			drawable.setLevel(1)
			// Reassigning the same text makes the view lay the spans out again with the drawable's
			// new bounds.
			text = text
		}
	}
}
