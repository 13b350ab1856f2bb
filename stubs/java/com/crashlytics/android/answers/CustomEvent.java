/** Stand-in for Crashlytics Answers' CustomEvent: a name and string attributes. */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named event with attributes, logged by {@link Answers#logCustom}.
 */
public class CustomEvent {
    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getCustomAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "custom " + eventName + " " + attributes;
    }
}
