package com.solvetia.ai.iplay.fragment;

/**
 * Home page for the anime tab. HomeActivity declares it, but the tab's page slot holds
 * AboutFragment, so this page has no content of its own.
 */
public class AnimeFragment extends BaseFragment {
}
