/*
 * An event carrying a list position and the checked state to apply to the item at that position.
 */
package com.selmetec.dls.features.videoarchive;

public class SetCheckedItemEvent {
    public int position;
    public boolean checked;

    public SetCheckedItemEvent(int position, boolean checked) {
        this.position = position;
        this.checked = checked;
    }
}
