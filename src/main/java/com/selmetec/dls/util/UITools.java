/*
 * Static UI helpers: a one-button alert whose button can move focus to a given view, dp and pixel
 * conversions by display density, and drawable tinting by resource id.
 */
package com.selmetec.dls.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Various static methods for the UI components.
 */
public final class UITools {

    public static void onAlertClick(
            @Nullable final View viewToFocus,
            final DialogInterface dialogInterface,
            final int which
    ) {
        requestViewFocus(viewToFocus, dialogInterface, which);
    }

    private UITools() {
    }

    public static void alert(
            final Context context,
            final String title,
            final int iconId,
            @Nullable final View viewToFocus,
            final String message,
            final String buttonCaption
    ) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        // A zero icon id and a null title are both skipped, so the dialog shows without them.
        if (iconId != 0) {
            dialog.setIcon(iconId);
        }

        if (title != null) {
            dialog.setTitle(title);
        }

        dialog.setMessage(message);
        // Pressing the button goes through onAlertClick to requestViewFocus, which asks
        // viewToFocus, when not null, for focus in touch mode.
        dialog.setPositiveButton(buttonCaption,
                (dialogInterface, which) -> onAlertClick(viewToFocus, dialogInterface, which));

        dialog.show();
    }

    public static int dipToPixel(final Context context, final float dip) {
        // Multiplies dip by the display density and truncates, e.g. 10 at density 2.625 gives 26.
        final int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
        return pixel;
    }

    private static void requestViewFocus(
            @Nullable final View viewToFocus,
            final DialogInterface dialog,
            final int which
    ) {
        if (viewToFocus != null) {
            viewToFocus.requestFocusFromTouch();
        }
    }

    /**
     * Undoes dipToPixel's scaling, e.g. 20 at density 2.0 gives 10.
     */
    public static int pxToDp(final Context context, final int px) {
        // The cast truncates toward zero, so 25 at density 2.0 gives 12.
        final int dp = (int) (px / context.getResources().getDisplayMetrics().density);
        return dp;
    }

    public static Drawable tintDrawable(
            final Context context,
            final int drawableStringId,
            final int colorStringId
    ) {
        // Both ids are resource ids; mutate gives this drawable its own state, so the tint does
        // not reach other uses of the same resource.
        final Drawable drawable = ContextCompat.getDrawable(context, drawableStringId).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorStringId));
        return drawable;
    }
}
