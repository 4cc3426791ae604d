/*
 * A callback that takes an action name together with its parameters as a JSON string.
 */
package app.push;

/**
 * Receives the analytics events AnalyticsManager tracks.
 */
public interface EventListener {
    void track(String action, String jsonParams);
}
