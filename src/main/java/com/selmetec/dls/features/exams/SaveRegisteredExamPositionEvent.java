/*
 * Immutable pair of a list position and whether its item is checked; both fields are set only in
 * the constructor.
 */
package com.selmetec.dls.features.exams;

public class SaveRegisteredExamPositionEvent {

    public final int position;
    public final boolean checked;

    public SaveRegisteredExamPositionEvent(int position, boolean checked) {
        this.position = position;
        this.checked = checked;
    }
}
