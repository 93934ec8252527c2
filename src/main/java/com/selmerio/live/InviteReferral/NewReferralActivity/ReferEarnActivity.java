/*
 * Credits referral points when the button is tapped. onCreate reads the caller's user id and refer
 * code from the launching intent. claimReferralReward then reads one user record once and writes
 * it back with ten more points if its code matches and it belongs to a different user. The
 * reference, the database handle and the two intent values are fields set in onCreate, which the
 * click handler relies on.
 */
package com.selmerio.live.InviteReferral.NewReferralActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selmerio.live.R;

import config.HelperConfig;

import app.creators.ToastUtils;

import model.ReferralUser;

import ui.SessionHelper;

public class ReferEarnActivity extends AppCompatActivity {
    Button referralCodeButton;
    private SessionHelper sessionHelper;
    private HelperConfig helperConfig;
    FirebaseDatabase database;
    private DatabaseReference userRef;
    String userId,referCode;

    /**
     * Reads the record at userRef a single time. Nothing is written when the record is missing or
     * empty, is owned by userId, or carries another code. Example: a stored record with 40 points
     * and a matching code is replaced by one with 50.
     */
    public void claimReferralReward() {
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.getChildrenCount() > 0) {
                    try {
                        ReferralUser referral = snapshot.getValue(ReferralUser.class);
                        // Credit the owner of the matching refer code, unless it is this user.
                        if (!referral.getUserId().equalsIgnoreCase(userId)) {
                            if (referral.getReferCode().equalsIgnoreCase(referCode)) {
                                int update_coin = referral.getPoints() + 10;
                                // A new object replaces the whole record under users/<its own id>,
                                // keeping its id, name and code and changing only the points.
                                ReferralUser referral1 = new ReferralUser(referral.getUserId(), referral.getName(), referral.getReferCode(), update_coin);
                                database.getReference("users").child(referral.getUserId()).setValue(referral1);
                                ToastUtils.makeText(ReferEarnActivity.this, "In click,..1", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.makeText(ReferEarnActivity.this, "Unable to read a referral record", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        referralCodeButton = (Button) findViewById(R.id.referral_code);
        HelperConfig.init(this);
        this.sessionHelper = new SessionHelper(this);
        this.helperConfig = SessionHelper.getInstance();
        database = FirebaseDatabase.getInstance();
        userRef = database.getReference("users").child("sampleuser");
        Intent mIntent = getIntent();
        // If the extras are absent both values stay null. equalsIgnoreCase with a null argument
        // returns false, so the refer-code check fails and no reward is granted.
        if (mIntent != null) {
             userId = mIntent.getStringExtra("uID");
             referCode = mIntent.getStringExtra("referCode");
        }
        referralCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimReferralReward();
            }
        });
    }
}
