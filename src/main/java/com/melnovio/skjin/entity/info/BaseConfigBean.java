/*
 * Contract for a remote resource: its version number, validity and download URL.
 */
package com.melnovio.skjin.entity.info;

/**
 * A remote resource descriptor: version, validity and download address.
 */
public interface BaseConfigBean {
    long getVersion();

    boolean isValid();

    String getUrl();
}
