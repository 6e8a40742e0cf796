/*
 * A Runnable that runs one step of LiveClassSessionLoader, chosen by kind. This lets the loader
 * pass its worker-thread body and its UI-thread steps to Thread and runOnUiThread.
 */
package com.selmetec.dls.ui;

public final class LoaderTaskRunnable implements Runnable {
    public final int kind;
    public final LiveClassSessionsActivity.LiveClassSessionLoader loader;

    public LoaderTaskRunnable(
            final LiveClassSessionsActivity.LiveClassSessionLoader loader, final int kind
    ) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Kind 0 is the blocking load, run on the loader's own thread. Kind 1 hides the empty
        // notice, and any other value runs the completion step; both are posted to the UI thread.
        switch (this.kind) {
            case 0:
                LiveClassSessionsActivity.LiveClassSessionLoader.dispatchPerformPing(loader);
                break;
            case 1:
                LiveClassSessionsActivity.LiveClassSessionLoader.dispatchHideEmptyNotice(loader);
                break;
            default:
                LiveClassSessionsActivity.LiveClassSessionLoader.dispatchPingComplete(loader);
        }
    }
}
