package profilemodel;

/**
 * A user's profile, as ProfileDataSource.fetchProfile delivers it. Nothing reads its contents.
 */
public class Profile {
}
