package wallet;

import java.io.Serializable;

public class UserItem implements Serializable {
    String fbId;
    String username;
    String profilePic;
    String firstName;
    String lastName;
    String signupType;

}
