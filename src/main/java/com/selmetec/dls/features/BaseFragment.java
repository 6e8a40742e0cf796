/*
 * Base for fragments whose subclass picks the layout resource and which keep a typed application
 * reference, set in onCreate and usable from then on.
 */
package com.selmetec.dls.features;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selmetec.dls.DlsApp;

public abstract class BaseFragment extends Fragment {

    protected DlsApp app;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the application class is DlsApp; getContext is
        // non-null here because onCreate runs after attach.
        app = (DlsApp) getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @LayoutRes
    public abstract int getLayoutResId();
}
