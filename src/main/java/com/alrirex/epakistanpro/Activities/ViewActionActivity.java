/*
 * Shows one action-center entry received as the serializable extra "ActionCenter" and lets the
 * user send a written response to it. onCreate fills the text views. It then uses the response and
 * isReviewRequired strings to decide whether the request button is usable, disabled or hidden. The
 * button opens a dialog, and a non-empty response goes to updateRequest. updateRequest rewrites
 * the entry under ActionCenter/<id> with the response added and shows a confirmation on success. A
 * footer banner and an interstitial ad are loaded in onCreate, and the banner is paused, resumed
 * and destroyed along with the activity.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Models.ActionCenter;
import com.alrirex.epakistanpro.R;

import java.util.HashMap;

public class ViewActionActivity extends AppCompatActivity {

    public ActionCenter actionCenter;

    public TextView tvTitle, tvIssueDate, tvDeadline, tvStatus, tvAccountName, tvDetails, tvPleaseRead;

    public Button btnRequest;

    public DatabaseReference actionCenterDatabase;
    public ProgressDialog progressDialog;

    public AdView mAdView;
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_action);

        mAdView = findViewById(R.id.footerAdView);
        initFooterAd();

        // The interstitial's unit id comes from a string resource and must be set before loadAd
        // requests an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        Bundle args = getIntent().getExtras();
        // Without extras, actionCenter stays null, yet the view setup below reads it directly.
        if (args != null) {
            actionCenter = (ActionCenter) args.getSerializable("ActionCenter");
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Title and message are set once because this dialog is used only while a response is
        // being submitted.
        progressDialog.setMessage("Submitting request!");
        progressDialog.setTitle("Please wait");

        tvTitle = findViewById(R.id.tvTitle);
        tvIssueDate = findViewById(R.id.tvIssueDate);
        tvDeadline = findViewById(R.id.tvDeadline);
        tvStatus = findViewById(R.id.tvStatus);
        tvAccountName = findViewById(R.id.tvAccountName);
        tvDetails = findViewById(R.id.tvDetails);
        btnRequest = findViewById(R.id.btnRequest);
        tvPleaseRead = findViewById(R.id.tvPleaseRead);

        tvTitle.setText(actionCenter.getTitle());
        tvIssueDate.setText(actionCenter.getIssueDate());
        tvDeadline.setText(actionCenter.getDeadline());
        tvStatus.setText(actionCenter.getStatus());
        tvAccountName.setText(actionCenter.getAccountName());
        tvDetails.setText(actionCenter.getDesc());

        // "no" means no response has been sent yet. Any other value counts as already submitted,
        // so the button is greyed out, disabled and relabelled, and the note is hidden.
        if (!actionCenter.getResponse().equals("no")) {
            btnRequest.setText("Your request has been submitted");
            btnRequest.setBackgroundColor(Color.LTGRAY);
            btnRequest.setTextColor(Color.BLACK);
            btnRequest.setEnabled(false);
            tvPleaseRead.setVisibility(View.GONE);
        }

        // Checked after the response test, so when no review is required the button is hidden
        // whatever its state.
        if (actionCenter.getIsReviewRequired().equals("no")) {
            btnRequest.setVisibility(View.GONE);
            tvPleaseRead.setVisibility(View.GONE);
        }

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestDialog();
            }
        });
    }

    /**
     * The dialog is not kept in a field. It stays open after submit, and the confirmation appears
     * over it.
     */
    public final void showRequestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewActionActivity.this);
        View view = LayoutInflater.from(ViewActionActivity.this).inflate(R.layout.review_lay, null);
        final EditText etResponse = view.findViewById(R.id.etResponse);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A response made only of spaces is not empty and is submitted.
                if (TextUtils.isEmpty(etResponse.getText().toString())) {
                    etResponse.setError("Write as much details as you can");
                    return;
                } else {
                    updateRequest(etResponse.getText().toString());
                }
            }
        });
        builder.setView(view);
        builder.create().show();
    }

    public void updateRequest(String response) {
        // Points at the existing entry by its id, so the write replaces that entry.
        actionCenterDatabase = FirebaseDatabase.getInstance().getReference("ActionCenter").child(actionCenter.getActionCenterId());
        // The progress dialog cannot be cancelled, so it blocks repeat taps until one of the
        // callbacks dismisses it.
        progressDialog.show();

        // setValue replaces the whole node, so every field is copied back from the loaded entry.
        // Any stored field not listed here would be dropped.
        HashMap hashMap = new HashMap();
        // getKey returns the last path segment, which is the same id used to build the reference.
        hashMap.put("actionCenterId", actionCenterDatabase.getKey());
        hashMap.put("targetId", actionCenter.getTargetId());
        hashMap.put("profileId", actionCenter.getProfileId());
        // Concatenating with "" stores text: a number becomes its digits and a null becomes the
        // string "null".
        hashMap.put("ownerId", actionCenter.getOwnerId() + "");
        hashMap.put("title", actionCenter.getTitle() + "");
        hashMap.put("issueDate", actionCenter.getIssueDate() + "");
        hashMap.put("type", actionCenter.getType() + "");
        hashMap.put("isRead", actionCenter.getIsRead());
        hashMap.put("profileUrl", actionCenter.getProfileUrl());
        hashMap.put("desc", actionCenter.getDesc());
        hashMap.put("accountName", actionCenter.getAccountName());
        hashMap.put("deadline", actionCenter.getDeadline());
        hashMap.put("status", actionCenter.getStatus());
        // The new response is the only value not taken from the loaded entry.
        hashMap.put("response", response);
        hashMap.put("isReviewRequired", actionCenter.getIsReviewRequired());

        // onComplete is called on failure as well, so the confirmation is shown only for a stored
        // request; the failure listener shows the toast.
        actionCenterDatabase.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {


                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    showOkDialog();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(ViewActionActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    public final void showOkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewActionActivity.this);
        builder.setMessage("Violation Sent");
        // Not cancellable, so only the Ok button closes the confirmation.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void loadAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Requests a banner for the footer view. onCreate calls this right after finding mAdView, so
     * the view is set.
     */
    public final void initFooterAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
