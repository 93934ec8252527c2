/*
 * Holds app-wide mutable state as public static fields: the preferences handle, the signed-in
 * user, flags, screen size, date formats, preference key names, recording limits in milliseconds,
 * relative paths of working media files and report/block endpoint URLs. Almost none are final, so
 * any class can overwrite them, and the values last only as long as the process. UploadManager
 * reads mediaType to choose its upload endpoint.
 */
package app.common;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {
    /**
     * Has no initializer, so it stays null until some other class assigns it.
     */
    public static SharedPreferences prefs;
    public static String appTag;
    /** The signed-in user: u_id, u_name and u_pic of the prefs. */
    public static String userId, userName, userPic;
    public static String languageKey = "language";
    public static boolean hasNewUpdates, pageVisible, refreshPending, needsReload, isLoginRequested;
    /** Set on sign-in and upload; nothing reads them. */
    public static boolean isLoggedIn, isSessionActive, isUserActive, isRegistered, isReady, isProfileReady,
            isSyncDone, isProfileSet, isSettingsSet, isFeedReady, isProfileComplete, isSetupDone, isVerified;
    public static boolean uploadSuccess, uploadFinished;
    public static String cacheFolderName;
    public static String tempFolderName;
    public static String defaultVideoName;
    /** The screen's size in pixels, set by MainMenuActivity. */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * The pattern gives day-month-year, 24-hour time, then a numeric zone offset such as +0000.
     * SimpleDateFormat is not thread-safe, so this shared instance should be used from one thread
     * at a time.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ssZZ", Locale.ENGLISH);
    /**
     * Same pattern as dateTimeFormat but a separate instance, so the two can be used
     * independently.
     */
    public static final SimpleDateFormat dateTimeFormatAlt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ssZZ", Locale.ENGLISH);


    public static String chatSource = "chatroom";
    public static String isFirstTimeKey = "isFirstTime";
    public static String valueKey = "value";

    public static String notificationCountKey = "count";
    public static String isMobileNumberAddedKey = "isMobileNumberAdded";
    public static String ratingKey = "rating";

    /**
     * 60000 ms is one minute. Both limits start equal, and only maxRecordingMs is named as the
     * current value.
     */
    public static int defaultMaxRecordingMs = 60000;
    public static int maxRecordingMs = 60000;

    /**
     * 900000 ms is fifteen minutes, 5000 ms is five seconds and 60000 ms is one minute.
     */
    public static int longIntervalMs = 900000;
    public static int minRecordingMs = 5000;
    public static int refreshIntervalMs = 60000;

    /**
     * The paths are relative and must be joined to a base directory before use. The leading dot
     * marks a hidden folder on Unix-like file systems, while outputAudioPath and outputAudioPath2
     * sit in a folder without the dot.
     */
    public static String feedbackAttachmentPath = ".HidedVideoApp/my_feedback_attachment.jpg";
    public static String outputVideoPath = ".HidedVideoApp/output.mp4";
    public static String outputVideoPath2 = ".HidedVideoApp/output2.mp4";

    public static String outputVideoPath3 = ".HidedVideoApp/output3.mp4";
    public static String outputVideoPath4 = ".HidedVideoApp/output4.mp4";
    public static String outputVideoPath5 = ".HidedVideoApp/output5.mp4";
    public static String filteredVideoPath = ".HidedVideoApp/output-filtered.mp4";
    public static String trimmedVideoPath = ".HidedVideoApp/gallery_trimed_video.mp4";
    public static String resizedVideoPath = ".HidedVideoApp/gallery_resize_video.mp4";

    public static String trimmedAudioPath = ".HidedVideoApp/gallery_trimed_video.mp3";
    public static String resizedAudioPath = ".HidedVideoApp/gallery_resize_video.mp3";
    public static String coverImagePath = ".HidedVideoApp/mycoverimage.jpg";
    public static String selectedImagePath = ".HidedVideoApp/myselected.jpg";
    public static String outputAudioPath = "VideoApp/output.mp3";
    public static String outputAudioPath2 = "VideoApp/output2.mp3";
    public static String tempVideoPath = ".HidedVideoApp/temp.mp4";
    public static String audioFilePath = ".HidedVideoApp/my_audio_file.mp3";
    public static String frontCameraVideoPath = ".HidedVideoApp/output_frontcamera.mp4";

    public static String logTag = "videoapp_";
    public static String selectedSoundId = "";
    public static boolean isOfflineMode = false;
    public static boolean isDebugMode = false;
    public static boolean isTestMode = false;
    public static boolean isPremiumUser = false;

    public static String giphyApiKey = "giphy_api_key_here";


    /**
     * UploadManager branches on this value: "IMAGE", "AUDIO" and "CLIP" pick their own endpoints,
     * and anything else, including this empty default, goes to the video upload.
     */
    public static String mediaType = "";


    /**
     * These are full URLs, not paths relative to ApiClient2's base URL.
     */
    public static String reportVideoUrl="https://node.videoapp.example/api/reportVideo";
    public static String reportUserUrl = "https://node.videoapp.example/api/reportUser";
    public static String blockUserUrl = "https://node.videoapp.example/api/block_user";
    public static String removeFromBlockUrl = "https://node.videoapp.example/api/removeFromBlock";
    public static String getBlockListUrl = "https://node.videoapp.example/api/getListOfBlock";
}
