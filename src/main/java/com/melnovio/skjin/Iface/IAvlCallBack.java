/*
 * Supplies an integer through getBid to whoever holds an implementation.
 */
package com.melnovio.skjin.Iface;

public interface IAvlCallBack {
	int getBid();
}
