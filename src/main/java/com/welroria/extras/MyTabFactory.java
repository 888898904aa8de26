package com.welroria.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of a tab whose screens are shown by a ViewPager outside the TabHost: an empty view of
 * no size.
 */
public class MyTabFactory implements TabHost.TabContentFactory {

    private final Context mContext;
    private final AttributeSet mAttrs;
    private final int mDefStyleAttr;

    public MyTabFactory(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mAttrs = attrs;
        mDefStyleAttr = defStyleAttr;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(mContext, mAttrs, mDefStyleAttr);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
