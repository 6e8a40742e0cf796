/*
 * Event payload from TransactionInfoDialog's request: either the item list with an empty message,
 * or a null list with error text. The dialog's handler branches on whether the list is null.
 */
package com.selmetec.dls.features.finance.events;

import com.selmetec.dls.features.finance.model.TransactionInfo;

import java.util.List;

public class TransactionInfoEvent {

    public TransactionInfoEvent(String message) {
        this(null, message);
    }

    public TransactionInfoEvent(List<TransactionInfo> transactionInfos) {
        this(transactionInfos, "");
    }

    private TransactionInfoEvent(List<TransactionInfo> transactionInfos, String message) {
        this.transactionInfos = transactionInfos;
        this.message = message;
    }

    public List<TransactionInfo> transactionInfos;
    public String message;
}
