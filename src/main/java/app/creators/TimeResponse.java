package app.creators;

/** Reply of ifParticipateThenStartLive: the time already spent live in the event ("H:M:S") and its id. */
public class TimeResponse {
    private String code, time, eventId;

    public String getCode() {
        return code;
    }

    public String getTime() {
        return time;
    }

    public String getEventId() {
        return eventId;
    }
}
