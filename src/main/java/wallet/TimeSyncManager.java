/*
 * Tracks elapsed time for a live event. startLiveTimer asks the server whether the user takes
 * part, seeds Splash_A.timePassed from the returned time, and starts two process-wide timers the
 * first time it gets a "200" answer. The one-second timer advances that value and saves it under
 * "time_passed" while currentEventId is set. The thirty-second timer sends it in "H:M:S" form for
 * the first entry of Splash_A.events. Each successful update replies with an event list that
 * replaces Splash_A.events with its ENABLED entries and sends a "show" broadcast, so the next
 * report uses the refreshed first entry.
 */
package wallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.selmerio.live.ApiClasses.TicTic;
import com.selmerio.live.Splash_A;

import app.common.Constants;
import app.contest.PlanItem;
import app.creators.EventListResponse;
import app.creators.TimeResponse;
import app.discover.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimeSyncManager {

    /**
     * These are static, so one set of timers serves every instance in the process. Each is created
     * once, and nothing in this class resets or cancels them.
     */
    public static Timer updateTimer;
    public static Timer countdownTimer;
    public static Thread timerThread;

    /**
     * Asks the server whether the user participates in eventId. Only a successful HTTP response
     * whose body code is "200" changes any state. Later calls re-seed currentEventId and
     * timePassed, but they find timerThread already set and start nothing new.
     */
    public void startLiveTimer(String eventId){

        Log.d("resp123","ifParticipateThenStartLive"+eventId);
        // The user id comes from shared preferences and falls back to "0" when none is stored.
        Call<TimeResponse> cd = ApiClient.getInstance().getService().ifParticipateThenStartLive(Constants.prefs.getString("u_id","0"),eventId);
        cd.enqueue(new Callback<TimeResponse>() {
            @Override
            public void onFailure(Call<TimeResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<TimeResponse> call, Response<TimeResponse> response) {
                Log.d("resp123","ifParticipateThenStartLive response"+response.toString());
                if(response.isSuccessful()){
                    if(response.body().getCode().equalsIgnoreCase("200")){
                        try {
                        String time = response.body().getTime();
                            Log.d("receivedtimetxt", "onResponse: " + time);
                            Log.d("receivedtimetxt", "onResponse: " + Constants.prefs.getLong("time_passed",0L));
                            // A "0:0:0" reply means the count starts from zero, so the saved
                            // "time_passed" is cleared to match.
                            if(time.equalsIgnoreCase("0:0:0")){
                                SharedPreferences.Editor editor = Constants.prefs.edit();
                                editor.putLong("time_passed", 0L);
                                editor.commit();
                            }
                            // Set before the timers run because its emptiness decides whether the
                            // one-second task saves the time and whether the thirty-second task
                            // reports it.
                            Splash_A.currentEventId = response.body().getEventId();

                            Log.d("startAfter", "onResponse:timetxt "+time);
                            // Removes every H and M letter so the text fits the parse pattern. For
                            // example, "1H:5M:30" would become "1:5:30".
                            String temptime1 = time.replace("H", "");
                            Log.d("startAfter", "onResponse:temptime1 "+temptime1);
                            String timestring_p = temptime1.replace("M","");
                        Log.d("startAfter", "onResponse:timepassed "+ timestring_p);

                        Log.d("startAfter", "onResponse: "+timestring_p);

                        // Parsing in GMT makes the Date's epoch milliseconds equal the elapsed
                        // duration; a local zone would add its offset. Tracing "1:5:30": 1 h + 5
                        // min + 30 s gives 3,930,000 ms.
                        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = null;
                        try {
                            date = dateFormat.parse(timestring_p+"");
                            long timeInMillis = date.getTime(); // Converting into milli-seconds
                            Splash_A.timePassed = timeInMillis;
                            Log.d("startAfter", "onResponse: "+timestring_p);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.d("startAfter", "onResponse:exc "+e.toString());
                        }
                        // Only the first "200" reply creates this thread. It just schedules the
                        // two timers and then ends, while the timers keep running on their own
                        // threads.
                        if(timerThread==null) {
                            timerThread = new Thread() {
                                public void run() {
                                    // Reports the elapsed time for the first event every 30 seconds
                                    if(updateTimer==null) {
                                        updateTimer = new Timer();
                                        // A zero delay means the first report is attempted at
                                        // once, then once every 30,000 ms.
                                        updateTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Log.d("update_time", "run: Call_Api_For_update_time"+Splash_A.currentEventId);
                                                // The list is rebuilt on the main thread, so it can empty between the
                                                // size check and get; an uncaught error here would cancel the timer.
                                                try {
                                                    // An empty currentEventId sends "" as the time,
                                                    // which Call_Api_For_update_time drops without a
                                                    // request.
                                                    if(Splash_A.events.size()>0)
                                                        forwardTimeUpdate(TimeSyncManager.this, Splash_A.events.get(0).id, Splash_A.currentEventId.isEmpty() ? "" : elapsedTime(Splash_A.timePassed));
                                                } catch (IndexOutOfBoundsException e) {
                                                    Log.d("update_time", "run: " + e);
                                                }
                                            }
                                        }, 0, 30000);
                                    }
                                    // Advances the elapsed time every second and stores it while an event is active
                                    if(countdownTimer==null) {
                                        countdownTimer = new Timer();
                                        // The first run also happens immediately, so timePassed
                                        // gains 1000 ms as soon as this is scheduled.
                                        countdownTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Log.d("onesecondcode", "run: ");
                                                Splash_A.timePassed=Splash_A.timePassed+1000;
                                                long millis = Splash_A.timePassed;
                                                int seconds = (int) (millis / 1000) % 60;
                                                long minutes = (millis / (1000 * 60)) % 60;
                                                long hours = millis / (1000 * 60 * 60);
                                                // Saving only while an event id is known keeps the
                                                // stored value from advancing between events. commit
                                                // writes synchronously on the timer thread.
                                                if(!Splash_A.currentEventId.equalsIgnoreCase("")){
                                                    SharedPreferences.Editor editor = Constants.prefs.edit();
                                                    editor.putLong("time_passed", Splash_A.timePassed);
                                                    editor.commit();
                                                }
                                            }
                                        }, 0, 1000);
                                    }
                                }
                            };
                            timerThread.start();
                        }
                        } catch (Exception e) {
                            Log.d("startAfter", "onResponse:exc "+e.toString());
                        }
                    }
                }
            }
        });

    }

    /**
     * Elapsed milliseconds in the "H:M:S" form the server keeps and startLiveTimer reads back,
     * e.g. 3,930,000 gives "1:5:30".
     */
    public static String elapsedTime(long millis) {
        // Fields are neither zero-padded nor wrapped, so 90,000,000 ms gives "25:0:0", and 0 gives
        // "0:0:0".
        return millis / 3600000 + ":" + millis / 60000 % 60 + ":" + millis / 1000 % 60;
    }

    /**
     * Runs the update request on the given instance. The thirty-second task passes the
     * TimeSyncManager whose startLiveTimer created the timers.
     */
    static void forwardTimeUpdate(TimeSyncManager timeSyncManager, String id, String time){
        timeSyncManager.Call_Api_For_update_time(id, time);
    }

    /**
     * Sends the elapsed time for one event and, on a "200" answer, refreshes the shared event list
     * that the thirty-second task reads.
     */
    private void Call_Api_For_update_time(String eventid, String time) {
        // An empty value sends no request; the 30-second task passes the elapsed time as "H:M:S"
        // only once currentEventId is known, so nothing goes out before that.
        if (time.equalsIgnoreCase("")) {
            return;
        }

        Log.d("resp123","Call_Api_For_update_time_eventid"+eventid);
        Log.d("resp123","Call_Api_For_update_time_eventid"+time);

        // Sends the stored user id (default "0"), the event id and the "H:M:S" time.
        Call<EventListResponse> cd = ApiClient.getInstance().getService().updateTime(Constants.prefs.getString("u_id", "0"), eventid, time);
        cd.enqueue(new Callback<EventListResponse>() {
            @Override
            public void onFailure(Call<EventListResponse> call, Throwable t) {
                Log.d("onFailureupdatetime", "onFailure: ");
            }

            @Override
            public void onResponse(Call<EventListResponse> call, Response<EventListResponse> response) {
                if (response.isSuccessful()) {
                    EventListResponse res = response.body();
                    Log.d("resp123", "Call_Api_For_update_time response" + res.toString());
                    if (res.getCode().equalsIgnoreCase("200")) {
                        try {
                            ArrayList<PlanItem> temp = res.getEvents();
                            ArrayList<PlanItem> Q_temp = new ArrayList<>();
                            if (Splash_A.events == null) {
                                Splash_A.events = new ArrayList<>();
                            }
                            // The existing list instance is emptied and refilled rather than
                            // replaced, so anything holding Splash_A.events sees the new contents.
                            Splash_A.events.clear();
                            Log.d("cleares", "cleares: "+temp.size());
                            for (int i = 0; i < temp.size(); i++) {
                                Log.d("cleares", "cleares: "+temp.get(i).status);
                                // Keeps only entries whose status equals "ENABLED", ignoring case,
                                // so the first kept entry becomes the next report's target.
                                if (temp.get(i).status.equalsIgnoreCase("ENABLED"))
                                    Splash_A.events.add(temp.get(i));
                            }
                            // Sent through the application context after the list is rebuilt.
                            TicTic.getAppContext().sendBroadcast(new Intent("show"));
                        } catch (Exception e) {
                        }
                    }
                }

            }
        });
    }
}
