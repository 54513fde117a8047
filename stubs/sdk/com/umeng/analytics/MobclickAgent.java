// Stand-in for the umeng analytics agent, written from this app's calls. Nothing is sent: each
// onEvent is recorded in the static list EVENTS, which tests can read.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        EVENTS.add(new Event(eventId, attributes == null ? null : new HashMap<>(attributes)));
    }
}
