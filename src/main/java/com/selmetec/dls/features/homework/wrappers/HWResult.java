/*
 * Pairs an ErrorDls with an HWResponse of type D. Both fields stay null until set. @Keep protects
 * the class and its members from shrinking and renaming.
 */
package com.selmetec.dls.features.homework.wrappers;

import androidx.annotation.Keep;

import com.selmetec.dls.features.ErrorDls;

@Keep
public final class HWResult<D> {
    private ErrorDls error;
    private HWResponse<D> result;

    public final ErrorDls getError() {
        return this.error;
    }

    public final HWResponse<D> getResult() {
        return this.result;
    }

    public final void setError(ErrorDls error) {
        this.error = error;
    }

    public final void setResult(HWResponse<D> result) {
        this.result = result;
    }
}
