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

import be.f_2;
import be.g_2;
import be.h_2;
import be.l_2;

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

import app.eltanor.b_2;

public class RegisterRefralActivity extends AppCompatActivity {
    Button createUserButton, createLinkButton;
    private FirebaseAuth auth;
    public static Random random = new Random();
    FirebaseUser currentUser;
    FirebaseDatabase database;

    private void linkReferredBy(final String referredBy) {
        auth.j().i(new h_2<AuthResult>() {
            @Override
            public void a(final AuthResult result) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                FirebaseDatabase.getInstance()
                        .getReference()
                        .child("users")
                        .child(user.P1())
                        .child("referred_by").B(referredBy);
            }

        }).f(new g_2() {
            @Override
            public void d(Exception e) {


            }
        });
    }

    static void saveReferrer(RegisterRefralActivity referActivity, String referredBy) {
        referActivity.linkReferredBy(referredBy);
    }

    static void signInAndRegister(RegisterRefralActivity referActivity) {
        referActivity.signInAndStoreUser();
    }

    public static String generateReferralCode(int si) {
        String str = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(si);
        for (int i = 0; i < si; i++)
            sb.append(str.charAt(random.nextInt(str.length())));

        return sb.toString();
    }

    private void signInAndStoreUser() {
        auth.c("sampleuser@mail.example", "YOUR_PASSWORD")
                .c(this, new f_2<AuthResult>() {
                    @Override
                    public void a(l_2<AuthResult> task) {
                        if (!task.s()) {
                            Log.d("onComplete", "onComplete:1 ");
                            ToastUtils.makeText(RegisterRefralActivity.this, "Authentication failed." + task.n(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(RegisterRefralActivity.this, "Login Successfully",
                                    Toast.LENGTH_SHORT).show();

                            String uid = task.o().getUser().P1();
                            String referCode = generateReferralCode(5);
                            int points = 10;

                            ReferralUser referralUser = new ReferralUser(uid, "sampleuser", referCode,points);
                            database.f("users").child("sampleuser").B(referralUser);

                            Intent mIntent = new Intent(RegisterRefralActivity.this, ReferEarnActivity.class);
                            mIntent.putExtra("uID", uid);
                            mIntent.putExtra("referCode", referCode);
                            startActivity(mIntent);


                        }
                    }
                }).f(new g_2() {
            @Override
            public void d(Exception e) {
                if (e instanceof i_2) {
                    Snackbar mSnack = Snackbar.make(findViewById(android.R.id.content),
                            "Invalid Email ID", Snackbar.LENGTH_SHORT);
                    mSnack.l().setBackgroundColor(Color.parseColor("#FF104162"));
                    mSnack.u();
                } else if (e instanceof q_2) {
                    Snackbar mSnack = Snackbar.make(findViewById(android.R.id.content),
                            "Password should be at least 6 characters", Snackbar.LENGTH_SHORT);
                    mSnack.l().setBackgroundColor(Color.parseColor("#FF104162"));
                    mSnack.u();
                } else {
                    ToastUtils.makeText(RegisterRefralActivity.this, "" + e, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void shareReferLink() {
        b_2 builder = b_2.c();
        builder.a().g(Uri.parse("https://www.referral-host.example/"))
                .e("app-links.example")
                .c(new sf.a_2.b_2.a_3().a())
                .a()
                .a();

        String updatedUrl;
        String refrUrl = "https://www.referral-host.example/myrefer.php?invitedby=sampleuser";
        String apnUrl = "&apn=" + getPackageName();
        String parsUrl = "&st=My Refer Link&sd=Reward Coins 20&si=https://www.referral-host.example/logo-1.png";
        updatedUrl = refrUrl + apnUrl + parsUrl;

        String linkUrl = "https://app-links.example/?link=" + updatedUrl;

        Uri uri = Uri.parse(linkUrl);
        b_2.c().a()
                .h(uri)
                .b()
                .c(this, new f_2<sf.d_2>() {
                    @Override
                    public void a(l_2<sf.d_2> task) {
                        if (task.s()) {
                            Uri shortlink = task.o().h1();
                            task.o().x0();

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
        b_2.c()
                .b(getIntent())
                .h(this, new h_2<sf.c_2>() {
                    @Override
                    public void a(sf.c_2 dta) {
                        Uri deepLink = null;
                        if (dta != null)
                            deepLink = dta.a();
                        currentUser = FirebaseAuth.getInstance().getCurrentUser();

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
