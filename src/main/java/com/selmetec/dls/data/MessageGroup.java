package com.selmetec.dls.data;

import fb.b_2;

import java.util.Locale;

public class MessageGroup {
    @b_2("ID")
    public int id;

    @b_2("Prijavljen")
    private int checked;

    @b_2("Naziv")
    public String name;

    public boolean checked() {
        return checked == 1;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked ? 1 : 0;
    }

    /**
     * Produces "checked,id", e.g. a checked group 12 gives "1,12". Any stored value other than 1
     * reads as unchecked.
     */
    public String toJson() {
        return String.format(Locale.getDefault(), "%d,%d", checked, id);
    }
}
