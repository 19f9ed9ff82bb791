/*
 * Stand-in for the com.ypy EventBus fork, which no registry serves: every call is handed on to
 * greenrobot EventBus 2.4.0, which keeps the same onEvent* subscriber methods.
 */
package com.ypy.eventbus;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
