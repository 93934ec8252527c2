package model;

/**
 * A referral record in the realtime database (users/...): who owns the refer code and the points
 * earned. The no-argument constructor lets the database fill it.
 */
public class ReferralUser {
    private String userId, name, referCode;
    private int points;

    public ReferralUser() {
    }

    public ReferralUser(String userId, String name, String referCode, int points) {
        this.userId = userId;
        this.name = name;
        this.referCode = referCode;
        this.points = points;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getReferCode() {
        return referCode;
    }

    public int getPoints() {
        return points;
    }
}
