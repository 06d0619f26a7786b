/*
 * Supplies a list of fragments to a pager, which creates and restores them by position.
 * setFragments replaces the list and redraws.
 */
package com.solvetia.ai.iplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solvetia.ai.iplay.fragment.BaseFragment;

import java.util.List;

public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;

    public MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> definedFragments) {
        this.fragments = definedFragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setFragments is called the pager sees zero pages.
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
