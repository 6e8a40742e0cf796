/*
 * Event payload carrying a single account string.
 */
package com.selmetec.dls.features.finance.events;

public class OpenTransactionInfoDialogEvent {

    public OpenTransactionInfoDialogEvent(String account) {
        this.account = account;
    }

    public String account;
}
