/*
 * Collects a caption, privacy setting, comment and duet switches, a category and a
 * reverse-geocoded address for a recorded media file, then sends them with the file through
 * UploadManager as one upload. onCreate wires the views, asks for location permission, connects a
 * Google API client for a location-settings check, requests one location fix per provider and
 * binds Upload_Service, which takes this activity as its upload listener. Typing a word containing
 * "#" swaps the details panel for a hashtag list filled from a server query, and tapping a
 * suggestion replaces that last word. The shared Constants.mediaType picks both the labels and the
 * file parts sent, and a "200" reply deletes the draft before the main menu opens one second
 * later.
 */
package com.selmerio.live.Video_Recording;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Services.Upload_Service;

import app.creators.ToastUtils;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;
import app.common.UploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, location, Google API and upload listener, so the buttons, category rows,
 * provider fixes and connection callbacks all land in methods of this one instance.
 */
public class Post_Video_A extends AppCompatActivity implements listeners.UploadListener, View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    ImageView videoThumbnail;
    EditText descriptionEdit;
    RecyclerView hashtagRecycler;
    LinearLayout informationLayout, hashtagLayout;
    ProgressBar progressBar;
    /**
     * videoPath is the filtered video under the app folder and feeds the thumbnail, the draft copy
     * and the video upload; draftFile comes from the "draft_file" extra and stays null when the
     * activity was not opened from a draft.
     */
    String videoPath, draftFile;
    TextView privacyText;
    Switch commentSwitch, duetSwitch;

    ArrayList<HashtagItem> hashtags;
    HashtagAdapter hashtagAdapter;
    /**
     * Filled by onLocationChanged and sent as "v_location"; it stays "" until an address is found,
     * and because it is static an address from an earlier instance of this activity persists until
     * a new one replaces it.
     */
    public static String locationText = "";
    TextView detailText, descText, categoryText;
    protected LocationManager locationManager;
    LocationRequest locationRequest;
    PendingResult<LocationSettingsResult> pendingResult;
    GoogleApiClient apiClient;

    LinearLayout angryLayout, loveLayout, foodLayout, sadLayout, funnyLayout, filmyLayout, studyLayout, poemLayout, quotesLayout;
    /**
     * Sent as-is in the "category" field, so it is "" unless a category row was tapped.
     */
    String category = "";
    String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Must match the "case 1" branch of onRequestPermissionsResult, or a granted permission never
     * restarts location updates.
     */
    int permissionRequestCode = 1;

    Upload_Service uploadService;
    /**
     * On connect, takes the service from the binder and registers this activity as its upload
     * listener; disconnect does nothing, so uploadService keeps its last reference.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Upload_Service.UploadBinder UB = (Upload_Service.UploadBinder) service;
            uploadService = UB.getService();
            uploadService.setUploadListener(Post_Video_A.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Views used by callbacks are looked up here before any user input can reach those callbacks;
     * the location and service steps are asynchronous and finish later in their own callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        getWindow().setStatusBarColor(
                getResources().getColor(R.color.color_theme_bg, getTheme()));

        hashtags = new ArrayList<>();
        hashtagRecycler = findViewById(R.id.hashtag_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        hashtagRecycler.setLayoutManager(llm);
        hashtagRecycler.setHasFixedSize(true);
        progressBar = findViewById(R.id.p_bar);
        hashtagAdapter = new HashtagAdapter(this, hashtags, new HashtagAdapter.OnHashtagClickListener() {
            @Override
            public void onHashtagClick(View v, HashtagItem item, int position) {
                // Replaces the last space-separated word with the tapped tag and adds a space;
                // with tag "dance", "fun #da" becomes "fun dance ", and the trailing space makes
                // afterTextChanged switch back to the details panel.
                String des = descriptionEdit.getText().toString();
                String[] splitDes = des.split(" ");
                String startStr = splitDes[(splitDes.length - 1)];
                String selectedText = item.tag;
                des.replace(startStr, selectedText);
                StringBuilder text = new StringBuilder(des);
                // lastIndexOf targets the final word even when an earlier word is identical: in
                // "#a #a" it returns 3, so only the second "#a" changes.
                int stIndex = text.lastIndexOf(startStr);
                int enIndex = stIndex + startStr.length();
                text.replace(stIndex, enIndex, selectedText);
                descriptionEdit.setText(text + " ");
                // Moves the cursor to the end, after the added space, so typing continues after
                // the inserted tag.
                descriptionEdit.setSelection(descriptionEdit.getText().length());
            }
        });
        hashtagRecycler.setAdapter(hashtagAdapter);
        // The list is still empty here; parseHashtags fills it once a keyword query answers.
        hashtagAdapter.notifyDataSetChanged();

        Intent intent = getIntent();
        if (intent != null) {
            draftFile = intent.getStringExtra("draft_file");
        }

        // The permission request is asynchronous, so startLocationUpdates below returns early on
        // first launch and is called again from onRequestPermissionsResult once access is granted.
        requestLocationPermissions();
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connecting is asynchronous; onConnected runs the location-settings check once the client
        // is ready.
        apiClient.connect();
        startLocationUpdates();
        // BIND_AUTO_CREATE starts the service if it is not running; the matching unbind is in
        // onDestroy.
        bindService(new Intent(this, Upload_Service.class), serviceConnection, Context.BIND_AUTO_CREATE);

        videoPath = AppUtils.getAppFolder(Post_Video_A.this)+ Constants.filteredVideoPath;
        videoThumbnail = findViewById(R.id.video_thumbnail);
        angryLayout = findViewById(R.id.angry_view);
        loveLayout = findViewById(R.id.love_view);
        foodLayout = findViewById(R.id.food_view);
        sadLayout = findViewById(R.id.sad_view);
        funnyLayout = findViewById(R.id.funny_view);
        filmyLayout = findViewById(R.id.filmy_view);
        studyLayout = findViewById(R.id.study_view);
        poemLayout = findViewById(R.id.poem_view);
        quotesLayout = findViewById(R.id.quotes_view);
        angryLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        foodLayout.setOnClickListener(this);
        sadLayout.setOnClickListener(this);
        funnyLayout.setOnClickListener(this);
        filmyLayout.setOnClickListener(this);
        studyLayout.setOnClickListener(this);
        poemLayout.setOnClickListener(this);
        quotesLayout.setOnClickListener(this);
        descriptionEdit = findViewById(R.id.description_edit);
        informationLayout = findViewById(R.id.information_layout);
        hashtagLayout = findViewById(R.id.recyclerView_layout);

        // createVideoThumbnail returns null when no frame can be read from videoPath, in which
        // case the image view keeps its default and no thumbnail is stored.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bmp != null){
            videoThumbnail.setImageBitmap(bmp);
            // Stores the thumbnail as Base64 under "uploading_video_thumb" with a synchronous
            // commit, and only when the shared preferences are set.
            if (Constants.prefs != null)
                Constants.prefs.edit().putString("uploading_video_thumb",AppUtils.bitmapToBase64(this,bmp)).commit();
        }

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // split(" ") drops trailing empty strings, so for "hi #fo " the last element is
                // still "#fo"; the endsWith check below is what tells the cases apart.
                String des = editable.toString();
                String[] splitDes = des.split(" ");

                // a text made only of spaces splits into no words
                String startStr = splitDes.length > 0 ? splitDes[(splitDes.length - 1)] : "";
                // Suggestions show only while the last word contains "#" and no space follows it:
                // "hi #fo" shows them, while "hi #fo " and "hi fo" return to the details panel.
                if (startStr.contains("#") && !editable.toString().endsWith(" ")) {
                    informationLayout.setVisibility(View.GONE);
                    hashtagLayout.setVisibility(View.VISIBLE);
                    // A lone "#" opens the suggestion panel but sends no query, since there is no
                    // keyword yet.
                    if (startStr.length() > 1) {
                        StringBuilder StringBuilder = new StringBuilder(startStr);
                        // Drops the word's first character, so "#fo" is sent as keyword "fo".
                        StringBuilder.deleteCharAt(0);
                        String newStr = StringBuilder.toString();
                        // The progress bar is hidden again in parseHashtags when the reply
                        // arrives.
                        progressBar.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("keyword", newStr);
                            // Every qualifying edit sends its own request, and each reply clears
                            // and refills the shared list.
                            ApiClient.post(Post_Video_A.this, "https://node.videoapp.example/api/getHashtagList", jsonObject, new ApiCallback2() {
                                @Override
                                public void onResponse(String tag) {
                                    Log.d("call_api", "Call_Api_For_get_AwardWinner:Responce " + tag);
                                    onHashtagsResponse(Post_Video_A.this, tag);
                                }
                            });
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    informationLayout.setVisibility(View.VISIBLE);
                    hashtagLayout.setVisibility(View.GONE);
                }
            }
        });

        privacyText = findViewById(R.id.privcy_type_txt);
        commentSwitch = findViewById(R.id.comment_switch);
        duetSwitch = findViewById(R.id.duet_switch);
        detailText = findViewById(R.id.detail_text);
        descText = findViewById(R.id.desc_text);
        categoryText = findViewById(R.id.category_text);

        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.privacy_type_layout).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.upload_btn).setOnClickListener(this);
        findViewById(R.id.save_draft_btn).setOnClickListener(this);

        detailText = findViewById(R.id.detail_text);
        descText = findViewById(R.id.desc_text);
        categoryText = findViewById(R.id.category_text);

        // Any media type other than "IMAGE" or "AUDIO", including "CLIP", gets the video labels.
        if (Constants.mediaType.equals("IMAGE")) {
            detailText.setText("Image details");
            descText.setText("Image Description");
            categoryText.setText("Image Category");
        } else if (Constants.mediaType.equals("AUDIO")){
            detailText.setText("Audio details");
            descText.setText("Audio Description");
            categoryText.setText("Audio Category");
        } else {
            detailText.setText("Video details");
            descText.setText("Video Description");
            categoryText.setText("Video Category");
        }
    }

    /**
     * locationManager is always assigned here, because startLocationUpdates sets it before its
     * permission check, so removeUpdates can run even when permission was refused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        apiClient.disconnect();
        locationManager.removeUpdates(this);
    }


    /**
     * Does nothing when the activity was not opened from a draft; the result of delete is not
     * checked and any exception is swallowed.
     */
    public void deleteDraftFile() {
        try {
            if (draftFile != null) {
                File f = new File(draftFile);
                f.delete();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The high-accuracy request (30 s interval, 5 s fastest) is used only to check device location
     * settings; actual fixes come from LocationManager in startLocationUpdates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow keeps the settings dialog from offering a "never" choice when a resolution
        // is shown.
        locationSettingsRequestBuilder.setAlwaysShow(true);
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequestBuilder.build());
        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                // Only status code 6 starts a resolution; its result comes back as an activity
                // result with request code 199, and any other status is ignored.
                if (status.getStatusCode() == 6) {
                    try {
                        status.startResolutionForResult(Post_Video_A.this, 199);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Finishes the activity and plays a slide-out transition; the Goback button in onClick routes
     * here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Routes each registered view by id; both upload buttons share uploadVideo, and each category
     * row passes its own layout and category name to selectCategory.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Goback:
                onBackPressed();
                break;

            case R.id.save_draft_btn:
                saveDraft();
                break;

            case R.id.privacy_type_layout:
                // Toggles between the two labels; any text other than "Public" becomes "Public",
                // and the shown text is sent as "privacy_type".
                privacyText.setText(privacyText.getText().toString().equals("Public") ? "Private" : "Public");
                break;

            case R.id.upload_btn:
            case R.id.post_btn:
                Log.d("onClick", "onClick: " + Constants.mediaType.equals("IMAGE"));

                uploadVideo();
                break;
            case R.id.angry_view:
                selectCategory(angryLayout, "angry");
                break;
            case R.id.love_view:
                selectCategory(loveLayout, "love");
                break;
            case R.id.food_view:
                selectCategory(foodLayout, "food");
                break;
            case R.id.sad_view:
                selectCategory(sadLayout, "sad");
                break;
            case R.id.funny_view:
                selectCategory(funnyLayout, "funny");
                break;
            case R.id.filmy_view:
                selectCategory(filmyLayout, "filmy");
                break;
            case R.id.study_view:
                selectCategory(studyLayout, "study");
                break;
            case R.id.poem_view:
                selectCategory(poemLayout, "poem");
                break;
            case R.id.quotes_view:
                selectCategory(quotesLayout, "quotes");
                break;
        }
    }

    /**
     * Copies videoPath into the Draft folder under a generated ".mp4" name, toasts and opens the
     * main menu without finishing this activity; a missing source gives a failure toast, while an
     * IOException is only logged.
     */
    public void saveDraft() {
        File srcFIle = new File(videoPath);
        // The Draft folder is created when absent.
        File destFile = new File(AppUtils.getAppFolder(Post_Video_A.this) + ".HidedVideoApp/Draft/" + AppUtils.generateFileName() + ".mp4");
        destFile.getParentFile().mkdirs();
        try {
            if (srcFIle.exists()) {
                try (InputStream in = new FileInputStream(srcFIle);
                     OutputStream out = new FileOutputStream(destFile)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // read returns -1 at end of stream, so the loop stops there; the buffer moves
                    // 1 KB at a time and only the bytes actually read are written.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }

                ToastUtils.makeText(Post_Video_A.this,"File saved in Draft",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Post_Video_A.this, MainMenuActivity.class));
            }else {
                ToastUtils.makeText(Post_Video_A.this,"File failed to saved in Draft",Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The background thread at once posts its work back to the UI thread, so every view read and
     * the UploadManager setup run on the main thread.
     */
    public void uploadVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Post_Video_A.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback runs for every reply: only code "200", compared
                        // case-insensitively, sets the shared success flags, deletes the draft and
                        // shows a toast, but the broadcasts and navigation below run even on
                        // failed or unparsable replies.
                        UploadManager uploadManager = new UploadManager(Post_Video_A.this, new ApiCallback2() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("multipartresponse", "Responce: " + response.toString());
                                Log.d(Constants.logTag, response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.optString("code");
                                    if (code.equalsIgnoreCase("200")) {
                                        Constants.uploadSuccess = true;
                                        Constants.uploadFinished = true;
                                        deleteDraftFile();
                                        if (Constants.mediaType.equals("IMAGE")) {
                                            ToastUtils.makeText(Post_Video_A.this, "Your Image is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        } else if (Constants.mediaType.equals("AUDIO")) {
                                            ToastUtils.makeText(Post_Video_A.this, "Your Audio is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        } else if (Constants.mediaType.equals("CLIP")) {
                                            ToastUtils.makeText(Post_Video_A.this, "Your Clip is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        } else {
                                            ToastUtils.makeText(Post_Video_A.this, "Your Video is uploaded Successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Sends two plain-action broadcasts, "uploadVideo" and "newVideo",
                                // for receivers elsewhere in the app.
                                sendBroadcast(new Intent("uploadVideo"));
                                sendBroadcast(new Intent("newVideo"));

                                // The no-argument Handler binds to the looper of the thread
                                // running onResponse; after 1000 ms it opens the main menu and
                                // finishes this activity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Post_Video_A.this, MainMenuActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 1000);
                            }
                        });

                        // The user id and sound id come from shared Constants fields rather than
                        // from this screen.
                        uploadManager.addField("fb_id", Constants.userId);
                        uploadManager.addField("sound_id", Constants.selectedSoundId);
                        uploadManager.addField("description", descriptionEdit.getText().toString());
                        uploadManager.addField("privacy_type", privacyText.getText().toString());
                        // allow_comments is sent as "true"/"false", while allow_duet below is sent
                        // as "1"/"0".
                        uploadManager.addField("allow_comments", commentSwitch.isChecked() ? "true" : "false");
                        if (duetSwitch.isChecked()) {
                            uploadManager.addField("allow_duet", "1");
                        } else {
                            uploadManager.addField("allow_duet", "0");
                        }
                        uploadManager.addField("v_location", locationText);
                        // duet is always "0" for posts made here.
                        uploadManager.addField("duet", "0");
                        uploadManager.addField("category", category);

                        // IMAGE sends the selected image as "uploaded_file"; AUDIO sends a cover
                        // image as "image_file" and the audio as "audio_file"; every other type
                        // sends videoPath as "uploaded_file".
                        if (Constants.mediaType.equals("IMAGE")) {
                            uploadManager.addImageFile("uploaded_file", AppUtils.getAppFolder(Post_Video_A.this)+ Constants.selectedImagePath, AppUtils.generateFileName() + ".jpg");
                        } else if (Constants.mediaType.equals("AUDIO")){
                            uploadManager.addImageFile("image_file", AppUtils.getAppFolder(Post_Video_A.this)+ Constants.coverImagePath, AppUtils.generateFileName() + ".jpg");
                            uploadManager.addAudioFile("audio_file", AppUtils.getAppFolder(Post_Video_A.this)+ Constants.audioFilePath, AppUtils.generateFileName() + ".mp3");
                        } else {
                            Log.d("File", "run: " + videoPath);
                            uploadManager.addVideoFile("uploaded_file", videoPath, AppUtils.generateFileName() + ".mp4");
                        }

                        Log.d("request_data", "run: " + uploadManager.toString());
                        Log.d("request_data", "run: " + Constants.selectedSoundId);
                        Log.d("request_data", "run: " + Constants.selectedSoundId);



                        // Starts the upload only after all fields and file parts have been added;
                        // the reply arrives in the ApiCallback2 above.
                        uploadManager.startUpload();
                    }
                });
            }
        }).start();
    }

    /**
     * Static entry point that forwards a hashtag reply to the given activity's parseHashtags.
     */
    static void onHashtagsResponse(Post_Video_A activity, String response) {
        activity.parseHashtags(response);
    }

    /**
     * Clears the list and hides the progress bar before parsing, so a non-"200" or unparsable
     * reply leaves an empty list with the suggestion panel still shown.
     */
    private void parseHashtags(String response) {
        hashtags.clear();
        hashtagAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            if (code.equals("200")) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    hashtags.add(new HashtagItem(dataArray.getString(i)));
                }
                // A "200" reply with an empty "data" array switches back to the details panel.
                if (hashtags.isEmpty()) {
                    informationLayout.setVisibility(View.VISIBLE);
                    hashtagLayout.setVisibility(View.GONE);
                }
                hashtagAdapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * locationManager is assigned before the permission check, so onDestroy can use it; the method
     * returns when neither fine nor coarse location is granted.
     */
    public void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // One fix from each of the GPS and network providers reaches onLocationChanged and
        // triggers a geocode lookup.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
    }

    /**
     * Reverse-geocodes at most one address and joins all its lines with no separator, so lines "1
     * Main St" and "Springfield" give "1 Main StSpringfield". The later of the two provider fixes
     * overwrites the earlier result, and an IOException leaves locationText unchanged.
     */
    @Override
    public void onLocationChanged(Location location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder addressText = new StringBuilder();
                // getMaxAddressLineIndex returns -1 when the address has no lines, so the loop is
                // skipped and locationText becomes "".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressText.append(address.getAddressLine(i));
                }
                locationText = addressText.toString();
            }

        } catch (IOException e) {
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Used to check whether the given permission has been granted.
     *
     * @param context     Current user interface context.
     * @param permissions Permissions needed to be validated.
     * @return true if every permission is granted, or if context or permissions is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first denied permission; an empty array passes the loop and returns true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Used to request the permissions.
     */
    public void requestLocationPermissions() {
        // Asks for both coarse and fine location together, and only when at least one of them is
        // missing.
        if (!hasPermissions(this, locationPermissions)) {
            ActivityCompat.requestPermissions(this, locationPermissions, permissionRequestCode);
        }
    }

    /**
     * Only grantResults[0] is checked, which is coarse location given the order of
     * locationPermissions; startLocationUpdates then continues if either permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
                break;
        }
    }

    /**
     * Keeps one selection: stores the category name, clears all nine row backgrounds and
     * highlights only the tapped row, so a later tap replaces the earlier choice.
     */
    public void selectCategory(LinearLayout layout, String string) {
        category = string;
        angryLayout.setBackground(null);
        loveLayout.setBackground(null);
        foodLayout.setBackground(null);
        sadLayout.setBackground(null);
        funnyLayout.setBackground(null);
        filmyLayout.setBackground(null);
        studyLayout.setBackground(null);
        poemLayout.setBackground(null);
        quotesLayout.setBackground(null);
        layout.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_blue));
    }
}
