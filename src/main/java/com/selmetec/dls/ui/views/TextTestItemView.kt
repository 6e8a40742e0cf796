/*
 * Shows a fill-in-the-blank test item as one spannable text, in which each answer slot is the
 * placeholder string followed by that slot's text. setUp builds an HTML string from the item's
 * parts and parses it. It then walks the result with a forward-moving cursor, adding colour spans
 * when results exist or clickable spans while the user is answering. Finally it removes every
 * placeholder that has answer text after it. Clicking a slot opens a dialog whose buttons edit the
 * shared spannableStringBuilder in place and report the answer through Listener, while
 * HtmlImageGetter calls back here for drawables, maximum width and redraws.
 */
package com.selmetec.dls.ui.views

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import androidx.core.content.ContextCompat

import com.selmetec.dls.R
import com.selmetec.dls.data.TextTestItem

/**
 * listener may be null; answers typed into the dialog still change the text, but nothing is
 * notified.
 */
class TextTestItemView @JvmOverloads constructor(context: Context, val listener: Listener? =null) : AppCompatTextView(context, null), HtmlImageGetter.Listener {
    private val htmlImageGetter by lazy {
        HtmlImageGetter(this)
    }

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the margins are raw pixels.
        val layoutParams = LinearLayout.LayoutParams(-1,
            -2)
        layoutParams.setMargins(8, 8, 8, 8)
        setLayoutParams(layoutParams)
        // Without a LinkMovementMethod, touches never reach the onClick of a ClickableSpan, so
        // slots could not be edited.
        movementMethod = LinkMovementMethod()
    }

    interface Listener {
        fun onAnswerGiven(index: Int, answer: String)
    }

    companion object {

        /**
         * setUp finds answer slots only by searching for this exact string, and the dialog uses it
         * to tell whether a slot is still empty.
         */
        const val EMPTY_PART = "_______"
    }

    /**
     * Only setUp assigns this; the click spans edit it directly, so setCachedText alone leaves it
     * unset.
     */
    lateinit var spannableStringBuilder: SpannableStringBuilder

    override fun getBitmapDrawable(bitmap: Bitmap) = BitmapDrawable(resources, bitmap)

    /**
     * Uses the parent's current width, so this view has to be attached to a parent when an image
     * is sized.
     */
    override fun getMaxDisplayWidth() = (parent as View).width

    override fun onDrawableLoaded() {
        // Assigning the text to itself forces fromHtml's spans to be laid out again, so a drawable
        // that has just loaded is shown.
        text = text
    }


    @Suppress("DEPRECATION")
    fun setCachedText(cachedText: String, isCached: Boolean) {
        // Only parses and shows the HTML; no slot spans are added and spannableStringBuilder is
        // not touched.
        text = Html.fromHtml(cachedText, htmlImageGetter, null)

    }

    @Suppress("DEPRECATION")
    fun setUp(item: TextTestItem) {
        val totalBlackColor = ContextCompat.getColor(context, R.color.total_black)
        // Parts worth zero points are appended as plain text with no slot, and the span pass skips
        // them.
        val invalidIndexes = ArrayList<Int>()
        val sb = StringBuilder()
        for (i in item.answerText.indices) {
            // "<br />\r\n" is reduced to "<br />" first so its line break is not turned into a
            // second "<br />". Raw newlines in plain text become "<br />" because fromHtml drops them.
            val text = if (item.isHtml) {
                item.answerText[i].replace("<br />\r\n", "<br />")
            } else {
                item.answerText[i].replace("<br />\r\n", "<br />").replace("\r\n", "<br />")
                    .replace(
                        "\n", "<br />"
                    )
            }
            sb.append(text)
            if ((item.getAnswerWorthPoints(i) == 0)) {
                invalidIndexes.add(i)
                continue
            }

            when {
                // With results the slot text is: correct "_______given", incorrect
                // "_______given/correct", missed "_______correct", e.g. " _______cat/dog ". Any
                // other case adds no slot and no trailing space.
                item.hasResult -> when {
                    item.isCorrectAnswerGiven(i) -> {
                        sb.append(" _______").append(item.getGivenAnswer(i))
                    }
                    item.isIncorrectAnswerGiven(i) -> sb.append(" _______").append(item.getGivenAnswer(i)).append(
                        "/"
                    ).append(item.getCorrectAnswer(i))
                    item.isMissedAnswer(i) -> sb.append(" _______").append(item.getCorrectAnswer(i))
                    else -> continue
                }
                else -> {
                    // While answering, the slot is the placeholder plus the current value, which
                    // may be empty, giving " _______ ".
                    sb.append(" _______").append(item.getAnswerValue(i))
                }
            }
            // The trailing space lets the cleanup loop tell an empty slot ("_______ ") from one
            // holding an answer.
            sb.append(" ")
        }
        // HTML input is parsed twice: the first pass turns escaped markup into real tags, and the
        // second renders those tags with images.
        spannableStringBuilder = if (item.isHtml) Html.fromHtml(
            Html.fromHtml(sb.toString()).toString(),
            htmlImageGetter,
            null
        ) as SpannableStringBuilder else Html.fromHtml(sb.toString()) as SpannableStringBuilder

        // The cursor only moves forward, so the nth slot found is matched to the nth part that has
        // points.
        var index = 0
        for (i in item.answerText.indices) {
            try {
                if (invalidIndexes.contains(i)) continue
                if (item.hasResult) {
                    val red = ContextCompat.getColor(context, R.color.test_red)
                    val blue = ContextCompat.getColor(context, R.color.test_blue)
                    val green = ContextCompat.getColor(context, R.color.test_green)

                    // Each answer is searched for from the start of its own slot, so equal text
                    // earlier in the sentence is not coloured by mistake.
                    index = spannableStringBuilder.indexOf(EMPTY_PART, index, false)

                    if (item.isCorrectAnswerGiven(i)) {
                        val answerIndex = spannableStringBuilder.indexOf(item.getGivenAnswer(i), index, false)
                        if (answerIndex < 0) continue
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(green),
                            answerIndex,
                            answerIndex + item.getGivenAnswer(i).length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        index = answerIndex + item.getGivenAnswer(i).length
                    } else if (item.isIncorrectAnswerGiven(i)) {

                        val givenIndex = spannableStringBuilder.indexOf(item.getGivenAnswer(i), index, false)

                        if (givenIndex >= 0) {
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(red),
                                givenIndex,
                                givenIndex + item.getGivenAnswer(i).length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            index = givenIndex + item.getGivenAnswer(i).length
                        }

                        // For "_______cat/dog", "cat" turns red, "/" black and "dog" blue, and
                        // each search starts after the previous match.
                        val slashIndex = spannableStringBuilder.indexOf("/", index, false)

                        if (slashIndex >= 0) {
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(totalBlackColor),
                                slashIndex,
                                slashIndex + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            index = slashIndex + 1
                        }

                        val correctIndex = spannableStringBuilder.indexOf(item.getCorrectAnswer(i), index, false)

                        if (correctIndex < 0) continue
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(blue),
                            correctIndex,
                            correctIndex + item.getCorrectAnswer(i).length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        index = correctIndex + item.getCorrectAnswer(i).length
                    } else if (item.isMissedAnswer(i)) {
                        // If the correct answer is not found, -1 reaches setSpan and throws, and
                        // the catch below handles it.
                        index = spannableStringBuilder.indexOf(item.getCorrectAnswer(i), index, false)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(blue),
                            index,
                            index + item.getCorrectAnswer(i).length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        index += item.getCorrectAnswer(i).length
                    }
                } else {
                    index = spannableStringBuilder.indexOf(EMPTY_PART, index, false)
                    if (index == -1) break
                    // The span covers the placeholder plus the current value, e.g. 7 + 3 = 10
                    // characters for "dog". This is the range the dialog later replaces.
                    spannableStringBuilder.setSpan(TextItemClickableSpan(i),
                        index,
                        index + EMPTY_PART.length + item.getAnswerValue(i).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(totalBlackColor), index,
                        index + EMPTY_PART.length + item.getAnswerValue(i).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    index += EMPTY_PART.length + item.getAnswerValue(i).length
                }
            } catch (e: IndexOutOfBoundsException) {
                // An out-of-range span for one part is logged, and the loop carries on with the
                // next part.
                Log.e("TextTestItemView", "setUp", e)
            }
        }
        // Placeholders directly followed by an answer are removed, empty ones stay visible
        var empty = 0
        // "_______ " is skipped and stays visible as a blank. In "_______dog " the placeholder is
        // deleted, leaving "dog" and the spans around it shortened.
        while (true) {
            empty = spannableStringBuilder.indexOf(EMPTY_PART, empty, false)
            if (empty == -1) break
            if (spannableStringBuilder[empty + EMPTY_PART.length] == ' ') {
                empty += EMPTY_PART.length
            } else {
                spannableStringBuilder.delete(empty,
                    empty + EMPTY_PART.length)
            }
        }
        // The SPANNABLE buffer type is what lets onClick cast text back to Spannable.
        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Inner, so clicks can reach context, spannableStringBuilder and listener; index is the answer
     * part reported to the listener.
     */
    inner class TextItemClickableSpan(val index: Int) : ClickableSpan() {

        override fun onClick(widget: View) {
            val spannable = text as Spannable
            // The bounds are read at click time because earlier edits may have moved this span.
            val spanStart = spannable.getSpanStart(this)
            val spanEnd = spannable.getSpanEnd(this)
            val text = spannable.subSequence(spanStart, spanEnd)
            val editText = EditText(context)
            val layoutParams = LinearLayout.LayoutParams(
                -2,
                -2)
            layoutParams.setMargins(8, 8, 8, 8)
            editText.layoutParams = layoutParams
            editText.setSingleLine()

            // The box is prefilled with the current answer, or left empty while the slot still
            // shows the placeholder.
            editText.setText(if (text.toString().contains(EMPTY_PART, false)) "" else text)

            AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.test_write_answer))
                .setView(editText)
                .setPositiveButton(context.getString(R.string.enter)) { _, _ ->
                    val editable = editText.text.toString()
                    // Blank input leaves the slot unchanged and the listener is not called.
                    if (!editable.isBlank()) {
                        spannableStringBuilder.replace(spanStart, spanEnd, editable)
                        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                        listener?.onAnswerGiven(index, editable)
                    }

                }
                .setNegativeButton(context.getString(R.string.clear)) { _, _ ->
                    spannableStringBuilder.replace(spanStart, spanEnd, EMPTY_PART)
                    // The placeholder is already back in place; showing the text again keeps the
                    // blank visible, and an empty string is reported as the answer.
                    setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                    listener?.onAnswerGiven(index, "")
                }
                .show()
        }
    }

}
