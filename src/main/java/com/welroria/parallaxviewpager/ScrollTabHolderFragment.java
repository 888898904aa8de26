package com.welroria.parallaxviewpager;

import android.support.v4.app.Fragment;

/**
 * Base of the pager pages that sit under a shared parallax header. Each page answers the
 * ScrollTabHolder calls for its own scrolling view.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
}
