/*
 * A single shared wrapper over the default EventBus that makes registering and unregistering safe
 * to repeat. Events posted here reach the subscribers registered through it.
 */
package app.push;

import de.greenrobot.event.EventBus;

/**
 * Hands register/unregister/post to the default EventBus (onEventMainThread subscribers).
 */
public class EventManager {
    private static EventManager sInstance;

    public static synchronized EventManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        return sInstance;
    }

    public void register(Object subscriber) {
        // Checks first, because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // The check makes repeated unregister calls harmless.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
