/*
 * Gson wrapper for the OrderItemInfo list, read directly by the dialog's callback; the list is
 * null when the key is absent.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionInfosWrapper {

    @SerializedName("OrderItemInfo")
    public List<TransactionInfo> transactionInfos;
}
