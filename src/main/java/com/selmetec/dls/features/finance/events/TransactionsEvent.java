/*
 * Event payload holding either a transaction list with an empty message or a null list with error
 * text; the public constructors choose the form, so a null list marks failure.
 */
package com.selmetec.dls.features.finance.events;

import com.selmetec.dls.features.finance.model.Transaction;

import java.util.List;

public class TransactionsEvent {

    public TransactionsEvent(String message) {
        this(null, message);
    }

    public TransactionsEvent(List<Transaction> transactions) {
        this(transactions, "");
    }

    private TransactionsEvent(List<Transaction> transactions, String message) {
        this.transactions = transactions;
        this.message = message;
    }

    public List<Transaction> transactions;
    public String message;
}
