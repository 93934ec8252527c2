package app.contest;

/** A time event (contest) of the feed reply's "timeEvent" list. */
public class PlanItem {
    public String id, name, rules, description, startDate, endDate, prize, image, profileImage;
    public String status, createdAt, isParticipate;
}
