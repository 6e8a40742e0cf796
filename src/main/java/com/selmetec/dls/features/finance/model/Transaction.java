/*
 * Gson-mapped financial transaction with account, description, details, income and outcome
 * amounts; the raw CreateDate string stays private and is exposed only through date(), which
 * passes it to Utils.formatDate.
 */
package com.selmetec.dls.features.finance.model;

import com.selmetec.dls.features.Utils;

import com.google.gson.annotations.SerializedName;

public class Transaction {

    @SerializedName("Account")
    public String account;

    @SerializedName("Description")
    public String description;

    @SerializedName("Details")
    public String details;

    @SerializedName("Outcome")
    public double outcome;

    @SerializedName("Income")
    public double income;

    @SerializedName("CreateDate")
    private String date;

    public String date() {
        return Utils.formatDate(date);
    }
}
