package app.creators;

import java.util.ArrayList;

import app.contest.PlanItem;

/** Reply of updateTime: the time events as they stand now. */
public class EventListResponse {
    private String code;
    private ArrayList<PlanItem> events;

    public String getCode() {
        return code;
    }

    public ArrayList<PlanItem> getEvents() {
        return events;
    }
}
