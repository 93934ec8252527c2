package profile;

/**
 * A change to a user's profile, handed to ProfileDataSource.updateProfile. Nothing builds one.
 */
public class ProfileUpdate {
}
