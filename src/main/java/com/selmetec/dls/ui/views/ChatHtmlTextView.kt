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
import ub.g0_2
import ub.j_2
import ub.t_2
import ub.v_2
import java.io.IOException
import java.net.URL

/**
 * Acts as its own Html.ImageGetter, and LinkMovementMethod makes links in the rendered HTML
 * clickable.
 */
class ChatHtmlTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), Html.ImageGetter {

	init {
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
			source.startsWith("/") -> "https://www2.courses.example" + source
			source.startsWith("http:") -> source.replace("http", "https")
			else -> source
		}
		val creator = v_2.d().e(url)
		val started = System.nanoTime()
		val builder = creator.b
		// Queue a background fetch of the image unless it is already in the memory cache
		if (builder.a != null || builder.b != 0) {
			val priority = builder.h
			if (priority == 0) {
				if (priority != 0) {
					throw IllegalStateException("Priority already set.")
				}
				builder.h = 1
			}
			val request = creator.a(started)
			val key = g0_2.a(request, StringBuilder())
			if (creator.a.f(key) != null) {
				if (creator.a.k) {
					g0_2.e("Main", "completed", request.d(), "from " + t_2.MEMORY)
				}
			} else {
				val action = j_2(creator.a, request, key)
				val handler = creator.a.d.h
				handler.sendMessage(handler.obtainMessage(1, action))
			}
		}
		// This fetch is separate from the cached request above and fills the returned drawable
		// later.
		ImageLoaderAsyncTask().execute(url, drawable)
		return drawable
	}

	inner class ImageLoaderAsyncTask : AsyncTask<Any?, Void?, Bitmap?>() {

		lateinit var drawable: LevelListDrawable

		override fun doInBackground(vararg params: Any?): Bitmap? {
			val source = params[0]
			drawable = params[1] as LevelListDrawable
			try {
				val inputStream = URL(source as String).openStream()
				return BitmapFactory.decodeStream(inputStream, null, BitmapFactory.Options().apply {
					// Decodes at half width and height, e.g. 800x600 becomes 400x300, a quarter of
					// the pixels.
					inSampleSize = 2
				})
			} catch (e: IOException) {
				Log.e("ImageLoaderAsyncTask", "doInBackground: ", e)
			}
			return null
		}

		override fun onPostExecute(bitmap: Bitmap?) {
			// On failure the placeholder stays empty.
			if (bitmap == null) return
			drawable.addLevel(1, 1, BitmapDrawable(resources, bitmap))
			(parent as View).apply {
				var containerWidth = width
				val bitmapWidth = bitmap.width
				var bitmapHeight = bitmap.height
				// Scale down to the parent width, e.g. parent 400 and bitmap 800x600 give bounds
				// 400x300. A narrower bitmap keeps its own size.
				if (containerWidth < bitmapWidth) {
					bitmapHeight = bitmapHeight * containerWidth / bitmapWidth
				} else {
					containerWidth = bitmapWidth
				}
				drawable.setBounds(0, 0, containerWidth, bitmapHeight)
			}
			drawable.setLevel(1)
			// Reassigning text makes the view lay out the spans again, so the new bounds take
			// effect.
			text = text
		}
	}
}
