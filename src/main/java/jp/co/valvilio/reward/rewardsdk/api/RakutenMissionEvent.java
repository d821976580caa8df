/*
 * A process-wide holder, created lazily under a lock, for the names of the running mission events;
 * each update replaces the list as a whole.
 */
package jp.co.valvilio.reward.rewardsdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The mission events (campaigns) running now, as last fetched.
 */
public class RakutenMissionEvent {

    private static RakutenMissionEvent instance;
    private List<String> events = new ArrayList<>();

    public static synchronized RakutenMissionEvent getInstance() {
        if (instance == null) {
            instance = new RakutenMissionEvent();
        }
        return instance;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show through
     * getEvents.
     */
    public void updates(List<String> events) {
        this.events = events;
    }

    public List<String> getEvents() {
        return events;
    }
}
