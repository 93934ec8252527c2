/*
 * Drives a referral flow from two buttons and an incoming link. The create-user button calls
 * auth.c and stores a ReferralUser record with a fresh five-character code and ten starting
 * points. It then opens ReferEarnActivity carrying the new uid and code. The create-link button
 * builds a long link carrying an invitedby value, requests a short form and sends it as plain
 * text. On creation, a pending dynamic link with an invitedby parameter is saved as the current
 * user's referred_by entry.
 */
package com.selmerio.live.InviteReferral.NewReferralActivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.i_2;
import com.google.firebase.auth.q_2;
import com.google.firebase.database.FirebaseDatabase;
import com.selmerio.live.R;

import app.creators.ToastUtils;

import java.util.Random;

import model.ReferralUser;

import app.eltanor.DynamicLink;
import app.eltanor.DynamicLinkUris;
import app.eltanor.FirebaseDynamicLinks;
import app.eltanor.PendingDynamicLinkData;

public class RegisterRefralActivity extends AppCompatActivity {
    Button createUserButton, createLinkButton;
    private FirebaseAuth auth;
    /**
     * One static generator serves every generateReferralCode call, across all instances of the
     * activity.
     */
    public static Random random = new Random();
    FirebaseUser currentUser;
    FirebaseDatabase database;

    /**
     * Runs auth.j(). Once it succeeds, it writes referredBy under users/<P1 of the then-current
     * user>/referred_by, reading the user from FirebaseAuth again rather than from result. On
     * failure, the exception is logged and shown in a toast.
     */
    private void linkReferredBy(final String referredBy) {
        auth.j().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(final AuthResult result) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                FirebaseDatabase.getInstance()
                        .getReference()
                        .child("users")
                        .child(user.P1())
                        .child("referred_by").setValue(referredBy);
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("linkReferredBy", "Anonymous sign-in failed", e);
                ToastUtils.makeText(RegisterRefralActivity.this, "Could not save referral: " + e,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These static entry points forward to the private instance methods of the activity they are
     * given. The dynamic-link listener and the create-user button both go through them.
     */
    static void saveReferrer(RegisterRefralActivity referActivity, String referredBy) {
        referActivity.linkReferredBy(referredBy);
    }

    static void signInAndRegister(RegisterRefralActivity referActivity) {
        referActivity.signInAndStoreUser();
    }

    /**
     * Draws si characters independently from the 36 digits and upper-case letters, so two users
     * can receive the same code. For example, si = 5 allows 36^5 = 60,466,176 codes. An si of 0
     * gives an empty string, and a negative si makes the StringBuilder constructor throw
     * NegativeArraySizeException.
     */
    public static String generateReferralCode(int si) {
        String str = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(si);
        for (int i = 0; i < si; i++)
            sb.append(str.charAt(random.nextInt(str.length())));

        return sb.toString();
    }

    /**
     * Passes an e-mail and password to auth.c. The completion listener handles both outcomes,
     * toasting on failure and storing the record on success. The failure listener additionally
     * picks a message by exception type.
     */
    private void signInAndStoreUser() {
        auth.c("sampleuser@mail.example", "YOUR_PASSWORD")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.d("onComplete", "onComplete:1 ");
                            ToastUtils.makeText(RegisterRefralActivity.this, "Authentication failed." + task.getException(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(RegisterRefralActivity.this, "Login Successfully",
                                    Toast.LENGTH_SHORT).show();

                            // The uid comes from the signed-in result, while the stored record's
                            // path and name use the literal sampleuser.
                            String uid = task.getResult().getUser().P1();
                            String referCode = generateReferralCode(5);
                            int points = 10;

                            ReferralUser referralUser = new ReferralUser(uid, "sampleuser", referCode,points);
                            // This writes to users/sampleuser, the same path ReferEarnActivity
                            // reads. The uid travels separately so that activity can recognise the
                            // record as the caller's own.
                            database.getReference("users").child("sampleuser").setValue(referralUser);

                            Intent mIntent = new Intent(RegisterRefralActivity.this, ReferEarnActivity.class);
                            mIntent.putExtra("uID", uid);
                            // The extra keys uID and referCode must match the names
                            // ReferEarnActivity reads in onCreate.
                            mIntent.putExtra("referCode", referCode);
                            startActivity(mIntent);


                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Exceptions of type i_2 or q_2 get a Snackbar with a fixed message and background
                // colour. Any other exception is shown whole in a long toast.
                if (e instanceof i_2) {
                    Snackbar mSnack = Snackbar.make(findViewById(android.R.id.content),
                            "Invalid Email ID", Snackbar.LENGTH_SHORT);
                    mSnack.getView().setBackgroundColor(Color.parseColor("#FF104162"));
                    mSnack.show();
                } else if (e instanceof q_2) {
                    Snackbar mSnack = Snackbar.make(findViewById(android.R.id.content),
                            "Password should be at least 6 characters", Snackbar.LENGTH_SHORT);
                    mSnack.getView().setBackgroundColor(Color.parseColor("#FF104162"));
                    mSnack.show();
                } else {
                    ToastUtils.makeText(RegisterRefralActivity.this, "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Composes the long link by concatenation: the referral URL with invitedby, the package name,
     * then fixed display parameters, all appended after ?link=. It then asks for a short link.
     * Only a successful request sends the short link with ACTION_SEND as plain text; a failed one
     * shows nothing.
     */
    public void shareReferLink() {
        FirebaseDynamicLinks builder = FirebaseDynamicLinks.getInstance();
        builder.getLinkBuilder().setLink(Uri.parse("https://www.referral-host.example/"))
                .setDomainUriPrefix("app-links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink()
                .getUri();

        String updatedUrl;
        String refrUrl = "https://www.referral-host.example/myrefer.php?invitedby=sampleuser";
        String apnUrl = "&apn=" + getPackageName();
        String parsUrl = "&st=My Refer Link&sd=Reward Coins 20&si=https://www.referral-host.example/logo-1.png";
        updatedUrl = refrUrl + apnUrl + parsUrl;

        String linkUrl = "https://app-links.example/?link=" + updatedUrl;

        Uri uri = Uri.parse(linkUrl);
        FirebaseDynamicLinks.getInstance().getLinkBuilder()
                .setLongLink(uri)
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<DynamicLinkUris>() {
                    @Override
                    public void onComplete(Task<DynamicLinkUris> task) {
                        if (task.isSuccessful()) {
                            Uri shortlink = task.getResult().getShortLink();
                            task.getResult().getLongLink();

                            Intent shareIntent = new Intent();

                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shortlink.toString());
                            shareIntent.setType("text/plain");
                            startActivity(shareIntent);
                        }

                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_refral);

        createUserButton = (Button) findViewById(R.id.create_user);
        createLinkButton = (Button) findViewById(R.id.create_link);
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        createUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInAndRegister(RegisterRefralActivity.this);
            }
        });
        createLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReferLink();
            }
        });
        // Checks the launching intent for a pending dynamic link on each creation. A null result
        // or a link without data leaves deepLink null and skips the save.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData dta) {
                        Uri deepLink = null;
                        if (dta != null)
                            deepLink = dta.getLink();
                        currentUser = FirebaseAuth.getInstance().getCurrentUser();

                        // getBooleanQueryParameter is true when invitedby is present and not
                        // "false" or "0". For example, invitedby=sampleuser passes and saves
                        // sampleuser, while invitedby=0 or a missing parameter saves nothing.
                        if (deepLink != null
                                && deepLink.getBooleanQueryParameter("invitedby", false)) {
                            String referredBy = deepLink.getQueryParameter("invitedby");
                            saveReferrer(RegisterRefralActivity.this, referredBy);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        auth.getCurrentUser();
    }

}
