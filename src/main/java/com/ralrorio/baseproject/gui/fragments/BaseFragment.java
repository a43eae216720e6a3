package com.ralrorio.baseproject.gui.fragments;

import androidx.fragment.app.Fragment;

import com.ralrorio.baseproject.app.Page;

/**
 * The fragment of a page. It shows nothing itself: each page's own fragment,
 * named after the page id, builds its views from the page it is given.
 */
public class BaseFragment extends Fragment {
    protected Page page;

    /**
     * The framework recreates fragments through this constructor, so page stays null until setPage
     * is called.
     */
    public BaseFragment() {
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
