/*
 * Shows the first entry of Splash_A.events: name, prize, end date, a participation hint and a live
 * hh:mm:ss counter. A thread creates a Timer, and every second the Timer formats
 * Splash_A.timePassed into the digit views on the UI thread. Each tick also checks whether the
 * event's end date has passed; once it has, it broadcasts "show" and pops the screen. Joining
 * posts participate to the server, and a "200" reply hides the join card, marks the event joined
 * and may start TimeSyncManager's live timer. With no events the screen pops itself at once.
 */
package app.contest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.common.Constants;
import app.creators.StatusResponse;
import app.creators.ToastUtils;
import app.discover.ApiClient;
import com.selmerio.live.ApiClasses.TicTic;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;
import com.selmerio.live.Taged.ContestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wallet.TimeSyncManager;

import app.base.BaseFragment;

public class TimeContestFragment extends BaseFragment {


    TextView contestNameText, hintText,hoursText,minutesText,secondsText,giftPriceText,endDateText;
    ImageButton goBackButton;
    CardView participateCard;
    ImageView showMoreView;
    /**
     * This thread only creates and schedules the Timer and then ends.
     */
    Thread timerThread;
    /**
     * Ticks run on the Timer's own background thread and stop when onDestroyView calls cancel.
     */
    Timer timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home__bottom_time_contest, container, false);
        contestNameText = view.findViewById(R.id.time_contest_name);
        goBackButton = view.findViewById(R.id.Goback);
        showMoreView = view.findViewById(R.id.shomore);
        participateCard = view.findViewById(R.id.partcipate);
        hintText = view.findViewById(R.id.hint);
        hoursText= view.findViewById(R.id.hh);
        minutesText=view.findViewById(R.id.mm);
        secondsText=view.findViewById(R.id.ss);
        giftPriceText=view.findViewById(R.id.gift_price);
        endDateText=view.findViewById(R.id.end_date);

        // The pop runs first, and the thread is then interrupted if one was created.
        goBackButton.setOnClickListener(view12 -> {
            // Close the fragment
            getActivity().getSupportFragmentManager().popBackStack(); // Pop the fragment from back stack
            if (timerThread != null) {
                timerThread.interrupt();
            }
        });


        // Only index 0 is used; an empty list takes the else branch and closes the screen without
        // starting any timer.
        if (Splash_A.events.size()>0){
            contestNameText.setText((Splash_A.events.get(0).name));
            giftPriceText.setText((Splash_A.events.get(0).prize));
            endDateText.setText(Splash_A.events.get(0).endDate);
            Log.d("isParticipate", "onCreateView: "+Splash_A.events.get(0).isParticipate);
            // isParticipate is a string; any value other than "true" in any case shows the join
            // card.
            if (Splash_A.events.get(0).isParticipate.equalsIgnoreCase("true")){
                hintText.setText("You have already participated in \nthe event");
                participateCard.setVisibility(View.GONE);
            }else {
                hintText.setText("You have not participated in the \nevent. Click on Join event and win prize ");
                participateCard.setVisibility(View.VISIBLE);
            }

            participateCard.setOnClickListener(view13 ->{
                // The id is read from the list at click time, not when the view is built.
                startParticipation(this,Splash_A.events.get(0).id);
            } );

            showMoreView.setOnClickListener(v ->{
                Intent intent = new Intent(getContext(), ContestActivity.class);
                // The data extra joins name, description and rules with newlines, and the heading
                // extra carries the name alone.
                intent.putExtra("data",Splash_A.events.get(0).name +"\n"+
                        Splash_A.events.get(0).description+"\n"+
                        Splash_A.events.get(0).rules);
                intent.putExtra("heading",Splash_A.events.get(0).name);
                startActivity(intent);
            });
            Log.d("onChangedonChanged", "onChanged:before ");

            // A thread left from an earlier view of this same fragment instance is interrupted and
            // dropped before a new one is made.
            if (timerThread != null ){
                timerThread.interrupt();
                timerThread = null;
            }
            timerThread = new Thread(){
                public void run(){

                // The delay of 0 and period of 1000 ms give a first tick at once and then one tick
                // per second.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            long time = Splash_A.timePassed;

                            // Example: timePassed of 3,725,000 ms is 3725 s, which shows 01:02:05.
                            // Hours are not wrapped, so 90,000,000 ms shows 25 hours.
                            int seconds = (int) (time / 1000) % 60;
                            int minutes = (int) ((time / (1000 * 60)) % 60);
                            int hours = (int) ((time / (1000 * 60 * 60)));
                            // After the fragment is detached, getActivity() returns null; the
                            // exception is swallowed and that tick only skips the display update.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {

                                    // Reads timePassed again on the UI thread. A zero there leaves
                                    // the last shown digits unchanged.
                                    if (Splash_A.timePassed != 0) {
                                        hoursText.setText(String.format("%02d", hours));
                                        minutesText.setText(String.format("%02d", minutes));
                                        secondsText.setText(String.format("%02d", seconds));
                                    }
                                }
                            });
                        }catch (Exception ignored){}

                        if (Splash_A.events.size()>0){
                            // Both formats match. The current time is formatted and parsed back so
                            // both dates compare at whole-second precision in the device's default
                            // zone.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                             SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String currentTime = inputFormat.format(new Date());
                            // endDate must follow yyyy-MM-dd HH:mm:ss; otherwise parse throws, and
                            // the check is skipped quietly on every tick.
                            String checkTime = Splash_A.events.get(0).endDate;
                            try {
                                Date date1 = simpleDateFormat.parse(currentTime);
                                Date date2 = simpleDateFormat.parse(checkTime);
                                boolean after = date1.after(date2);
                                Log.d("istimeover", "run: "+after);
                                // after() is strict, so during the exact end second the screen
                                // stays open; the first tick past it closes it.
                                if (after){
                                    TicTic.getAppContext().sendBroadcast(new Intent("show"));
                                    // The Timer is not cancelled here; the pop destroys the view,
                                    // and onDestroyView cancels it.
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    if (timerThread != null) {
                                        timerThread.interrupt();
                                    }
                                }
                            }catch (Exception ignored){}
                        }
                    }
                }, 0, 1000);
            }
        };timerThread.start();

        }else{
            // Close the fragment
            getActivity().getSupportFragmentManager().popBackStack(); // Pop the fragment from back stack
            if (timerThread != null) {
                timerThread.interrupt();
            }
        }

        return view;
    }

    /**
     * Posts participate with the stored u_id, which defaults to "0", and the given event id. The
     * hint and join card are updated only on a "200" reply.
     */
    private void updateParticipation(String eventId){

        Log.d("resp123", "Call_Api_For_update_time");
        String uId = Constants.prefs.getString("u_id", "0");
        ApiClient.getInstance().getService().participate(uId, eventId).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                Log.d("resp123", "participate failed", t);
                // On network failure the card stays visible, so the user can tap it again.
                ToastUtils.makeText(getContext(), "Could not join the event. Please try again.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                Log.d("resp123", "Call_Api_For_getBanner response" + response);
                if (response.isSuccessful()) {
                    if (response.body().getCode().equalsIgnoreCase("200")) {
                        hintText.setText("You have already participated in \nthe event");
                        participateCard.setVisibility(View.GONE);
                        Log.d("insidecase", "onResponse: ");
                        // The live timer starts only when no event is current yet; cachingDone is
                        // set before it starts.
                        if (Splash_A.currentEventId.equalsIgnoreCase("")){
                            Splash_A.cachingDone=true;
                            new TimeSyncManager().startLiveTimer(Splash_A.events.get(0).id);
                        }

                        // Marking the shared entry lets a later view of this screen open in the
                        // joined state without another request.
                        Splash_A.events.get(0).isParticipate="true";

                    }
                }
                // The server message is shown for any reply that has a body, including codes other
                // than "200".
                if (response.body() != null) {
                    ToastUtils.makeText(getContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are checked for null because the empty-events path never creates them.
        if (timer != null) {
            timer.cancel();
        }
        if (timerThread != null) {
            timerThread.interrupt();
        }
    }
    /**
     * Forwards to the private updateParticipation so the click lambda can reach it through the
     * fragment it is given.
     */
    static void startParticipation(TimeContestFragment timeContestFragment,String id) {
        timeContestFragment.updateParticipation(id);

    }

    @Override
    public void onResume() {
        super.onResume();

    }




}
