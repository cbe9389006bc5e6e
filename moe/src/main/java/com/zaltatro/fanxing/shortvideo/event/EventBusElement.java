package com.zaltatro.fanxing.shortvideo.event;

/**
 * Carries one object over the event bus, such as the video a finished upload published.
 */
public class EventBusElement<T> {
    public T element;

    public EventBusElement(T element) {
        this.element = element;
    }
}
