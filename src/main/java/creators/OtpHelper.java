package creators;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The code typed into the OTP field and the user it is for. OtpEditText writes through a new
 * instance on every draw and the activities read through their own, so the values are kept in
 * the app's preferences, where every instance sees them.
 */
public class OtpHelper {
    private final SharedPreferences prefs;

    public OtpHelper(Context context) {
        prefs = context.getSharedPreferences("otp_helper", Context.MODE_PRIVATE);
    }

    public void setUserName(String userName) {
        prefs.edit().putString("user_name", userName).apply();
    }

    public void setOtp(String otp) {
        prefs.edit().putString("otp", otp).apply();
    }

    /** The last full code entered, or "" when there is none. */
    public String getOtp() {
        return prefs.getString("otp", "");
    }
}
