/*
 * Runs one ChatSessionLoader step chosen by kind: 0 calls loadSessionsInBackground, 1
 * hideEmptyNotice, and 2 or any other value onSessionsLoaded.
 */
package com.selmetec.dls.features.chat;

public final class LoaderRunnable implements Runnable {
    private final int kind;
    private final ChatSessionsActivity.ChatSessionLoader loader;

    public LoaderRunnable(ChatSessionsActivity.ChatSessionLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> loader.loadSessionsInBackground();
            case 1 -> loader.hideEmptyNotice();
            case 2 -> loader.onSessionsLoaded();
            default -> loader.onSessionsLoaded();
        }
    }
}
