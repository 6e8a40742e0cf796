/*
 * Wraps an RpcHandlerError in an unchecked exception and takes the exception's message from that
 * error.
 */
package com.selmetec.dls.common;

import com.selmetec.dls.features.RpcHandlerResponse;

public final class RpcHandlerException extends RuntimeException {
    private final RpcHandlerResponse.RpcHandlerError rpcHandlerError;

    public RpcHandlerException(RpcHandlerResponse.RpcHandlerError rpcHandlerError) {
        this.rpcHandlerError = rpcHandlerError;
    }

    @Override
    public String getMessage() {
        // A null error gives a null message.
        return rpcHandlerError != null ? rpcHandlerError.message : null;
    }
}
