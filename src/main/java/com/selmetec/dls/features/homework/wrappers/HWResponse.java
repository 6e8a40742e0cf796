/*
 * Generic response holder with a greska flag, a poruka string and a payload of type D, exposed
 * through plain getters and setters. @Keep stops code shrinking from removing or renaming the
 * class and its members.
 */
package com.selmetec.dls.features.homework.wrappers;

import androidx.annotation.Keep;

@Keep
public final class HWResponse<D> {
    private boolean greska;
    private String poruka;
    private D response;

    public final boolean getGreska() {
        return this.greska;
    }

    public final String getPoruka() {
        return this.poruka;
    }

    public final D getResponse() {
        return this.response;
    }

    public final void setGreska(boolean greska) {
        this.greska = greska;
    }

    public final void setPoruka(String poruka) {
        this.poruka = poruka;
    }

    public final void setResponse(D response) {
        this.response = response;
    }
}
