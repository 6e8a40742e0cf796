/*
 * Event payload holding either a loaded Finance with an empty message or a null Finance with error
 * text; the public constructors choose the form, so a null finance marks failure.
 */
package com.selmetec.dls.features.finance.events;

import com.selmetec.dls.features.finance.model.Finance;

public class FinanceEvent {

    public FinanceEvent(String message) {
        this(null, message);
    }

    public FinanceEvent(Finance finance) {
        this(finance, "");
    }

    private FinanceEvent(Finance finance, String message) {
        this.finance = finance;
        this.message = message;
    }

    public Finance finance;
    public String message;
}
