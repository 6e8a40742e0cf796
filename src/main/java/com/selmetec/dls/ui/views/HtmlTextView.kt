/*
 * A TextView that renders an HTML string in compact mode and loads its images through
 * HtmlImageGetter. When an image arrives, onDrawableLoaded sets the same text again, so the layout
 * picks up the drawable's new bounds.
 */
package com.selmetec.dls.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

class HtmlTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatTextView(context, attributeSet), HtmlImageGetter.Listener {

    private val htmlImageGetter: HtmlImageGetter by lazy { HtmlImageGetter(this) }

    @JvmOverloads
    fun setHtml(htmlText: String, tagHandler: Html.TagHandler? = null) {
        // tagHandler may be null; images are fetched in the background and appear after
        // onDrawableLoaded.
        setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT, htmlImageGetter, tagHandler))
    }

    override fun getBitmapDrawable(bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(resources, bitmap)
    }

    override fun getMaxDisplayWidth(): Int {
        // Images are capped at the parent's width, so the view must be attached to a View parent.
        return (parent as View).width
    }

    override fun onDrawableLoaded() {
        text = text
    }
}
