/*
 * Declares an asynchronous profile fetch that returns a Task and takes a force-refresh flag, plus
 * a profile update call.
 */
package profile;

import profilemodel.Profile;
import com.google.android.gms.tasks.Task;

public interface ProfileDataSource {
    Task<Profile> fetchProfile(boolean forceRefresh);

    void updateProfile(ProfileUpdate profileUpdate);
}
