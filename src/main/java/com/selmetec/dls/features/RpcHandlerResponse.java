/*
 * Gson envelope of an RPC reply carrying an error object and/or a typed result.
 */
package com.selmetec.dls.features;

import com.google.gson.annotations.SerializedName;

public class RpcHandlerResponse<D> {

    @SerializedName("error")
    public RpcHandlerError error;

    @SerializedName("result")
    public D result;

    /**
     * Success requires both no error and a present result, so an empty reply fails.
     */
    public boolean isSuccessful() {
        return error == null && result != null;
    }

    public static class RpcHandlerError {

        @SerializedName("no")
        public int no;

        @SerializedName("message")
        public String message;
    }
}
