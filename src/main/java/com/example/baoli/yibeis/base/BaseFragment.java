package com.example.baoli.yibeis.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of every screen: inflates and injects the class's @ContentView layout once, then runs
 * init, initListener, initData and onGetBunndle(getArguments()). A view that is shown again (a
 * pager page, a tab) is reused, so init never runs twice on one instance.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Kept across onDestroyView, so returning to this instance reuses the same views and their
     * state.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused view may still be attached to its old container. It is detached first,
            // because adding a view that already has a parent throws.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = x.view().inject(this, inflater, container);
        // Views are injected first so init and the listeners can use them. Arguments come last, so
        // onGetBunndle can override what init set, such as a title.
        init();
        initListener();
        initData();
        onGetBunndle(getArguments());
        return rootView;
    }

    protected abstract void init();

    protected abstract void initListener();

    protected abstract void initData();

    /** Receives the arguments the screen was opened with; may be null. */
    public void onGetBunndle(Bundle bundle) {
    }

    /** True when this screen is left for good once the next one opens over it. */
    public boolean finish() {
        // By default a screen stays hidden under the next one.
        return false;
    }
}
