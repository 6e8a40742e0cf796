/*
 * Wraps a LiveChatActivity callback for posting: kind 0 scrolls the chat list to its newest
 * message through a ChatGetMessagesTask, any other value runs a LoadTimerHandler's load check.
 */
package com.selmetec.dls.features.chat;

public final class TaskRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> LiveChatActivity.ChatGetMessagesTask.scrollToLatest((LiveChatActivity.ChatGetMessagesTask) target);
            default -> LiveChatActivity.LoadTimerHandler.runPendingLoad((LiveChatActivity.LoadTimerHandler) target);
        }
    }
}
