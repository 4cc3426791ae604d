/*
 * Single callback receiving the navigation item type that was chosen.
 */
package com.melnovio.skjin.Iface;

import com.melnovio.skjin.entity.UIBean;

public interface INavigation {
    public void onclick(UIBean.NavigateItemType item);
}
