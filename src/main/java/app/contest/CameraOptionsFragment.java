/*
 * Shows a sheet of capture choices: audio, filtered video, video, image and, when allowed, clip.
 * Each tap writes its kind into the static Constants.mediaType before starting the matching
 * screen, so the value is set by the time that screen launches. It then removes this fragment
 * through its parent fragment manager. The clip row's visibility is fixed once, when the view is
 * created, from Splash_A.clipUploadAllowed.
 */
package app.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selmerio.live.Audio_Recording.Audio_Recorder_A;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;
import com.selmerio.live.Video_Recording.Simple_Video_Recoder_A;
import com.selmerio.live.image.Image_A;

import app.base.BaseDialogFragment;
import app.common.Constants;

/**
 * Dialog of capture options. Each tap sets Constants.mediaType, opens the matching screen with a
 * bottom-to-top transition, then runs the same getParentFragmentManager() chain on this fragment.
 */
public class CameraOptionsFragment extends BaseDialogFragment {
    /**
     * These row fields are assigned in onCreateView and stay null until it has run.
     */
    LinearLayout clipLayout;
    LinearLayout audioLayout;
    LinearLayout filteredVideoLayout;
    LinearLayout videoLayout;
    LinearLayout imageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home__bottom__camera, container, false);
        audioLayout = view.findViewById(R.id.audio_layout);
        filteredVideoLayout = view.findViewById(R.id.filtered_video);
        videoLayout = view.findViewById(R.id.video_layout);
        imageLayout = view.findViewById(R.id.image_layout);
        clipLayout = view.findViewById(R.id.clip_layout);

        // The match ignores case, so "yes" or "YES" also shows the clip row and any other value
        // hides it; a null clipUploadAllowed would throw here.
        if(Splash_A.clipUploadAllowed.equalsIgnoreCase("Yes")){
            clipLayout.setVisibility(View.VISIBLE);
        }else {
            clipLayout.setVisibility(View.GONE);
        }

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.mediaType = "AUDIO";
                Intent i = new Intent(getActivity(), Audio_Recorder_A.class);
                startActivity(i);
                // The transition override comes straight after startActivity, so the bottom-in,
                // top-out animation applies to this launch.
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                // commit() schedules the removal instead of running it at once, so the dialog
                // leaves after the new activity has already been asked to start.
                getParentFragmentManager().beginTransaction().remove(CameraOptionsFragment.this).commit();

            }
        });

        // The filtered-video and plain video rows behave the same way: both set "VIDEO" and open
        // Simple_Video_Recoder_A.
        filteredVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.mediaType = "VIDEO";
                Intent i = new Intent(getActivity(), Simple_Video_Recoder_A.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                getParentFragmentManager().beginTransaction().remove(CameraOptionsFragment.this).commit();

            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.mediaType = "VIDEO";
                Intent i = new Intent(getActivity(), Simple_Video_Recoder_A.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                getParentFragmentManager().beginTransaction().remove(CameraOptionsFragment.this).commit();

            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.mediaType = "IMAGE";
                Intent i = new Intent(getActivity(), Image_A.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                getParentFragmentManager().beginTransaction().remove(CameraOptionsFragment.this).commit();

            }
        });

        clipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clip opens the same recorder as the video rows; only the "CLIP" value left in
                // Constants.mediaType tells it apart.
                Constants.mediaType = "CLIP";
                Intent i = new Intent(getActivity(), Simple_Video_Recoder_A.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                getParentFragmentManager().beginTransaction().remove(CameraOptionsFragment.this).commit();

            }
        });

        return view;
    }
}
