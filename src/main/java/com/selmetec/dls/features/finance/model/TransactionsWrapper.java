/*
 * Gson wrapper for the FinanceTransactionInfo list; transactions() returns a new empty list when
 * the key was absent, so callers need no null check.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionsWrapper {

    public List<Transaction> transactions() {
        return transactions == null ? new ArrayList<>() : transactions;
    }

    @SerializedName("FinanceTransactionInfo")
    private List<Transaction> transactions;
}
