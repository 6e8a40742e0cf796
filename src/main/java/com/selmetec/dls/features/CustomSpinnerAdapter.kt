/*
 * Spinner ArrayAdapter over any list, using the platform's plain row when closed and its drop-down
 * row when opened.
 */
package com.selmetec.dls.features

import android.content.Context
import android.widget.ArrayAdapter

open class CustomSpinnerAdapter<D>(context: Context, list: List<D>) : ArrayAdapter<D>
    (context, android.R.layout.simple_spinner_item, list) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
