/*
 * Gson wrapper for the BillingInfo list; debts() returns a new empty list when the key was absent,
 * so callers need no null check.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DebtsWrapper {

    public List<Debt> debts() {
        return debts == null ? new ArrayList<>() : debts;
    }

    @SerializedName("BillingInfo")
    private List<Debt> debts;
}
