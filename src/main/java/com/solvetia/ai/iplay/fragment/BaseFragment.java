/*
 * setUserVisibleHint is the single switch: it records visibility and calls loadData or
 * onInvisible, both empty here for pages to override.
 */
package com.solvetia.ai.iplay.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.solvetia.ai.iplay.util.Logger;

/**
 * Base of the home pages: keeps the page's root view and title, and tracks whether the page is
 * the one the user sees, so that subclasses load their data lazily (loadData) and pause work when
 * they are paged away (onInvisible).
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    protected String title;
    protected boolean visible;
    protected Logger settings = Logger.getInstance();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView, so an override of loadData must cope with
        // rootView still being null.
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        } else {
            onInvisible();
        }
    }

    /**
     * Loads the page's data; called when the page becomes visible. Subclasses check their own
     * readiness flags.
     */
    protected void loadData() {
    }

    /**
     * Called when the page is paged away.
     */
    protected void onInvisible() {
    }

    /**
     * The two scroll methods do nothing here; a page that does not override them ignores the
     * request.
     */
    public void scrollToTop() {
    }

    public void scrollToBottom() {
    }
}
