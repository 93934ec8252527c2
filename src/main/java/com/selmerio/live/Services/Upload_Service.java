/*
 * Runs a media upload as a foreground service and, separately, looks up a readable address for the
 * device. A "startservice" intent to onStartCommand shows the ongoing notification, copies the
 * upload's fields from the extras, then on the main thread builds an UploadManager with text
 * fields and one or two files chosen by Constants.mediaType and starts it. The response callback
 * sets the Constants upload flags on code 200, deletes the draft, shows a toast, then stops the
 * service and broadcasts "uploadVideo" and "newVideo". onCreate requests single location fixes
 * whose geocoded text lands in the static address field, and clients can bind through UploadBinder
 * to reach the instance directly.
 */
package com.selmerio.live.Services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.Video_Recording.Post_Video_A;

import app.creators.ToastUtils;

import app.common.ApiCallback2;
import app.common.AppUtils;
import app.common.UploadManager;
import app.common.Constants;

import listeners.UploadListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Upload_Service extends Service implements LocationListener
{
    /**
     * Static, so other classes read them without binding; address is replaced by each successful
     * geocode in onLocationChanged.
     */
    public static String statusCode="";
    public static String statusMessage="";
    public static String address="";

    /**
     * One binder is returned for every bind; its getService hands back this service object so a
     * client can call setUploadListener on it.
     */
    private final IBinder binder = new UploadBinder();

    /**
     * hasPermissions needs every entry here granted, so one missing permission is enough to
     * trigger a request.
     */
    String[] locationPermissions=new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
    UploadListener uploadListener;

    SharedPreferences preferences;
    boolean unbindAllowed;
    protected LocationManager locationManager;

    /**
     * START_STICKY asks the system to recreate the service after it is killed; such a restart may
     * deliver a null intent, which onStartCommand ignores.
     */
    int startCommandResult=START_STICKY;

    String videoUri;
    String draftFilePath;
    String description;
    String privacyType;
    String allowComment;
    String allowDuet;
    String selectedCategory="";

    /**
     * Overwritten from the extras in onStartCommand, where a missing extra gives null rather than
     * this empty default.
     */
    String imageUri="";
    String mp3File="";

    /**
     * Returns false at the first permission that is not granted, and true when all are granted or
     * when context or the array is null. Example: coarse granted, fine denied gives false.
     */
    public static boolean hasPermissions(Context  context, String... permissions)
    {
        if(context != null && permissions != null)
        {
            for (String permission : permissions) {
                if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }

        return true;
    }

    /**
     * A null path is skipped and any exception from the file is swallowed, so the response
     * callback still goes on to stop the service.
     */
    public void deleteDraftFile()
    {
        try
        {
            if(draftFilePath!=null)
            {
                File draftFile=new File(draftFilePath);
                draftFile.delete();
            }
        }
        catch (Exception e){}
    }


    /**
     * Called first on each start so the service is in the foreground before the upload begins; the
     * fixed id 101 means repeated starts update one notification, which stopForeground(true) later
     * removes.
     */
    private void showUploadNotification()
    {
        Intent notificationIntent = new Intent(this, MainMenuActivity.class);
        // Android 12 and later reject a PendingIntent that states neither FLAG_IMMUTABLE nor
        // FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        String NOTIFICATION_CHANNEL_ID = "default";
        String uploadTitle ="Uploading Video";
        String uploadMsg ="Please wait! Video is uploading....";

        NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating one whose id already exists does not add a
        // second, so repeating this per upload is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"Default",NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Wording defaults to video; a mediaType of "IMAGE" or "AUDIO" replaces it, and any other
        // value keeps the video text.
        if(Constants.mediaType.equals("IMAGE"))
        {
            uploadTitle ="Uploading Image";
            uploadMsg ="Please wait! Image is uploading....";
        }

        else if (Constants.mediaType.equals("AUDIO"))
        {
            uploadTitle ="Uploading Audio";
            uploadMsg ="Please wait! Audio is uploading....";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(uploadTitle)
                .setContentText(uploadMsg)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),android.R.drawable.stat_sys_upload))
                .setContentIntent(pendingIntent);

        Notification notification=builder.build();
        startForeground(101, notification);
    }

    public void requestLocationPermission()
    {
        // Asks only when at least one of the two location permissions is missing and the context
        // is an activity (a service cannot ask).
        if(!hasPermissions(this,locationPermissions))
            if (getApplicationContext() instanceof Activity) ActivityCompat.requestPermissions((Activity) getApplicationContext(),locationPermissions,1);
    }

    public void setUploadListener(UploadListener listener)
    {
        uploadListener=listener;
    }


    public class UploadBinder extends Binder
    {
        public Upload_Service getService()
        {
            return Upload_Service.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // The result tells the system whether to call onRebind when clients bind again; the field
        // is false unless something sets it.
        return unbindAllowed;
    }

    @Override
    public void onCreate()
    {
        // Read before the upload is built so Constants.userId is ready for the "fb_id" field in
        // onStartCommand.
        Constants.userId = getSharedPreferences("pref_name", MODE_PRIVATE).getString("u_id", "");

        requestLocationPermission();
        preferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Returns only when both location permissions are denied, so no fix is requested and
        // address keeps its previous value; one granted permission is enough to go on.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // One fix from each provider, so the geocoder lookup runs once per provider.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
    }

    @Override
    public void onDestroy()
    {
        // Cancels pending single-update requests so onLocationChanged is not called on a destroyed
        // service.
        if (locationManager != null)
            locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent from a sticky restart, or an action other than the two below, does nothing
        // and just returns the start result.
        if(intent!=null)
        {
            if("startservice".equals(intent.getAction()))
            {
                showUploadNotification();


                // Copied into fields because the posted Runnable reads them later, after
                // onStartCommand has returned.
                videoUri=intent.getStringExtra("uri");
                draftFilePath=intent.getStringExtra("draft_file");
                description=intent.getStringExtra("desc");
                privacyType=intent.getStringExtra("privacy_type");
                allowComment=intent.getStringExtra("allow_comment");
                allowDuet=intent.getStringExtra("allow_duet");
                selectedCategory=intent.getStringExtra("selected_category");

                imageUri=intent.getStringExtra("image_uri");
                mp3File=intent.getStringExtra("mp3_file");

                // The upload task starts on the main thread (it sends in the background); the
                // callback stops the service when done
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run()
                    {
                        UploadManager uploadManager=new UploadManager(Upload_Service.this, new ApiCallback2() {
                            @Override
                            public void onResponse(String response)
                            {
                                Log.d(Constants.logTag,response);
                                try
                                {
                                    // Only a "code" equal to "200", compared ignoring case, counts
                                    // as success; optString gives an empty value when the key is
                                    // missing, and a non-JSON reply is caught below, both skipping
                                    // the success branch.
                                    JSONObject jsonObject = new JSONObject(response);

                                    String code = jsonObject.optString("code");

                                    if (code.equalsIgnoreCase("200"))
                                    {
                                        Constants.uploadSuccess = true;
                                        Constants.uploadFinished = true;
                                        deleteDraftFile();

                                        if (Constants.mediaType.equals("IMAGE"))
                                        {
                                            ToastUtils.makeText(Upload_Service.this, "Your Image is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        } else if (Constants.mediaType.equals("AUDIO"))
                                        {
                                            ToastUtils.makeText(Upload_Service.this, "Your Audio is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            ToastUtils.makeText(Upload_Service.this, "Your Video is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                // Runs for success and failure alike: removes the notification,
                                // stops the service, then sends both broadcasts so receivers can
                                // refresh either way.
                                stopForeground(true);
                                stopSelf();
                                sendBroadcast(new Intent("uploadVideo"));
                                sendBroadcast(new Intent("newVideo"));
                            }
                        });
                        uploadManager.addField("fb_id", Constants.userId);
                        // sound_id comes from Constants.selectedSoundId, and duet is always sent as
                        // "0" from this service.
                        uploadManager.addField("sound_id", Constants.selectedSoundId);
                        uploadManager.addField("description", description);
                        uploadManager.addField("privacy_type", privacyType);
                        uploadManager.addField("allow_comments", allowComment);
                        uploadManager.addField("allow_duet",allowDuet);
                        // The location text comes from Post_Video_A.locationText, not from the
                        // address geocoded by this service.
                        uploadManager.addField("v_location", Post_Video_A.locationText);
                        uploadManager.addField("duet","0");
                        uploadManager.addField("category",selectedCategory);

                        // "IMAGE" sends the image as "uploaded_file", "AUDIO" sends the image as
                        // "image_file" plus the mp3 as "audio_file", and anything else sends the
                        // video as "uploaded_file"; each name is a new AppUtils.generateFileName()
                        // plus its extension.
                        if (Constants.mediaType.equals("IMAGE"))
                        {
                            Log.d("File", "run: " + imageUri);
                            uploadManager.addImageFile("uploaded_file", imageUri, AppUtils.generateFileName() + ".jpg");

                        } else if (Constants.mediaType.equals("AUDIO"))
                        {
                            Log.d("File", "run: " + imageUri);
                            Log.d("File", "run: " + mp3File);
                            uploadManager.addImageFile("image_file", imageUri, AppUtils.generateFileName() + ".jpg");
                            uploadManager.addAudioFile("audio_file", mp3File, AppUtils.generateFileName() + ".mp3");

                        }
                        else
                        {
                            Log.d("File", "run: " + videoUri);
                            uploadManager.addVideoFile("uploaded_file", videoUri, AppUtils.generateFileName() + ".mp4");
                        }
                        uploadManager.startUpload();
                    }
                });
            }
            else if("stopservice".equals(intent.getAction()))
            {
                stopForeground(true);
                stopSelf();
            }
        }
        return startCommandResult;
    }

    @Override
    public void onLocationChanged(@NonNull Location location)
    {
        // Uses the device's default locale, so the address lines come back in that locale's
        // language.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try
        {

            // Asks for at most one result; an IOException, for example when the geocoding service
            // is unreachable, is ignored and address keeps its last value.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addresses != null && addresses.size() > 0)
            {
                Address fetchedAddress = addresses.get(0);
                StringBuilder strAddress = new StringBuilder();

                // getMaxAddressLineIndex is inclusive and is -1 when there are no lines, hence the
                // <=; lines are joined with no separator, so "Line A" and "Line B" become "Line
                // ALine B".
                for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++)
                {
                    strAddress.append(fetchedAddress.getAddressLine(i));
                }
                address = strAddress.toString();
            }
        }
        catch (IOException e) {
        }
    }

    /**
     * Required by LocationListener; status and provider changes are not used, only
     * onLocationChanged does work.
     */
    @Override
    public void onStatusChanged(java.lang.String s, int i, android.os.Bundle bundle)
    {
    }

    @Override
    public void onProviderEnabled(String s)
    {

    }

    @Override
    public void onProviderDisabled(String s)
    {

    }
}
