/*
 * Gson root grouping the bill, debts and transactions sections under the keys Racun, Dugovanja and
 * FinansijskeTransakcije; any section missing from the JSON stays null.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

public class Finance {

    @SerializedName("Racun")
    public Bill bill;


    @SerializedName("Dugovanja")
    public DebtsWrapper debtsWrapper;

    @SerializedName("FinansijskeTransakcije")
    public TransactionsWrapper transactionsWrapper;


}
