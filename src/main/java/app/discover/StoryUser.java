/*
 * Holds one creator's profile fields and a mutable follow flag, which TopCreatorsAdapter reads to
 * fill and act on its rows.
 */
package app.discover;

public class StoryUser {
    private String pic, firstName, lastName, username,id,verified;
    private boolean following;

    public StoryUser(){}

    /**
     * Argument order differs from field order: the fourth argument, push_id, is stored as
     * username, and verified is a string that the creators list compares with "1".
     */
    public StoryUser(String id,String pic, String firstName,String push_id, String lastName,String verified, boolean following){
        this.pic = pic;
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.verified = verified;
        this.username = push_id;
        this.following = following;
    }

    public String getId(){
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPic(){return pic;}

    public String getUsername() {
        return username;
    }

    public String getLastName() {
        return lastName;
    }

    public String getVerified() {
        return verified;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following){
        this.following = following;
    }
}
