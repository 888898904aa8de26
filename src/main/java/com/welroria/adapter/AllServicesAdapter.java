package com.welroria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; page i shows fragments.get(i). Used by the tabbed
 * screens, whose tab positions match the list order.
 */
public class AllServicesAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public AllServicesAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
