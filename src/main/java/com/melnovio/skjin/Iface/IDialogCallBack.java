/*
 * Two no-argument callbacks, onPostive and onNegePostive, for a dialog's choices.
 */
package com.melnovio.skjin.Iface;

public interface IDialogCallBack {
    public void onPostive();
    public void onNegePostive();
}
