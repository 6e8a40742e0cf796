/*
 * Shows a fill-in-the-blank test item in one text view, in two modes picked by item.hasResult.
 * setUp first builds a plain string in which each blank becomes a marker followed by answer text,
 * and parses it as HTML. It then walks the parsed text with a moving cursor, finding each marker
 * in order and attaching colour or click spans, and finally strips the markers that touch their
 * answer. Without results, each blank carries a FillItemClickableSpan whose dialog edits
 * spannableStringBuilder, shows it again and reports the choice to listener. Images in HTML items
 * arrive later through HtmlImageGetter, which calls back so the text is set again.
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
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import androidx.core.content.ContextCompat

import com.selmetec.dls.R
import com.selmetec.dls.data.FillTestItem

/**
 * listener is optional; without it a choice still changes the displayed text but is reported
 * nowhere.
 */
class FillTestItemView @JvmOverloads constructor(context: Context, val listener: Listener? = null) :
    AppCompatTextView(context, null), HtmlImageGetter.Listener {

    /**
     * Created on first use, which happens only in the HTML branch of setUp.
     */
    private val htmlImageGetter by lazy { HtmlImageGetter(this) }

    /**
     * Assigned by setUp, then edited in place by the click spans and shown again after each edit.
     */
    lateinit var spannableStringBuilder: SpannableStringBuilder

    interface Listener {
        /**
         * index is the blank's position in givenAnswerText; answer is the chosen offered-answer
         * position, or -1 when the blank is cleared.
         */
        fun onAnswerGiven(index: Int, answer: Int)
    }

    init {
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so this is 8 px on every screen density.
        lp.setMargins(8, 8, 8, 8)
        layoutParams = lp

        // Without LinkMovementMethod the ClickableSpan blanks would not receive taps.
        movementMethod = LinkMovementMethod()
    }

    override fun getBitmapDrawable(bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(resources, bitmap)
    }

    override fun getMaxDisplayWidth(): Int {
        // Images are capped at the parent's width; the cast needs the view attached to a View
        // parent, and before layout this width is 0.
        return (parent as View).width
    }

    override fun onDrawableLoaded() {
        // Setting the same text again forces a new layout, so an image that was empty when the
        // text was first set is drawn at its new bounds.
        setText(text)
    }

    fun setUp(item: FillTestItem) {
        val black = ContextCompat.getColor(context, R.color.total_black)

        val notTouchedEntries: MutableList<Int> = mutableListOf()

        val textToSee = StringBuilder()

        // For each index the output is an optional space, marker, answer and space, then part i;
        // for parts ["Sky is", "."] with only index 1 answered "blue", the text becomes "Sky is
        // _______blue .".
        for (i in item.givenAnswerText.indices) {
            val part = item.givenAnswerText[i]

            // With results, a blank exists where a correct answer is defined; without results,
            // where getValueOfGivenAnswer(i) is false.
            val somethingToInsertBefore = if (item.hasResult) {
                item.getCorrectAnswer(i).isNotEmpty()
            } else {
                !item.getValueOfGivenAnswer(i)
            }

            if (somethingToInsertBefore) {

                if (item.hasResult) {
                    if (item.isCorrectAnswerGiven(i)) {
                        textToSee.append(" ${EMPTY_PART}")
                        textToSee.append(item.getGivenAnswer(i))
                        textToSee.append(" ")
                    } else if (item.isIncorrectAnswerGiven(i)) {
                        // A wrong answer is shown with the correct one after a slash, so the span
                        // pass can colour both halves.
                        textToSee.append(" ${EMPTY_PART}")
                        textToSee.append(item.getGivenAnswer(i))
                        textToSee.append("/")
                        textToSee.append(item.getCorrectAnswer(i))
                        textToSee.append(" ")
                    } else if (item.isMissedAnswer(i)) {
                        textToSee.append(" ${EMPTY_PART}")
                        textToSee.append(item.getCorrectAnswer(i))
                        textToSee.append(" ")
                    }

                } else {
                    textToSee.append(" ${EMPTY_PART}")
                    // Without results, the blank shows the offered answer picked for this index;
                    // if that text is empty, the marker is followed by the appended space and
                    // stays visible.
                    textToSee.append(item.getOfferedAnswerText(item.getAnswerIndex(i)))
                    textToSee.append(" ")
                }
            } else {
                // Indices without a blank are remembered so the span pass does not look for a
                // marker for them.
                notTouchedEntries.add(i)
            }

            textToSee.append(part)
        }

        val spanned = if (!item.isHtml) {
            Html.fromHtml(textToSee.toString())
        } else {
            // HTML items are parsed twice: the first pass turns escaped entities into plain
            // characters, so escaped markup becomes real tags for the second pass, which also
            // loads images through htmlImageGetter.
            Html.fromHtml(Html.fromHtml(textToSee.toString()).toString(), htmlImageGetter, null)
        }

        // Spans are added and text is edited later, which depends on the parsed result being a
        // SpannableStringBuilder.
        spannableStringBuilder = spanned as SpannableStringBuilder

        // sumOfLengths is a cursor into the parsed text; each search starts there, so blanks are
        // matched left to right in the order they were appended.
        var sumOfLengths = 0
        for (i in item.givenAnswerText.indices) {
            if (!notTouchedEntries.contains(i)) {
                if (item.hasResult) {
                    val colorIncorrectAnswerGiven = ContextCompat.getColor(context, R.color.test_red)
                    val colorCorrectAnwerGiven = ContextCompat.getColor(context, R.color.test_blue)
                    val colorCorrectAnswer = ContextCompat.getColor(context, R.color.test_green)

                    // Searching for the answer from this marker onward stops the same word earlier
                    // in the sentence from being coloured instead.
                    val indexOfNextBlankSpace = spannableStringBuilder.indexOf(EMPTY_PART, sumOfLengths)
                    sumOfLengths = indexOfNextBlankSpace

                    if (item.isCorrectAnswerGiven(i)) {
                        val startIndex = spannableStringBuilder.indexOf(item.getGivenAnswer(i), indexOfNextBlankSpace)

                        // If the answer text is not found, this blank stays uncoloured and the
                        // next search starts from this marker.
                        if (startIndex < 0) {
                            continue
                        }

                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(colorCorrectAnswer),
                            startIndex, startIndex + item.getGivenAnswer(i).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        sumOfLengths = startIndex + item.getGivenAnswer(i).length
                    } else if (item.isIncorrectAnswerGiven(i)) {
                        val startIndex1 = spannableStringBuilder.indexOf(item.getGivenAnswer(i), indexOfNextBlankSpace)

                        if (startIndex1 >= 0) {
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(colorIncorrectAnswerGiven),
                                startIndex1, startIndex1 + item.getGivenAnswer(i).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            sumOfLengths = startIndex1 + item.getGivenAnswer(i).length
                        }

                        // The slash is searched after the given answer and coloured black to split
                        // the red and blue halves.
                        val indexForSlash = spannableStringBuilder.indexOf("/", sumOfLengths)

                        if (indexForSlash >= 0) {
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(black),
                                indexForSlash, indexForSlash + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            sumOfLengths = indexForSlash + 1
                        }

                        val startIndex2 = spannableStringBuilder.indexOf(item.getCorrectAnswer(i), sumOfLengths)

                        if (startIndex2 < 0) {
                            continue
                        }

                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(colorCorrectAnwerGiven),
                            startIndex2, startIndex2 + item.getCorrectAnswer(i).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        sumOfLengths = startIndex2 + item.getCorrectAnswer(i).length
                    } else if (item.isMissedAnswer(i)) {
                        // A missed answer gets the same test_blue colour as the correct half of a
                        // wrong answer.
                        val startIndex3 = spannableStringBuilder.indexOf(item.getCorrectAnswer(i), sumOfLengths)

                        if (startIndex3 < 0) {
                            continue
                        }

                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(colorCorrectAnwerGiven),
                            startIndex3, startIndex3 + item.getCorrectAnswer(i).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        sumOfLengths = startIndex3 + item.getCorrectAnswer(i).length
                    }

                } else {
                    val position = spannableStringBuilder.indexOf(EMPTY_PART, sumOfLengths)

                    if (position != -1) {
                        // The click span covers the marker plus the answer text, clamped to the
                        // text length: a marker at 7 with answer "blue" gives 7 + 7 + 4 = 18. Once
                        // the marker is deleted below, the span shrinks to cover just "blue".
                        val endPosition = position + EMPTY_PART.length + item.getOfferedAnswerText(item.getAnswerIndex(i)).length

                        if (endPosition > spannableStringBuilder.length) {
                            sumOfLengths = spannableStringBuilder.length
                        } else {
                            sumOfLengths = endPosition
                        }

                        val clickableSpan = FillItemClickableSpan(item, i)

                        spannableStringBuilder.setSpan(
                            clickableSpan,
                            position, sumOfLengths, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(black),
                            position, sumOfLengths, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        sumOfLengths = position + EMPTY_PART.length + item.getOfferedAnswerText(item.getAnswerIndex(i)).length
                    }
                }
            }
        }

        // Remove blank markers that are directly followed by an answer; keep those followed by a space
        var position = 0
        // A deletion leaves position unchanged, because the text after the marker moves into its
        // place; a kept marker is stepped over.
        do {
            position = spannableStringBuilder.indexOf(EMPTY_PART, position)

            if (position == -1) {
                break
            }

            // A marker is followed by its answer text, or by the appended space when the answer is
            // empty.
            if (spannableStringBuilder[position + EMPTY_PART.length] != ' ') {
                spannableStringBuilder = spannableStringBuilder.delete(position, position + EMPTY_PART.length)
            } else {
                position = position + EMPTY_PART.length
            }

        } while (true)

        // The SPANNABLE buffer type lets the click spans read their current positions from the
        // displayed text.
        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * One span per open blank; item supplies the choices and index tells listener which blank was
     * answered.
     */
    inner class FillItemClickableSpan(val item: FillTestItem, val index: Int) : ClickableSpan(),
        AdapterView.OnItemClickListener {

        /**
         * Read again on every click, because earlier replacements can move the blank.
         */
        var start: Int = 0
        var end: Int = 0

        override fun onClick(widget: View) {
            // Offsets come from the displayed text but are applied to spannableStringBuilder; they
            // line up because every edit of the builder is followed by setText with it.
            val buff = text as Spannable
            start = buff.getSpanStart(this)
            end = buff.getSpanEnd(this)

            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.test_select_answer))
                .setAdapter(object : ArrayAdapter<String>(
                    context, 0, item.offeredAnswerText) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = convertView ?: HtmlTextView(context).apply {
                            setPadding(8, 8, 8, 8)
                            setHtml(item.getProperText(position))
                        }

                        with(view as HtmlTextView) {
                            // A recycled row is filled with the text for the current position.
                            setHtml(item.getProperText(position))
                        }

                        return view
                    }
                }) { _, i ->
                    spannableStringBuilder.replace(start, end, item.getProperText(i))
                    // Picking row i writes its text over the blank's range; the text is shown
                    // again and listener gets this blank's index and i.
                    setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)

                    listener?.onAnswerGiven(index, i)
                }
                .setNegativeButton(context.getString(R.string.clear)) { _, _ ->
                    spannableStringBuilder.replace(start, end, EMPTY_PART)
                    // Clear writes the marker back over the range and reports -1 for this blank.
                    setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)

                    listener?.onAnswerGiven(index, -1)
                }
                .show()
        }

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        }
    }

    companion object {
        /**
         * Blanks are found by text search for this sequence, so the same characters inside
         * question or answer text would be taken for a blank.
         */
        const val EMPTY_PART = "_______"
    }
}
