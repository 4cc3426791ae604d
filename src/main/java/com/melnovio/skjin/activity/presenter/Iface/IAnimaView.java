/*
 * Contract for a screen that hands its floating bubble views and its ripple view to an animator.
 */
package com.melnovio.skjin.activity.presenter.Iface;

import android.view.View;

import java.util.List;

/**
 * A screen offering the floating bubble views and the ripple view to animate.
 */
public interface IAnimaView {
    List<View> getFloatViews();

    View getRipple();
}
