/*
 * Forwards LiveData updates to the listing activity: kind 0 treats each value as a Listing, any
 * other kind as a ListingSend.
 */
package com.selmetec.dls.features.listing;

import androidx.lifecycle.Observer;

public final class ListingLiveDataObserver implements Observer {
    public final ListingActivity activity;
    public final int kind;

    public ListingLiveDataObserver(ListingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object data) {
        // A value of the other type throws ClassCastException on delivery.
        switch (kind) {
            case 0:
                activity.onListingChanged((Listing) data);
                return;
            default:
                activity.onSendListingChanged((ListingSend) data);
        }
    }
}
