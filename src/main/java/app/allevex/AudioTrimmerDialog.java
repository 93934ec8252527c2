/*
 * Shows a bottom sheet that cannot be dragged, plays the locally stored SelectedAudio.aac and lets
 * the user pick a start and end on an AudioTrimmerView. On the use button it sends the chosen
 * start second and length, with apiPath, as a server request. A delayed runnable builds the
 * MediaPlayer and wires the trimmer listener, while a runnable that repeats every second moves the
 * trimmer's progress marker and pauses playback at the selected end. The startPosition and
 * endPosition fields, in milliseconds, are shared by the listener, the poller and the request.
 * onDestroyView releases the player and clears handler, and the delayed setup checks handler so it
 * does nothing once the view is gone.
 */
package app.allevex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selmerio.live.Audio_Recording.aacCutter.audiotrimer.AudioTrimmerView;
import com.selmerio.live.R;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.AppUtils;
import app.creators.FileInfo;
import app.creators.ToastUtils;
import app.discover.ApiClient;
import app.base.BaseDialogFragment;
import n4.a_2;
import n4.b_2;
import n4.c_2;
import n4.d_2;
import n4.e_2;
import n4.f_2;
import n4.g_2;
import n4.j_2;

public class AudioTrimmerDialog extends BaseDialogFragment {
    MediaPlayer mediaPlayer;
    String audioPath;
    /**
     * Posts the polling runnable and doubles as a flag that the view is alive: it is set in
     * onCreateView, nulled in onDestroyView, and the delayed player setup returns early when it is
     * null.
     */
    Handler handler;
    Runnable progressUpdater;
    TextView startTimeText, endTimeText;
    /**
     * Selected range in milliseconds. endPosition stays 0 until the player has loaded, so pressing
     * use before then sends a start of 0 and a length of 0; startPosition changes only when a
     * committed range moves the start.
     */
    long startPosition = 0, endPosition = 0;
    String apiPath = "", imageUri;
    String soundName, description;
    TextView descriptionText, soundNameText;
    SimpleDraweeView soundImage;

    public AudioTrimmerDialog(String imageUri, String soundName,
                              String description, String apiPath) {
        this.imageUri = imageUri;
        this.soundName = soundName;
        this.description = description;
        Log.d("passed", "Trimmer_Bottom_F: " + apiPath);
        // apiPath keeps the whole argument unless it contains "/API/", in which case it becomes
        // the part after the first marker and before any second one, e.g. "x/API/y" gives "y".
        // Without the marker split returns one element, index 1 throws and the catch leaves the
        // full value; a null argument throws after the first assignment, leaving apiPath null.
        try {
            this.apiPath = apiPath;
            this.apiPath = apiPath.split("/API/")[1];
        } catch (Exception inv_surl) {
        }
    }

    private void requestTrimmedAudio() {
        // Times are sent as whole seconds in strings: the start truncated, and the length as
        // truncated end minus truncated start. For a range of 12,500 to 47,900 ms this sends "12"
        // and "35".
        Call<FileInfo> callbank = ApiClient.getInstance().getService()
                .requestAudio(apiPath, (int) (startPosition / 1000) + "",
                        ((int) (endPosition / 1000) - (int) (startPosition / 1000)) + "");
        Log.d("passed", "onClick: " + apiPath);
        Log.d("passed", "onClick: " + (int) (startPosition / 1000));
        Log.d("passed", "onClick: " + ((int) (endPosition / 1000) - (int) (startPosition / 1000)));
        // The loader is shown before enqueue and hidden first thing in both the failure and the
        // response callback.
        AppUtils.showLoader(getActivity(), false, false);
        callbank.enqueue(new Callback<FileInfo>() {
            @Override
            public void onFailure(Call<FileInfo> call, Throwable t) {
                AppUtils.hideLoader();
            }

            @Override
            public void onResponse(Call<FileInfo> call, Response<FileInfo> r) {
                AppUtils.hideLoader();
                Log.d("resp123", "Call_Api_For_getBank123 response" + r);
                // Only an HTTP success whose body code equals "200", ignoring case, and that
                // carries a non-null aac path goes on; any other response just hides the loader
                // and leaves the dialog open.
                if (r.isSuccessful()) {
                    if (r.body().getCode().equalsIgnoreCase("200")) {
                        String responceaacFile = r.body().getAacFile();
                        Log.d("gotresponse", "Responce: " + responceaacFile);
                        if (responceaacFile != null) {
                            // A second loader is shown here; only the two callbacks of the
                            // listener passed to K hide it.
                            AppUtils.showLoader(getActivity(), false, false);
                            // The trimmed clip replaces SelectedAudio.aac, the file the
                            // recorders play.
                            g_2.c(getActivity());
                            g_2.b(responceaacFile, AppUtils.getAppFolder(getActivity())
                                            + ".HidedSelmerio/",
                                    "SelectedAudio.aac")
                                    .a()
                                    .F(new f_2() {
                                        @Override
                                        public void a() {
                                        }
                                    })
                                    .D(new d_2() {
                                        @Override
                                        public void onPause() {
                                        }
                                    })
                                    .C(new b_2() {
                                        @Override
                                        public void onCancel() {

                                        }
                                    })
                                    .E(new e_2() {
                                        @Override
                                        public void a(j_2 progress) {
                                            // Turns the pair into a whole percentage by integer
                                            // division, e.g. a of 30 and b of 120 gives 25.
                                            AppUtils.updateProgress((int) (progress.a * 100 / progress.b));
                                        }
                                    })
                                    .K(new c_2() {
                                        @Override
                                        public void a(a_2 error) {
                                            ToastUtils.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                            Log.d("onError", "onError: " + error);
                                            AppUtils.hideLoader();
                                        }

                                        @Override
                                        public void b() {
                                            AppUtils.hideLoader();
                                            // Sends "sound_selected" and then removes this dialog
                                            // in a fragment transaction, which also runs
                                            // onDestroyView and so releases the player.
                                            getActivity().sendBroadcast(new Intent("sound_selected"));
                                            getFragmentManager().beginTransaction().remove(AudioTrimmerDialog.this).commit();
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog2) {

                // By the time onShow runs the dialog's views exist, so the bottom-sheet frame can
                // be found by the Material design_bottom_sheet id and its dragging turned off.
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

                bottomSheetBehavior.setDraggable(false);
            }


        });
        return dialog;
    }

    public String formatTime(long milliseconds) {

        String secondsString = "", minutesString = "", hoursString = "";

        // Builds the two-digit pattern "%02d"
        final String timeFormatString = String.format("%%0%dd", 2);


        // Truncates to whole seconds, so 59,999 ms shows as "00:59".
        long rawTime = milliseconds / 1000;
        long seconds = rawTime % 60;
        long minutes = (rawTime % 3600 / 60);
        long hours = rawTime / 3600;

        secondsString = String.format(timeFormatString, seconds);
        minutesString = String.format(timeFormatString, minutes);
        hoursString = String.format(timeFormatString, hours);

        // Only minutes and seconds are returned, with minutes taken modulo 60, so 3,725,000 ms (1
        // h 2 min 5 s) gives "02:05".
        return minutesString + ":" + secondsString;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_aac_trim, container, false);
        startTimeText = view.findViewById(R.id.starttime);
        endTimeText = view.findViewById(R.id.endtime);
        soundImage = view.findViewById(R.id.sound_image);
        soundNameText = view.findViewById(R.id.sound_name);
        descriptionText = view.findViewById(R.id.description_txt);
        soundNameText.setText(soundName);
        descriptionText.setText(description);
        Uri uri = Uri.parse(imageUri);
        soundImage.setImageURI(uri);
        // The use button is the only caller of requestTrimmedAudio, so the range sent is whatever
        // was last committed.
        view.findViewById(R.id.use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTrimmedAudio();
            }
        });
        final AudioTrimmerView audioTrimmerView = (AudioTrimmerView) view.findViewById(R.id.audioTrimmerView);
        // The player reads this fixed path in the app folder; if the file is absent nothing is
        // played and the trimmer is left unset.
        audioPath = AppUtils.getAppFolder(getActivity()) + ".HidedSelmerio/SelectedAudio.aac";
        // Setup runs 500 ms later on the main thread. handler is assigned below before then, so
        // the null check inside stops the setup only once onDestroyView has cleared it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler == null) return;
                if (new File(audioPath).exists()) {
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(audioPath);
                        // prepare loads synchronously; on IOException the player is released and
                        // nulled, and the check below then stops the setup.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                }
                // Also returns when the file is missing, because mediaPlayer is then never
                // created.
                if (mediaPlayer == null) return;
                mediaPlayer.start();
                audioTrimmerView.setAudioFile(new File(audioPath));
                // The waveform is drawn from this fixed array of twenty values rather than from
                // samples read from the file.
                audioTrimmerView.setAudioSamples(new short[]{4, 5, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 5, 4, 3, 4, 5, 7, 8, 9});
                audioTrimmerView.refreshSamples();
                audioTrimmerView.setScale(50);
                Log.d("duration", "run: " + mediaPlayer.getDuration());
                // The end starts at the full duration, so with no commit the poller pauses only at
                // the track's end and use sends the whole track.
                endPosition = mediaPlayer.getDuration();
                audioTrimmerView.setRange(0, mediaPlayer.getDuration());
                startTimeText.setText(formatTime(0));
                endTimeText.setText(formatTime(mediaPlayer.getDuration()));
                audioTrimmerView.setDuration(mediaPlayer.getDuration());
                audioTrimmerView.refreshRange();
                // Only onRangeCommitted acts; the other callbacks are empty, so dragging changes
                // nothing here until a range is committed.
                audioTrimmerView.setTrimmerListener(new AudioTrimmerView.AudioTrimmerListener() {
                    @Override
                    public void onDragStarted() {

                    }

                    @Override
                    public void onDragStopped() {

                    }

                    @Override
                    public void onRangeChanged(long startPosition, long endPosition) {

                    }

                    @Override
                    public void onProgressDragged(long progress) {

                    }

                    @Override
                    public void onRangeCommitted(long startPosition, long endPosition) {
                        startTimeText.setText(formatTime(startPosition));
                        endTimeText.setText(formatTime(endPosition));

                        // The parameters shadow the fields, so the fields are set through
                        // AudioTrimmerDialog.this. The end is always stored, but the player seeks
                        // and resumes only when the start moved, so changing only the end leaves
                        // playback where it is.
                        AudioTrimmerDialog.this.endPosition = endPosition;


                        Log.d("onSelectRange", "onSelectRange: " + startPosition);
                        Log.d("onSelectRange", "onSelectRange: " + endPosition);
                        if (AudioTrimmerDialog.this.startPosition != startPosition) {
                            AudioTrimmerDialog.this.startPosition = startPosition;
                            mediaPlayer.seekTo((int) startPosition);
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                        }


                        // Moves the progress marker to the start of the selection, and the poller
                        // then advances it.
                        audioTrimmerView.setAudioProgress(startPosition);
                    }

                    @Override
                    public void onProgressChanged(long progress) {
                    }


                });
            }

        }, 500);
        handler = new Handler();
        // Polls the playback position every second and pauses at the end of the selection
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                Log.d("onSelectRangeaudiob", "onSelectRange: ");

                // mediaPlayer is null for about the first 500 ms and after a failed load, so
                // during that time the poll only reschedules itself.
                if (mediaPlayer != null) {
                    Log.d("onSelectRangeaudio", "onSelectRange: " + mediaPlayer.getCurrentPosition());
                    Log.d("onSelectRangeaudio", "onSelectRange: " + mediaPlayer.isLooping());
                    audioTrimmerView.setAudioProgress(mediaPlayer.getCurrentPosition());
                    // The check runs once per second, so playback can run up to a second past the
                    // end: with an end of 30,000 ms and polls at 29,400 and 30,400 ms, it pauses
                    // at 30,400. The position then stays past the end, so pause is called again on
                    // each later poll until a new start is committed.
                    if (mediaPlayer.getCurrentPosition() >= (int) endPosition) {
                        mediaPlayer.pause();

                    }
                }
                // Rescheduling without a condition keeps the loop running until onDestroyView
                // removes it.
                handler.postDelayed(progressUpdater, 1000);
            }
        };
        handler.postDelayed(progressUpdater, 0);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the player and removes the polling runnable from the handler. With the handler set
        // to null, later calls here skip the removal.
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        // Playback is restarted only by the delayed setup or by a commit that moves the start, so
        // it stays paused when the dialog comes back.
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
}
