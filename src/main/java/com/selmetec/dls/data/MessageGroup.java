/*
 * Holds a message group that the user can join or leave, keeping the server's 1/0 flag as an int
 * and serializing the pair as "flag,id".
 */
package com.selmetec.dls.data;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MessageGroup {
    @SerializedName("ID")
    public int id;

    @SerializedName("Prijavljen")
    private int checked;

    @SerializedName("Naziv")
    public String name;

    public boolean checked() {
        // Only the value 1 counts as checked; any other integer from the server reads as false.
        return checked == 1;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked ? 1 : 0;
    }

    public String toJson() {
        // Example: checked set to true and id 42 give "1,42".
        return String.format(Locale.getDefault(), "%d,%d", checked, id);
    }
}
