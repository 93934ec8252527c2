package app.creators;

/**
 * One row of the blocked users list, as the block-list reply gives it.
 */
public class BlockedUser {
    private final String profilePic, firstName, lastName, userName, userId;

    public BlockedUser(String profilePic, String firstName, String lastName, String userName, String userId) {
        this.profilePic = profilePic;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.userId = userId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserId() {
        return userId;
    }

    /** The row's second line: the reply carries no follower count, so the user name stands there. */
    public String getFollowers() {
        return userName;
    }
}
