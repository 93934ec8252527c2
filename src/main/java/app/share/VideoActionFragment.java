/*
 * Offers a dialog of actions on a video, clip, image or user profile: save, copy link, delete,
 * report, block, and share to another app or to an in-app messaging screen. onCreateView reads the
 * item ids, content type and source screen from the arguments and shows or hides rows to match.
 * One second later, loadShareApps fills a five-column grid with the apps that accept plain-text
 * shares. Every share and copy path first asks for a short dynamic link built from the content
 * type and id, and acts only inside that request's completion callback. Save and delete are not
 * carried out here: they are handed to the BundleCallback as an "action" bundle after the dialog
 * is dismissed.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.base.BaseDialogFragment;
import com.selmerio.live.R;
import app.common.ApiCallback;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.contest.ReportFragment;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import app.messaging.MessagingFragment;
import app.eltanor.DynamicLinkUris;
import app.eltanor.FirebaseDynamicLinks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActionFragment extends BaseDialogFragment implements View.OnClickListener {
    View rootView;
    Context context;

    RecyclerView appsRecyclerView;
    AppShareAdapter appsAdapter;
    /**
     * Optional item from the "data" argument. It is read for allowDownload and by the per-type
     * share senders.
     */
    VideoItem videoData;
    /**
     * Receives the "save" and "delete" bundles; each use checks for null first.
     */
    BundleCallback actionListener;
    /**
     * Filled from the arguments in onCreateView. contentType is compared case-insensitively
     * against video, clip, image and user, and sourceScreen picks the container that the messaging
     * screen replaces.
     */
    String videoId, userId, contentType, sourceScreen;
    ProgressBar progressBar;
    ImageView blockIcon;
    TextView blockText;
    /**
     * Sets the id and listener directly. onCreateView still overwrites videoId from the arguments
     * whenever a bundle is present.
     */
    @SuppressLint("ValidFragment")
    public VideoActionFragment(String videoId, BundleCallback actionListener) {
        this.videoId = videoId;
        this.actionListener = actionListener;
    }

    /**
     * No-argument form the framework uses to recreate the fragment; all data then comes from the
     * arguments.
     */
    public VideoActionFragment(){

    }

    /**
     * Public and static, so it outlives the dismissed dialog. openTargetScreen stores the most
     * recently generated share text here.
     */
    public static String shareText = "";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_action_new, container, false);
        context = getContext();
        Bundle myBundle = getArguments();
        if (myBundle != null) {
            try {
                // A missing or wrongly typed "data" entry leaves videoData null instead of failing
                // view creation.
                videoData = (VideoItem) myBundle.getSerializable("data");
            } catch (Exception e) {
            }
            // These replace any value from the constructor, with null when a key is absent.
            videoId = myBundle.getString("video_id");
            userId = myBundle.getString("user_id");
            contentType = myBundle.getString("type");
            sourceScreen= myBundle.getString("from");
        }
        progressBar=(ProgressBar)rootView.findViewById(R.id.progress_bar);

        blockIcon=(ImageView)rootView.findViewById(R.id.blockiv);
        blockText=(TextView)rootView.findViewById(R.id.blocktv);
        rootView.findViewById(R.id.save_video_layout).setOnClickListener(this);
        rootView.findViewById(R.id.copy_layout).setOnClickListener(this);
        rootView.findViewById(R.id.delete_layout).setOnClickListener(this);
        rootView.findViewById(R.id.report_layout).setOnClickListener(this);
        rootView.findViewById(R.id.hh_layout).setOnClickListener(this);
        rootView.findViewById(R.id.block_layout).setOnClickListener(this);

        // Delete is offered only when the item's owner id equals the signed-in user's id stored
        // under "u_id". A null userId hides it.
        if (userId!=null&&userId.equals(Constants.prefs.getString("u_id", ""))) {
            rootView.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
        }

        // Profiles offer neither delete nor save but do offer block. This runs after the owner
        // check and overrides it.
        if(contentType.equalsIgnoreCase("user")){
            rootView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.save_video_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.block_layout).setVisibility(View.VISIBLE);
        }

        // An allowDownload of "0" hides save even for the owner. When videoData is null, save
        // stays as set above.
        if(videoData!=null&&"0".equalsIgnoreCase(videoData.allowDownload)){
            rootView.findViewById(R.id.save_video_layout).setVisibility(View.GONE);
        }

        // The share grid is built one second after the view is created. loadShareApps relies on
        // rootView already being inflated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShareApps();
            }
        },1000);


        return rootView;
    }

    /**
     * Sets up the grid on the calling thread, then resolves share targets on a worker thread and
     * hands the finished adapter back to the UI thread.
     */
    public void loadShareApps() {
        appsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        // Five columns per row, so twelve apps plus the placeholder fill two full rows and three
        // cells of a third.
        GridLayoutManager manager2 = new GridLayoutManager(context, 5);
        appsRecyclerView.setLayoutManager(manager2);
        appsRecyclerView.setHasFixedSize(false);

        // Only the package query runs off the main thread. Setting the adapter and hiding the
        // progress bar are posted back, because views may be touched only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageManager pm = getActivity().getPackageManager();
                    // This probe intent matches every activity that accepts ACTION_SEND of plain
                    // text. Extras play no part in intent resolution, so the extra does not change
                    // which apps are returned.
                    final Intent smsintent = new Intent(Intent.ACTION_SEND);
                    smsintent.setType("text/plain");
                    smsintent.putExtra(Intent.EXTRA_TEXT, "https://google.com");
                    final List<ResolveInfo> apps = pm.queryIntentActivities(smsintent, 0);
                    // Removes only the first activity whose class name contains the clipboard
                    // activity name. Breaking right after the removal keeps the loop from reading
                    // indexes that have just shifted.
                    for (int i = 0; i < apps.size(); i++) {
                        if (apps.get(i).activityInfo.name.contains("SendTextToClipboardActivity")) {
                            apps.remove(i);
                            break;
                        }
                    }
                    // Sorting by display label happens before the placeholder is appended, which
                    // keeps the placeholder last whatever its label would be.
                    Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

                    // placeholder entry for the in-app share target, always last
                    ResolveInfo ri = new ResolveInfo();
                    // The adapter draws and handles the last position as the in-app target, so
                    // this entry must stay last and nothing may be added after it.
                    apps.add(ri);
                    appsAdapter = new AppShareAdapter(context, apps, new AppShareAdapter.OnAppClickListener() {
                        @Override
                        public void onItemClick(int position, ResolveInfo item, View view) {
                            // With twelve real apps the list holds thirteen entries: position 12
                            // opens the messaging screen, and positions 0 to 11 go to
                            // onAppSelected.
                            if (position == apps.size() - 1) {
                                openTargetScreen();
                            } else {
                                onAppSelected(item);
                            }
                        }
                    });
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appsRecyclerView.setAdapter(appsAdapter);
                           progressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Routes the chosen app's package to the sender for the current content type; any other type
     * does nothing. Each sender is given an empty video path, so no file stream is attached.
     */
    public void onAppSelected(ResolveInfo item) {
        try {
            ActivityInfo activity = item.activityInfo;

            // The full component is passed on only for profiles, which target the exact activity
            // rather than the whole package.
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            Log.d("name", "Open_App: " + name);
            Log.d("name", "pkg name: " + activity.applicationInfo.packageName);
            if (contentType.equalsIgnoreCase("video")) {
                shareVideoToApp("", activity.applicationInfo.packageName);
            } else if (contentType.equalsIgnoreCase("clip")) {
                shareClipToApp("", activity.applicationInfo.packageName);
            } else if (contentType.equalsIgnoreCase("image")) {
                shareImageToApp("", activity.applicationInfo.packageName);
            } else if (contentType.equalsIgnoreCase("user")) {
                shareProfileToApp(activity.applicationInfo.packageName, name);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a loader and requests a short link for route video-<videoId>. When the request
     * completes it hides the loader and, on success only, sends the link to pkgName. A failed link
     * sends nothing and shows no message. An exception thrown before the callback is registered
     * hides the loader and shows the exception in a toast.
     */
    public void shareVideoToApp(String videoPath, String pkgName) {

        try {
            AppUtils.showLoader(context,false,false);
            Log.d("path", "shareVideoWhatsApp: " + videoPath);
            String fileName=videoData.videoId;
            Log.d("path", "shareVideoWhatsApp1: " + videoPath);
            // Built from the path in every case, but attached below only when the path is not
            // empty.
            Uri uri = Uri.fromFile(new File(videoPath));
            Log.d("path", "shareVideoWhatsApp2: " + videoPath);
            // The route joins the content type and id with a dash; for example, videoId 42 gives
            // video-42.
            String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=video-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
            FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                @Override
                public void onComplete(Task<DynamicLinkUris> task) {

                    AppUtils.hideLoader();
                    // A failed task yields an empty link, though only the success branch uses it.
                    String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                    if (task.isSuccessful()) {
                        Intent share = new Intent(Intent.ACTION_SEND);

                        // The wildcard type lets the target accept a stream, when there is a
                        // file, and text in one intent.
                        share.setType("*/*");
                        // setPackage limits resolution to the chosen app's activities instead of
                        // every app that handles the share.
                        share.setPackage(pkgName);
                        // Lets the receiving app read the stream URI when one is attached.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                        // With the empty path from onAppSelected this is skipped, so only the
                        // subject and link text are sent.
                        if (!videoPath.isEmpty()) share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Check out this video");
                        share.putExtra(Intent.EXTRA_TEXT, "Tap Here To Watch Awesome Video:\n " + link);
                        Log.d("path", "shareVideoWhatsApp3: " + videoPath);
                        startActivity(share);

                    }
                }
            });
            Log.d("path", "shareVideoWhatsApp4: " + videoPath);
        } catch (Exception e) {
            AppUtils.hideLoader();
            Log.d("path", "shareVideoWhatsApp5: " + videoPath);
            Log.d("path", "shareVideoWhatsApp5: " + e.toString());
            ToastUtils.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow as shareVideoToApp, with route clip-<videoId> and a plain-text share. No stream is
     * attached whatever videoPath holds.
     */
    public void shareClipToApp(String videoPath, String pkgName) {

        try {
            AppUtils.showLoader(context,false,false);
            Log.d("path", "shareVideoWhatsApp: " + videoPath);
            String fileName=videoData.videoId;
            Log.d("path", "shareVideoWhatsApp1: " + videoPath);
            Log.d("path", "shareVideoWhatsApp2: " + videoPath);
            String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=clip-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
            FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                @Override
                public void onComplete(Task<DynamicLinkUris> task) {

                    AppUtils.hideLoader();
                    String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                    if (task.isSuccessful()) {
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("text/plain");
                        share.setPackage(pkgName);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Check out this clip");
                        share.putExtra(Intent.EXTRA_TEXT, "Tap Here To Watch Awesome Clip:\n " + link);
                        Log.d("path", "shareVideoWhatsApp3: " + videoPath);
                        startActivity(share);

                    }
                }
            });
            Log.d("path", "shareVideoWhatsApp4: " + videoPath);
        } catch (Exception e) {
            AppUtils.hideLoader();
            Log.d("path", "shareVideoWhatsApp5: " + videoPath);
            Log.d("path", "shareVideoWhatsApp5: " + e.toString());
            ToastUtils.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow with route image-<videoId>. The subject line is the same one the clip sender uses.
     */
    public void shareImageToApp(String videoPath, String pkgName) {

        try {
            AppUtils.showLoader(context,false,false);
            Log.d("path", "shareVideoWhatsApp: " + videoPath);
            String fileName=videoData.videoId;
            Log.d("path", "shareVideoWhatsApp1: " + videoPath);
            Log.d("path", "shareVideoWhatsApp2: " + videoPath);
            String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=image-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
            FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                @Override
                public void onComplete(Task<DynamicLinkUris> task) {

                    AppUtils.hideLoader();
                    String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                    if (task.isSuccessful()) {
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("text/plain");
                        share.setPackage(pkgName);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Check out this clip");
                        share.putExtra(Intent.EXTRA_TEXT, "Tap Here To Watch Awesome Image:\n " + link);
                        Log.d("path", "shareVideoWhatsApp3: " + videoPath);
                        startActivity(share);
                    }
                }
            });
            Log.d("path", "shareVideoWhatsApp4: " + videoPath);
        } catch (Exception e) {
            AppUtils.hideLoader();
            Log.d("path", "shareVideoWhatsApp5: " + videoPath);
            Log.d("path", "shareVideoWhatsApp5: " + e.toString());
            ToastUtils.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shares a profile link built from userId rather than videoId. Unlike the other senders, it
     * targets the tapped activity by ComponentName and shows a toast when the link cannot be made.
     */
    public void shareProfileToApp(String pkgName, ComponentName compName) {
        AppUtils.showLoader(context,false,false);
        String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=profile-"+userId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
        FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
            @Override
            public void onComplete(Task<DynamicLinkUris> task) {
                AppUtils.hideLoader();
                String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                if (task.isSuccessful()) {
                    Log.d("link ", "" + task.getResult().getShortLink());

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(compName);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Here's ZORBIX profile:  \n\n" + link);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this profile");
                    sendIntent.setType("text/plain");
                    // setComponent names the exact activity the user tapped, so the intent goes
                    // straight to it without resolution.
                    sendIntent.setComponent(compName);

                    context.startActivity(sendIntent);
                } else {
                    ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dismisses the dialog, starts a short-link request for the current content and, without
     * waiting for it, opens MessagingFragment. shareText is set from the request's callback, which
     * can run after the transaction below is committed. On failure shareText keeps its previous
     * value and a toast is shown. Every type other than video, clip or image, including user,
     * builds a profile link from userId.
     */
    public void openTargetScreen() {
        dismiss();

        if (contentType.equalsIgnoreCase("video")) {
            String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=video-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
            FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                @Override
                public void onComplete(Task<DynamicLinkUris> task) {
                    String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                    if (task.isSuccessful()) {
                        shareText = "Tap Here To Watch Awesome Video: " + link;

                    } else {
                        ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (contentType.equalsIgnoreCase("clip") || contentType.equalsIgnoreCase("image")) {
            // Lower-casing keeps the route in one form; for example, a type of "Image" with id 42
            // becomes image-42.
            String url = "https://links.zorbix.example/?link=http://zorbix.example/?route="+contentType.toLowerCase()+"-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
            FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                @Override
                public void onComplete(Task<DynamicLinkUris> task) {
                    String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                    if (task.isSuccessful()) {
                        shareText = "Tap Here To Watch Awesome Video: " + link;

                    } else {
                        ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {

            String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=profile-"+userId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
            FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                @Override
                public void onComplete(Task<DynamicLinkUris> task) {
                    String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                    if (task.isSuccessful()) {
                        shareText = "Here's ZORBIX profile: " + link;
                    } else {
                        ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Added to the back stack, so Back pops this replacement and restores the fragment it
        // replaced.
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        t.addToBackStack(null);
        // Matched case-insensitively: "home" replaces the main menu container, "watchclip" the
        // clip container, and any other value the video container.
        if(sourceScreen.equalsIgnoreCase("home")){
            t.replace(R.id.MainMenuFragment, new MessagingFragment(sourceScreen)).commit();
        } else if(sourceScreen.equalsIgnoreCase("watchclip")){
            t.replace(R.id.WatchClip_F, new MessagingFragment(sourceScreen)).commit();
        } else {
            t.replace(R.id.WatchVideo_F, new MessagingFragment(sourceScreen)).commit();
        }
    }

    /**
     * Save and delete report back to actionListener after dismissing. Copy builds a link and puts
     * it on the clipboard, the messaging row reuses openTargetScreen, and report and block are
     * handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_video_layout:
                // Save proceeds only when AppUtils.checkPermissions returns true. Otherwise the
                // tap does nothing here and the dialog stays open.
                if(AppUtils.checkPermissions(getActivity())){
                Bundle bl = new Bundle();
                bl.putString("action", "save");
                dismiss();
                if (actionListener != null) actionListener.onResult(bl);}
                break;
            case R.id.copy_layout:

                // Each copy branch builds the same route as the matching share method and copies
                // the short link to the clipboard only on success. The confirming toast names the
                // content type.
                if (contentType.equalsIgnoreCase("video")) {
                    String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=video-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
                    FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                        @Override
                        public void onComplete(Task<DynamicLinkUris> task) {
                            String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                            if (task.isSuccessful()) {
                                Log.d("link ", "" + task.getResult().getShortLink());
                                String txt = link;
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", txt);
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.makeText(context, "Video link copied in clipboard", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (contentType.equalsIgnoreCase("clip")) {
                    String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=clip-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
                    FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                        @Override
                        public void onComplete(Task<DynamicLinkUris> task) {
                            String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                            if (task.isSuccessful()) {
                                Log.d("link ", "" + task.getResult().getShortLink());
                                String txt = link;
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", txt);
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.makeText(context, "Clip link copied in clipboard", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else if (contentType.equalsIgnoreCase("image")) {
                    String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=image-"+videoId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
                    FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                        @Override
                        public void onComplete(Task<DynamicLinkUris> task) {
                            String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                            if (task.isSuccessful()) {
                                Log.d("link ", "" + task.getResult().getShortLink());
                                String txt = link;
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", txt);
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.makeText(context, "Image link copied in clipboard", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Any type other than video, clip or image, such as user, copies the profile
                    // link built from userId.
                    String url = "https://links.zorbix.example/?link=http://zorbix.example/?route=profile-"+userId+"&apn=com.zorbix.app&afl=https://www.zorbix.example/";
                    FirebaseDynamicLinks.getInstance().getLinkBuilder().setLongLink(Uri.parse(url)).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<DynamicLinkUris>() {
                        @Override
                        public void onComplete(Task<DynamicLinkUris> task) {
                            String link = task.isSuccessful() ? task.getResult().getShortLink().toString() : "";
                            if (task.isSuccessful()) {
                                Log.d("link ", "" + task.getResult().getShortLink());
                                String txt = link;
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", txt);
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.makeText(context, "Profile link copied in clipboard", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(getContext(), "failed to generate dynamic link,try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.delete_layout:
                Bundle bl2 = new Bundle();
                bl2.putString("action", "delete");
                // The dialog is dismissed before the listener hears of the delete, as with save.
                dismiss();
                if (actionListener != null) actionListener.onResult(bl2);
                break;
            case R.id.hh_layout:
                openTargetScreen();
                break;
            case R.id.report_layout:
                // The reporter is the signed-in user, with "0" when no id is stored; the reported
                // account is the item's owner.
                String u_id = Constants.prefs.getString("u_id", "0");
                ReportFragment rf = new ReportFragment();
                Bundle bundle = new Bundle();
                bundle.putString("fb_report_id", u_id);
                bundle.putString("fb_id", userId);
                // A profile report sends an empty video_id in place of a content id.
                if(contentType.equalsIgnoreCase("user")){
                    bundle.putString("video_id","");
                }
                else {
                    bundle.putString("video_id", videoId);
                }
                rf.setArguments(bundle);
                // Shown through the child fragment manager, so the report dialog belongs to this
                // dialog.
                rf.show(getChildFragmentManager(), "");
                break;
            case R.id.block_layout:
                String u_id1 = Constants.prefs.getString("u_id", "0");
                // Blocking requires the stored login flag; without it only a login prompt toast is
                // shown.
                if(Constants.prefs.getBoolean("is_login", false)){
                    AppUtils.blockUser(getActivity(), u_id1, userId, new ApiCallback() {
                        @Override
                        public void onFail(String errorMsg) {
                            // A failed block request is only logged; the user sees no message.
                            Log.d("home_f", "OnFail: ");
                        }

                        @Override
                        public void onListLoaded(ArrayList list) {

                        }

                        @Override
                        public void onSuccess(String res) {
                            Log.d("home_f", "OnSuccess: " + res);
                            try {
                                JSONObject jsonObject = new JSONObject(res);

                                // The response's "text" field is shown as is. A missing field
                                // gives empty text rather than an exception.
                                String status = jsonObject.optString("text");

                                ToastUtils.makeText(context, status, Toast.LENGTH_SHORT).show();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    ToastUtils.makeText(context, "Please login in to app", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
