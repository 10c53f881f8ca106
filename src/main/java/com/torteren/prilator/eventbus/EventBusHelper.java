package com.torteren.prilator.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus: the bridge, the SIP layer and the receivers post on it, the screens
 * receive in their onEventMainThread methods.
 */
public class EventBusHelper {

    /**
     * Always the library's default bus, so every poster and every subscriber share one instance.
     */
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
