/*
 * Explains how to earn. Six point texts each play their own raw audio clip when a finger lifts
 * over the text's right compound-drawable area, and a lift over the left drawable or the middle
 * does nothing. The back button pops the back stack. The participate view checks the stored u_id,
 * asks the server for the user's category, and on a "200" reply opens CreatorDetailsFragment. All
 * clips share one mediaPlayer field, which playPointSound replaces and onDestroy releases.
 */
package app.contest;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.common.Constants;
import app.creators.CreatorDetailsFragment;
import app.creators.ToastUtils;
import app.discover.ApiClient;
import com.selmerio.live.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wallet.CodeCategory;

import app.base.BaseFragment;

public class HowToEarnFragment extends BaseFragment {

    /**
     * This is the same view that gets the participate click listener at the end of onCreateView.
     */
    ImageView participateImage;
    TextView firstPointText;
    TextView secondPointText;
    TextView thirdPointText;
    TextView fourthPointText;
    TextView fifthPointText;
    TextView sixthPointText;
    /**
     * Only one player reference is kept; each playPointSound call overwrites it, and the
     * completion listener and onDestroy release whatever it holds at that moment.
     */
    MediaPlayer mediaPlayer;


    /**
     * Releases any clip still playing before creating the next, so two points never sound together.
     * Errors from a player already released are swallowed.
     */
    public void playPointSound(TextView textView, int mp3FileResId) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                }
            }
        }catch (Exception e){}
        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once.
        mediaPlayer = MediaPlayer.create(getActivity(), mp3FileResId);
        mediaPlayer.setVolume(100, 100);
        mediaPlayer.start();
        // The completion listener releases the player through the field, not through mp.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.release();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_howtoearn, container, false);
        participateImage=view.findViewById(R.id.partcipate);
        firstPointText=view.findViewById(R.id.pt1);
        secondPointText=view.findViewById(R.id.pt2);
        thirdPointText=view.findViewById(R.id.pt3);
        fourthPointText=view.findViewById(R.id.pt4);
        fifthPointText=view.findViewById(R.id.pt5);
        sixthPointText=view.findViewById(R.id.pt6);



        // Touches are split by screen x: up to the left edge plus the left padding is the left
        // drawable, and from the right edge minus the right padding onward is the right drawable.
        firstPointText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP is acted on, yet every event returns true, so the TextView's own
                // click handling never receives the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    // getLocationOnScreen and getRawX both use screen coordinates. Example: left
                    // edge 40, total left padding 60, width 500, total right padding 60. A lift at
                    // x up to 100 is ignored, one at x of 480 or more plays the clip, and one in
                    // between does nothing.
                    firstPointText.getLocationOnScreen(coordinates);
                    // Check if the drawableLeft is clicked
                    if (event.getRawX() <= coordinates[0] + firstPointText.getTotalPaddingLeft()) {
                        // Inside the drawableLeft, do nothing or perform other actions if needed
                        return true;
                    }
                    // Check if the drawableRight is clicked
                    if (event.getRawX() >= coordinates[0] + firstPointText.getWidth() - firstPointText.getTotalPaddingRight()) {
                        // Inside the drawableRight, perform actions
                        Log.d("drawablept1", "onTouch: ");
                        playPointSound(firstPointText,R.raw.pt_first);
                    }
                }
                return true;
            }
        });


        // Same hit test as the first point, but the origin x comes from firstPointText while width
        // and padding come from secondPointText.
        secondPointText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    // The two bounds line up with this view only while both texts start at the
                    // same screen x.
                    firstPointText.getLocationOnScreen(coordinates);
                    // Check if the drawableLeft is clicked
                    if (event.getRawX() <= coordinates[0] + secondPointText.getTotalPaddingLeft()) {
                        // Inside the drawableLeft, do nothing or perform other actions if needed
                        return true;
                    }
                    // Check if the drawableRight is clicked
                    if (event.getRawX() >= coordinates[0] + secondPointText.getWidth() - secondPointText.getTotalPaddingRight()) {
                        // Inside the drawableRight, perform actions
                        Log.d("drawablept1", "onTouch: ");
                        playPointSound(secondPointText,R.raw.pt_second);
                    }
                }
                return true;
            }
        });


        // Same pattern for the third point: origin from firstPointText, width and padding from
        // thirdPointText, and a lift on the right drawable plays pt_third.
        thirdPointText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    firstPointText.getLocationOnScreen(coordinates);
                    // Check if the drawableLeft is clicked
                    if (event.getRawX() <= coordinates[0] + thirdPointText.getTotalPaddingLeft()) {
                        // Inside the drawableLeft, do nothing or perform other actions if needed
                        return true;
                    }
                    // Check if the drawableRight is clicked
                    if (event.getRawX() >= coordinates[0] + thirdPointText.getWidth() - thirdPointText.getTotalPaddingRight()) {
                        // Inside the drawableRight, perform actions
                        Log.d("drawablept1", "onTouch: ");
                        playPointSound(thirdPointText,R.raw.pt_third);
                    }
                }
                return true;
            }
        });


        // Same pattern for the fourth point, measured from firstPointText's screen x with
        // fourthPointText's width and padding.
        fourthPointText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    firstPointText.getLocationOnScreen(coordinates);
                    // Check if the drawableLeft is clicked
                    if (event.getRawX() <= coordinates[0] + fourthPointText.getTotalPaddingLeft()) {
                        // Inside the drawableLeft, do nothing or perform other actions if needed
                        return true;
                    }
                    // Check if the drawableRight is clicked
                    if (event.getRawX() >= coordinates[0] + fourthPointText.getWidth() - fourthPointText.getTotalPaddingRight()) {
                        // Inside the drawableRight, perform actions
                        Log.d("drawablept1", "onTouch: ");
                        playPointSound(fourthPointText,R.raw.pt_fourth);
                    }
                }
                return true;
            }
        });


        // Same pattern for the fifth point; its clip resource is pt_five.
        fifthPointText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    firstPointText.getLocationOnScreen(coordinates);
                    // Check if the drawableLeft is clicked
                    if (event.getRawX() <= coordinates[0] + fifthPointText.getTotalPaddingLeft()) {
                        // Inside the drawableLeft, do nothing or perform other actions if needed
                        return true;
                    }
                    // Check if the drawableRight is clicked
                    if (event.getRawX() >= coordinates[0] + fifthPointText.getWidth() - fifthPointText.getTotalPaddingRight()) {
                        // Inside the drawableRight, perform actions
                        Log.d("drawablept1", "onTouch: ");
                        playPointSound(fifthPointText,R.raw.pt_five);
                    }
                }
                return true;
            }
        });


        // Same pattern for the sixth point, again anchored on firstPointText's screen x.
        sixthPointText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int[] coordinates = new int[2];
                    firstPointText.getLocationOnScreen(coordinates);
                    // Check if the drawableLeft is clicked
                    if (event.getRawX() <= coordinates[0] + sixthPointText.getTotalPaddingLeft()) {
                        // Inside the drawableLeft, do nothing or perform other actions if needed
                        return true;
                    }
                    // Check if the drawableRight is clicked
                    if (event.getRawX() >= coordinates[0] + sixthPointText.getWidth() - sixthPointText.getTotalPaddingRight()) {
                        // Inside the drawableRight, perform actions
                        Log.d("drawablept1", "onTouch: ");
                        playPointSound(sixthPointText,R.raw.pt_sixth);
                    }
                }
                return true;
            }
        });




                // The screen is left by popping the top back-stack entry; the shared player is
                // released later in onDestroy.
                view.findViewById(R.id.Goback).setOnClickListener(view12 -> {
            // Close the fragment
            getActivity().getSupportFragmentManager().popBackStack(); // Pop the fragment from back stack
        });

        view.findViewById(R.id.partcipate).setOnClickListener(view13 -> {
            checkLoginAndParticipate();
        });


        return view;
    }

    @Override
    public void onDestroy() {
        // A clip still playing when the screen goes is released with it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * A user counts as logged in when u_id is neither "" nor "0", compared without case. A missing
     * key yields the default "" and goes to the login toast.
     */
    public void checkLoginAndParticipate() {
        if (!Constants.prefs.getString("u_id", "").equalsIgnoreCase("") && !Constants.prefs.getString("u_id", "").equalsIgnoreCase("0")) {
            Log.d("", "Call_Api_For_get_Category: " + Constants.prefs.getString("u_id", ""));
            // Retrofit runs the call off the main thread and delivers the callbacks on Android's
            // main thread, where the fragment transaction below is built.
            ApiClient.getInstance().getService().fetchCategory(Constants.prefs.getString("u_id", "")).enqueue(new Callback<CodeCategory>() {

                // On failure nothing is shown and no screen opens.
                @Override
                public void onFailure(Call<CodeCategory> call, Throwable t) {


                }



                @Override
                public void onResponse(Call<CodeCategory> call, Response<CodeCategory> response) {
                    Log.d("resp123", "Call_Api_For_getBank123 response" + response);
                    // A screen left before the reply opens nothing.
                    if (response.isSuccessful() && isAdded()) {
                        // Any code other than "200" ends here with no message.
                        if (response.body().getCode().equalsIgnoreCase("200")) {
                            FragmentTransaction fragmentTransaction;
                            CreatorDetailsFragment creatorDetailsFragment;
                            // Both branches build the same transaction with the same target
                            // fragment; a CREATOR category only adds the "You already
                            // participated" toast first.
                            if (response.body().getCategory().equalsIgnoreCase("CREATOR")) {
                                ToastUtils.makeText(getActivity(), "You already participated", Toast.LENGTH_SHORT).show();
                                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // The four animations are, in order, enter and exit for the
                                // forward move, then enter and exit when the entry is popped.
                                fragmentTransaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left,R.anim.in_from_left,R.anim.out_to_right); // Set the animation
                                fragmentTransaction.addToBackStack(null);
                                creatorDetailsFragment = new CreatorDetailsFragment();

                            } else {
                                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left,R.anim.in_from_left,R.anim.out_to_right); // Set the animation
                                fragmentTransaction.addToBackStack(null);
                                creatorDetailsFragment = new CreatorDetailsFragment();

                            }

                            // This replaces whatever the MainMenuFragment container holds; because
                            // of addToBackStack, back restores it.
                            fragmentTransaction.replace(R.id.MainMenuFragment, creatorDetailsFragment).commit();

                        }
                    }
                }
            });

        }
        else{
            ToastUtils.makeText(getActivity(), "Please login to continue", Toast.LENGTH_SHORT).show();
        }
    }

}
