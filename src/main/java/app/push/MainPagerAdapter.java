/*
 * Abstract FragmentPagerAdapter that only passes the FragmentManager up; subclasses supply the
 * pages.
 */
package app.push;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Type of the main screen's pager adapter field (the screen switches tabs through fragments and
 * never builds one).
 */
public abstract class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
