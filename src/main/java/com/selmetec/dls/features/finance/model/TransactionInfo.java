/*
 * Gson-mapped item line with a price, an integer quantity and a name; missing numeric keys stay
 * zero.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

public class TransactionInfo {

    @SerializedName("Price")
    public double price;

    @SerializedName("Quantity")
    public int quantity;

    @SerializedName("Name")
    public String name;
}
