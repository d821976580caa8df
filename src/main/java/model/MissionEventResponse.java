/*
 * Collects the strings of a response's "events" array in order, and leaves the list empty when the
 * array is absent.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mission events (campaigns) now running, by name.
 */
public class MissionEventResponse {

    private final List<String> events = new ArrayList<>();

    public MissionEventResponse(JSONObject response) {
        JSONArray array = response.optJSONArray("events");
        for (int i = 0; array != null && i < array.length(); i++) {
            events.add(array.optString(i));
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<String> getEvents() {
        return events;
    }
}
