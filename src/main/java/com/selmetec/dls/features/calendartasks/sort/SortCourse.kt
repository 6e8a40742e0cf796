/*
 * Pairs a course id with a name, and shows only the name as text.
 */
package com.selmetec.dls.features.calendartasks.sort

data class SortCourse(val id: Int, val name: String) {
    override fun toString(): String = name
}
