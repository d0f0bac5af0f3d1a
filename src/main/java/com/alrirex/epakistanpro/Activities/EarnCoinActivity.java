/*
 * Lets the user watch a rewarded ad, and when the ad reports the reward, adds a 5-coin record to
 * that user's CoinHistory in Firebase. onCreate starts loading one rewarded ad into mRewardedAd.
 * The button shows the ad only when it has loaded, and the show callback clears the field, so each
 * load backs at most one show. The reward callback calls addCoinsAdm, which writes a timestamped
 * history entry under a push key and reports the result in a toast. Nothing in this class loads
 * another ad after a show, so later taps only log until the activity is created again.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class EarnCoinActivity extends AppCompatActivity {

    /**
     * The only button. While no ad is loaded, a tap only writes a log line.
     */
    public Button btnEarn5Admob;
    public DatabaseReference updatesDatabase;
    public FirebaseAuth auth;

    public ProgressDialog progressDialog;
    /**
     * Null until the load succeeds, and null again once the ad has been shown.
     */
    public RewardedAd mRewardedAd;
    public final String TAG = "EarnCoin";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coin);
        btnEarn5Admob = findViewById(R.id.btnEarn5Admob);
        btnEarn5Admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRewardedAd != null) {
                    Activity activityContext = EarnCoinActivity.this;
                    // show needs an Activity context, so the enclosing activity is passed instead
                    // of the listener.
                    mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.d("TAG", "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // Coins are written only from this callback, which the SDK calls when
                            // the reward is earned; closing the ad without the reward writes
                            // nothing.
                            addCoinsAdm();
                        }
                    });
                    // These callbacks only log and clear the reference; none of them loads a
                    // replacement ad.
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d(TAG, "Ad was shown.");
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.d(TAG, "Ad failed to show.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Ad was dismissed.");
                        }
                    });
                } else {
                    Log.d("TAG", "The rewarded ad wasn't ready yet.");
                }
            }
        });

        // auth.getUid() later keys each history record under the signed-in user.
        auth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);

        new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("4330F72E6BC9EE59B7831AB94D7220FC"));


        AdRequest adRequest = new AdRequest.Builder().build();

        // One load per activity creation, and the result arrives asynchronously; a tap before
        // onAdLoaded runs takes the else branch.
        RewardedAd.load(this, "ca-app-pub-3940256099942544/5224354917",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        Log.d(TAG, adError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "onAdFailedToLoad");
                    }
                });
    }

    /**
     * Stores the device's date and time as separate strings. Calendar.MONTH counts from zero, so a
     * March date saves month "2", and HOUR_OF_DAY runs from 0 to 23.
     */
    public final void addCoinsAdm() {
        Calendar calendar = Calendar.getInstance();
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String month = calendar.get(Calendar.MONTH) + "";
        String year = calendar.get(Calendar.YEAR) + "";
        String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
        String minute = calendar.get(Calendar.MINUTE) + "";
        // push() creates a new unique child, so each earned reward adds its own record instead of
        // overwriting the last one.
        updatesDatabase = FirebaseDatabase.getInstance().getReference("CoinHistory").child(auth.getUid()).push();

        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Adding coin...");
        // Shown before the write; both callbacks below dismiss it.
        progressDialog.show();

        HashMap<String, Object> result = new HashMap<>();
        // The push key is stored inside the record as historyId, so a record read on its own still
        // carries its id.
        result.put("historyId", updatesDatabase.getKey());
        result.put("title", "Watched Ad");
        result.put("day", day);
        result.put("month", month);
        result.put("year", year);
        result.put("status","earned");
        result.put("hour", hour);
        result.put("minute", minute);
        result.put("userId", auth.getUid());
        result.put("transactionType","Ad");
        // The amount is stored as the string "5", like the other fields.
        result.put("amount", 5 + "");
        result.put("askId", "no");


        updatesDatabase.setValue(result)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // onComplete runs for every outcome, so the dialog always closes here; the
                        // failure listener adds the error message.
                        progressDialog.dismiss();
                        Toast.makeText(EarnCoinActivity.this, "Coins Earned!", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(EarnCoinActivity.this, "Something went wrong\n" + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
