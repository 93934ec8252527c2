package app.resources;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.play.core.install.InstallState;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import com.google.android.gms.tasks.Task;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * Checks for an app update, starts the update flow and restarts the app
 * once the install state listener reports status 11.
 */
public final class InAppUpdater {
    //listens for install state changes during the update
    private final InstallStateUpdatedListener installListener;
    private AppUpdateManager appUpdateManager;

    public InAppUpdater(Activity activity) {
        // The listener captures the activity given here and uses it to relaunch the app.
        installListener = installState -> {
            onInstallState(this, activity, installState);
        };

    }

    public static void onUpdateInfo(InAppUpdater self, Activity activity, AppUpdateInfo appUpdateInfo) {
        self.handleUpdateInfo(activity, appUpdateInfo);
    }

    /*
     * starts the update flow when the update availability is 2
     */
    private void handleUpdateInfo(Activity activity, AppUpdateInfo appUpdateInfo) {
        // A null info leaves availability null, so no update flow is started.
        Integer availability = appUpdateInfo != null ? appUpdateInfo.updateAvailability() : null;
        if (availability != null && availability == 2) {
            AppUpdateManager updateManger = appUpdateManager;
            // The install listener is registered before the update flow starts, so state changes
            // from that flow reach it.
            if (updateManger != null) updateManger.registerListener(installListener);
            AppUpdateManager appUpdateManger = appUpdateManager;
            if(appUpdateManger!=null) try { appUpdateManger.startUpdateFlowForResult(appUpdateInfo, 1, activity, 1122); } catch (android.content.IntentSender.SendIntentException e) { }
        }
    }

    private static void onInstallState(InAppUpdater self, Activity activity, InstallState installState) {
        // On status 11 the listener is removed first, then the app is relaunched as a new task and
        // the current process exits.
        if (installState.installStatus() == 11) {
            self.completeUpdate();
            PackageManager pm = activity.getPackageManager();
            Intent next = pm.getLaunchIntentForPackage(activity.getPackageName());
            activity.startActivity(Intent.makeRestartActivityTask(next.getComponent()));
            Runtime.getRuntime().exit(0);
        }
    }

    /**
     * Initiates an In-App update check
     *
     * @param activity the calling activity
     */
    public void checkForUpdate(Activity activity) {
        // Until this runs appUpdateManager is null, so completeUpdate does nothing.
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        //hand the update info to onUpdateInfo once the task succeeds
        appUpdateInfoTask.addOnSuccessListener(
                appUpdateInfo -> onUpdateInfo(InAppUpdater.this, activity, (AppUpdateInfo) appUpdateInfo)
        );
    }

    /**
     * Unregisters the install state listener
     */
    public void completeUpdate() {
        AppUpdateManager updateManager = appUpdateManager;
        if (updateManager != null) updateManager.unregisterListener(installListener);
    }

}
