package com.melnovio.skjin.event;

/**
 * EventBus events of the scan result screen.
 */
public class ScanResultEvent {
    /** The stored scan result changed (an item was ignored). */
    public static class HandleDatas {
    }

    /** The result screen was left; the home screen restores its faded area. */
    public static class ProcessFinishedChangeBackground {
    }
}
