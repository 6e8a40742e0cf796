/*
 * Routes a dialog click on a fill item to one of two static actions of
 * FillTestItemView.FillItemClickableSpan, passing on the view, the span, the dialog and the
 * clicked index.
 */
package com.selmetec.dls.ui.views;

import android.content.DialogInterface;

/**
 * Click handler for a fill item selection.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class FillItemClickHandler implements DialogInterface.OnClickListener {

    public final int mode;
    public final FillTestItemView view;
    public final FillTestItemView.FillItemClickableSpan span;

    public FillItemClickHandler(
            final FillTestItemView view,
            final FillTestItemView.FillItemClickableSpan span,
            final int mode
    ) {
        this.mode = mode;
        this.view = view;
        this.span = span;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Mode 0 selects the offered answer at index which; every other mode value clears the
        // given answer.
        switch (mode) {
            case 0:
                FillTestItemView.FillItemClickableSpan.selectOfferedAnswer(view, span, dialog, which);
                break;
            default:
                FillTestItemView.FillItemClickableSpan.clearGivenAnswer(view, span, dialog, which);
                break;
        }
    }
}
