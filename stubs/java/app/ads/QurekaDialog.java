// Stand-in for the Qureka quiz-ad dialog (an outside ad offer; not available here): there is no ad
// to show, so show() puts nothing on screen.
package app.ads;

import android.app.Activity;

public class QurekaDialog {
    public void show(Activity activity) {
    }
}
