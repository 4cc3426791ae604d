/*
 * Builds the drawer page through BaseFragment.createPage with the app name as title. It adds one
 * row for each of Home, Tools and More, in that order, and tags every row with its item type. A
 * click reads the tag back and passes it to the INavigation set through setNavigation. Clicks made
 * before setNavigation are ignored.
 */
package com.melnovio.skjin.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.skjin.Iface.INavigation;
import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.UIBean;

import app.push.BaseFragment;

/**
 * The side drawer: Home, Tools and More rows reported through INavigation.
 */
public class NavigationFragment extends BaseFragment implements View.OnClickListener {
    private INavigation navigation;

    public void setNavigation(INavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = createPage(inflater, container, R.string.app_name, false);
        UIBean.NavigateItem[] items = {
                new UIBean.NavigateItem(UIBean.NavigateItemType.HOME, R.string.nav_home, R.drawable.home_default),
                new UIBean.NavigateItem(UIBean.NavigateItemType.TOOL, R.string.nav_tool, R.drawable.tool_default),
                new UIBean.NavigateItem(UIBean.NavigateItemType.MORE, R.string.nav_more, R.drawable.more_default)};
        for (UIBean.NavigateItem item : items) {
            // onClick casts the clicked view's tag to NavigateItemType, so getItemId must yield
            // that type and the tag must sit on the view that receives the click.
            addRow(page, item.getTextResId(), item.getIconResId(), this).setTag(item.getItemId());
        }
        return page;
    }

    @Override
    public void onClick(View v) {
        if (navigation != null) {
            // The cast throws if a view with this listener carries any other kind of tag.
            navigation.onclick((UIBean.NavigateItemType) v.getTag());
        }
    }
}
