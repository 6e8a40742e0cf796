/*
 * Gson fills the three fields from the reply's keys, and the Parcel constructor and writeToParcel
 * copy them in one fixed order: name, price, date. CREATOR rebuilds entries from that order, so
 * adding a field means changing both methods the same way.
 */
package com.selmetec.dls.features.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.selmetec.dls.features.Utils;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of BillingInfo. It is Parcelable because DeptInfoDialog carries the list in its
 * arguments.
 */
@Keep
public class Debt implements Parcelable {

    @SerializedName("Name")
    public String name;

    @SerializedName("Price")
    public double price;

    /**
     * Holds the raw server string; callers get the formatted form only through date().
     */
    @SerializedName("CreateDate")
    private String date;

    /**
     * Formats on every call, so the raw string is what gets written to the parcel and survives the
     * trip unchanged.
     */
    public String date() {
        return Utils.formatDate(date);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Debt(Parcel in) {
        name = in.readString();
        price = in.readDouble();
        date = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeString(date);
    }

    public static final Parcelable.Creator<Debt> CREATOR = new Parcelable.Creator<Debt>() {
        public Debt createFromParcel(Parcel in) {
            return new Debt(in);
        }

        public Debt[] newArray(int size) {
            return new Debt[size];
        }
    };
}
