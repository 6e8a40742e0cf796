/*
 * Forwards a click on a download row's button to the holder's static retry or delete handler,
 * chosen by an integer code fixed at construction. The holder and download captured when the row
 * is bound are passed through with the clicked view.
 */
package com.selmetec.dls.features.offlinevideo;

import android.view.View;

public final class MyDownloadClickListener implements View.OnClickListener {
    // 0 dispatches to retry, anything else to delete.
    public final int type;
    public final MyDownloadsAdapter.MyDownloadHolder holder;
    public final MyDownload myDownload;

    public MyDownloadClickListener(MyDownloadsAdapter.MyDownloadHolder myDownloadHolder, MyDownload myDownload, int type) {
        this.type = type;
        this.holder = myDownloadHolder;
        this.myDownload = myDownload;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        MyDownloadsAdapter.MyDownloadHolder holder = this.holder;
        MyDownload myDownload = this.myDownload;

        // Only 0 retries; bind passes 1 for delete, but any other nonzero code would also delete.
        switch (type) {
            case 0: {
                MyDownloadsAdapter.MyDownloadHolder.onRetryClick(holder, myDownload, view);
                break;
            }
            default: {
                MyDownloadsAdapter.MyDownloadHolder.onDeleteClick(holder, myDownload, view);
                break;
            }
        }
    }
}
