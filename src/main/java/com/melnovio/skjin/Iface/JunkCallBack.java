/*
 * Single callback reporting a found junk size as a long.
 */
package com.melnovio.skjin.Iface;

public interface JunkCallBack {
    public void onFindJunk(long size);
}
