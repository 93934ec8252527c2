/*
 * Serializable holder for one referred user's profile fields, filled from a referral response
 * entry.
 */
package wallet;

import java.io.Serializable;

public class UserItem implements Serializable {
    public String fbId;
    public String username;
    public String profilePic;
    public String firstName;
    public String lastName;
    public String signupType;

}
