/*
 * Inflates the about layout and drives it with an AboutActivity.Panel whose finish does nothing,
 * so actions that would close the activity leave the home page in place.
 */
package com.solvetia.ai.iplay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.activity.AboutActivity;

/**
 * Home page with the settings/about content: the same layout and logic as AboutActivity
 * (AboutActivity.Panel), shown as a page of the home screen.
 */
public class AboutFragment extends BaseFragment {

    private AboutActivity.Panel panel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied;
        // BaseFragment keeps the result in rootView.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_about, null);
        panel = new AboutActivity.Panel(getActivity(), rootView) {
            @Override
            protected void finish() {
                // a home page has no screen of its own to close
            }
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null before onCreateView has run; once created, the panel refreshes each time the page
        // resumes.
        if (panel != null) {
            panel.onResume();
        }
    }
}
