/*
 * Shows a report dialog where the user picks one of eleven category cards, may type extra detail,
 * and sends the report through AppUtils. onCreateView reads the ids from the arguments, makes this
 * fragment the click listener of every card and wires the next button. onClick records the chosen
 * category in reasonText and calls highlightCategory to repaint the cards. The next button joins
 * reasonText and the typed text, then sends a user report or a video report depending on whether
 * videoId is empty. A successful send shows a toast and removes the fragment from its parent
 * manager.
 */
package app.contest;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.ApiCallback;
import app.common.AppUtils;
import app.creators.ToastUtils;
import app.base.BaseDialogFragment;
import com.selmerio.live.R;

import java.util.ArrayList;

/**
 * Serves as the single click listener for all category cards, so one onClick method dispatches on
 * the tapped view's id.
 */
public class ReportFragment extends BaseDialogFragment implements View.OnClickListener  {

    View rootView;
    /**
     * These three come from the "fb_report_id", "fb_id" and "video_id" arguments and stay null
     * when no arguments bundle was supplied.
     */
    String fbReportId;
    String fbId;
    String videoId;
    /**
     * Label of the selected category. It starts empty, so a report sent before any card is tapped
     * carries only the separator and the typed text.
     */
    String reasonText = "";

    EditText reasonInput;

    Context context;

    /**
     * The eleven category cards are looked up in onCreateView, and onClick passes them to
     * highlightCategory in an order that puts the tapped card first.
     */
    LinearLayout nudityLayout,violenceLayout,harassmentLayout,suicideLayout,falseNewsLayout,unauthorizedSalesLayout
            ,hateSpeechLayout,spamLayout,terrorismLayout,othersLayout,infringementLayout;

    Button nextButton;

    // The first layout is shown as selected, all others get the default background.
    public void highlightCategory(LinearLayout nudityLayout,LinearLayout violenceLayout,
                                  LinearLayout harassmentLayout,LinearLayout suicideLayout,
                                  LinearLayout falseNewsLayout,LinearLayout unauthorizedSalesLayout,
                                  LinearLayout hateSpeechLayout,LinearLayout spamLayout,
                                  LinearLayout terrorismLayout,LinearLayout othersLayout,LinearLayout infringementLayout ){
            // Selection depends only on argument position, not on which field is passed, so
            // callers reorder the arguments instead. The order of the other ten does not matter
            // because they all get the same background.
            nudityLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg_blue_transparent);
            violenceLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            harassmentLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            suicideLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            falseNewsLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            unauthorizedSalesLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            hateSpeechLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            spamLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            terrorismLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            othersLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
            infringementLayout.setBackgroundResource(com.selmerio.live.R.drawable.card_theme_bg);
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(com.selmerio.live.R.layout.fragment_report, container, false);


        // Stored in a field because the API callbacks run later and use it for the success toast.
        context = getContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            fbReportId = bundle.getString("fb_report_id");
            fbId = bundle.getString("fb_id");
            videoId = bundle.getString("video_id");
        }


        // Each id must exist in fragment_report, because a view that is not found returns null and
        // the setOnClickListener call below would then throw.
        nudityLayout = rootView.findViewById(R.id.Nudity_layout);
        violenceLayout = rootView.findViewById(R.id.violence_layout);
        harassmentLayout = rootView.findViewById(R.id.harassment_layout);
        suicideLayout = rootView.findViewById(R.id.suicide_layout);
        falseNewsLayout = rootView.findViewById(R.id.false_news_layout);
        unauthorizedSalesLayout = rootView.findViewById(R.id.unauthorized_sales_layout);
        hateSpeechLayout = rootView.findViewById(R.id.hate_speech_layout);
        spamLayout = rootView.findViewById(R.id.spam_layout);
        terrorismLayout = rootView.findViewById(R.id.Terrorism_layout);
        othersLayout = rootView.findViewById(R.id.others_layout);
        infringementLayout = rootView.findViewById(R.id.infringement_layout);

        // Registering this fragment on every card sends all card taps to the onClick method at the
        // end of the class.
        nudityLayout.setOnClickListener(this);
        violenceLayout.setOnClickListener(this);
        harassmentLayout.setOnClickListener(this);
        suicideLayout.setOnClickListener(this);
        falseNewsLayout.setOnClickListener(this);
        unauthorizedSalesLayout.setOnClickListener(this);
        hateSpeechLayout.setOnClickListener(this);
        spamLayout.setOnClickListener(this);
        terrorismLayout.setOnClickListener(this);
        othersLayout.setOnClickListener(this);
        infringementLayout.setOnClickListener(this);

        nextButton = rootView.findViewById(R.id.next);
        reasonInput = rootView.findViewById(R.id.reason);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, category Spam and typed text "buy followers" give "Spam-:buy
                // followers". With no card chosen and an empty field, the result is just "-:".
                String reason = reasonText +"-:"+reasonInput.getText().toString();

                // An empty videoId sends a report about the user, and any other value reports that
                // video. equalsIgnoreCase is called on videoId, so the "video_id" argument has to
                // be present.
                if (videoId.equalsIgnoreCase("")) {

                    // On failure only a log line is written, so the dialog stays open and next can
                    // be tapped again.
                    AppUtils.reportUser(getActivity(), fbReportId, fbId, reason, new ApiCallback() {
                        @Override
                        public void onFail(String error) {
                            Log.d("home_f","OnFail: ");
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.d("home_f","OnSuccess: "+response);
                            ToastUtils.makeText(context, "Report Successfully", Toast.LENGTH_SHORT).show();
                            // The dialog closes only after the server answers successfully, by
                            // removing this fragment through the parent fragment manager.
                            getParentFragmentManager().beginTransaction().remove(ReportFragment.this).commit();
                        }

                        @Override
                        public void onListLoaded(ArrayList chunks) {

                        }
                    });
                } else {
                    // Follows the same flow as the user report but also passes videoId.
                    AppUtils.reportVideo(getActivity(), fbReportId, fbId, videoId, reason, new ApiCallback() {
                        @Override
                        public void onFail(String error) {
                            Log.d("home_f","OnFail: ");
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.d("home_f","OnSuccess: "+response);
                            ToastUtils.makeText(context, "Report Successfully", Toast.LENGTH_SHORT).show();
                            getParentFragmentManager().beginTransaction().remove(ReportFragment.this).commit();
                        }

                        @Override
                        public void onListLoaded(ArrayList chunks) {

                        }
                    });
                }

            }
        });
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Each branch repaints the cards with the tapped one first and stores its label. A later
        // tap overwrites the earlier choice, so only the last category is sent.
        int id = view.getId();
        if (id == R.id.Nudity_layout) {
            highlightCategory(nudityLayout, violenceLayout, harassmentLayout,
                    suicideLayout, falseNewsLayout, unauthorizedSalesLayout,
                    hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "Nudity";
        } else if (id == R.id.violence_layout) {
            highlightCategory(violenceLayout, nudityLayout, harassmentLayout,
                    suicideLayout, falseNewsLayout, unauthorizedSalesLayout,
                    hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "Violence";
        } else if (id == R.id.harassment_layout) {
            highlightCategory(harassmentLayout, violenceLayout, nudityLayout,
                    suicideLayout, falseNewsLayout, unauthorizedSalesLayout,
                    hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "Harassment";
        } else if (id == R.id.suicide_layout) {
            highlightCategory(suicideLayout, harassmentLayout, violenceLayout,
                    nudityLayout, falseNewsLayout, unauthorizedSalesLayout,
                    hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            // The stored labels are the exact strings placed before "-:" in the report sent to the
            // server.
            reasonText = "Suicide or self-injury";
        } else if (id == R.id.false_news_layout) {
            highlightCategory(falseNewsLayout, suicideLayout, harassmentLayout,
                    violenceLayout, nudityLayout, unauthorizedSalesLayout,
                    hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "False News";
        } else if (id == R.id.unauthorized_sales_layout) {
            highlightCategory(unauthorizedSalesLayout, falseNewsLayout, suicideLayout,
                    harassmentLayout, violenceLayout, nudityLayout,
                    hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "Unauthorized sales";
        } else if (id == R.id.hate_speech_layout) {
            highlightCategory(hateSpeechLayout, unauthorizedSalesLayout, falseNewsLayout,
                    suicideLayout, harassmentLayout, violenceLayout,
                    nudityLayout, spamLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "Hate speech";
        } else if (id == R.id.spam_layout) {
            highlightCategory(spamLayout, hateSpeechLayout, unauthorizedSalesLayout,
                    falseNewsLayout, suicideLayout, harassmentLayout,
                    violenceLayout, nudityLayout, terrorismLayout,
                    othersLayout, infringementLayout);
            reasonText = "Spam";
        } else if (id == R.id.Terrorism_layout) {
            // The argument lists below are ordered differently from the ones above, but
            // highlightCategory only cares about which card comes first.
            highlightCategory(terrorismLayout,spamLayout, hateSpeechLayout,  unauthorizedSalesLayout, falseNewsLayout,
                    suicideLayout, harassmentLayout, violenceLayout,
                    nudityLayout, othersLayout, infringementLayout);
            reasonText = "Terrorism";
        } else if (id == R.id.others_layout) {
            highlightCategory(othersLayout, terrorismLayout,spamLayout, hateSpeechLayout,  unauthorizedSalesLayout, falseNewsLayout,
                    suicideLayout, harassmentLayout, violenceLayout,
                    nudityLayout,  infringementLayout);
            reasonText = "Others";
        } else if (id == R.id.infringement_layout) {
            highlightCategory(infringementLayout,nudityLayout, violenceLayout,harassmentLayout,suicideLayout, falseNewsLayout,
                    unauthorizedSalesLayout, hateSpeechLayout, spamLayout, terrorismLayout,
                    othersLayout);
            reasonText = "Infringement";
        }
    }
}
