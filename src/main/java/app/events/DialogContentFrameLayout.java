/*
 * Serves as the content container of a dialog panel and routes input through its DialogDelegate.
 * Key events go to the delegate first and reach normal dispatch only if it declines them. A
 * touch-down more than 5 pixels outside the view closes panel 0 and is consumed.
 */
package app.events;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import theme.ThemeContext;

import resources.DrawableUtils;

public final class DialogContentFrameLayout extends ContentFrameLayout {

    public final DialogDelegate controller;

    public DialogContentFrameLayout(DialogDelegate dialogDelegate, ThemeContext themeContext) {
        super(themeContext, null);
        controller = dialogDelegate;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Short-circuit: when the delegate handles the key, the view hierarchy never sees it.
        return controller.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only the initial down event is checked; with width 100, x of 105 keeps the touch and 106
        // closes the panel.
        if (motionEvent.getAction() == 0) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch outside the view's bounds (with a small margin) closes the panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                DialogDelegate dialogDelegate = controller;
                dialogDelegate.closePanel(dialogDelegate.getPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // androidx.appcompat.widget.ContentFrameLayout, android.view.View
    public final void setBackgroundResource(int i) {
        // Loads the drawable through DrawableUtils using this view's context, not the default
        // resource lookup.
        setBackgroundDrawable(DrawableUtils.getDrawable(getContext(), i));
    }
}
