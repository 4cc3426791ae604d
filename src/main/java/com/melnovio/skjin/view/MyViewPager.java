/*
 * ViewPager subclass that adds only a code-only constructor and no behavior of its own.
 */
package com.melnovio.skjin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The home pager (declared by the main screen, which switches tabs through fragments instead).
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }
}
