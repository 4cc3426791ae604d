/*
 * Contract for animating one view through paired x and y keyframe offsets over a duration.
 */
package com.melnovio.skjin.activity.presenter.Iface;

import android.view.View;

/**
 * Looping "float" animation of a view along keyframe offsets (dp).
 */
public interface IAnimaModel {
    void animationFloatView(View view, int[] xOffsets, int[] yOffsets, int duration);
}
