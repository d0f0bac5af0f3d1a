/*
 * Lets a business owner answer one bargain request passed in as the "Bargain" extra. onCreate
 * shows the product image, prices, the sender's message and the time the request was asked. The
 * three radio buttons only set the status field, and Submit passes the typed reply to
 * submitResponse. submitResponse stamps the current time and updates the request's node in place;
 * a successful write closes the screen.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.Models.Bargain;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;

public class BargainDetailsActivity extends AppCompatActivity {
    public FirebaseAuth auth;
    public DatabaseReference bargainDatabase;
    public Bargain bargain;
    public ImageView ivProduct;
    public TextView tvProductName, tvProductPrice, tvAskingPrice, tvMessage, tvSubmittedOn;
    public EditText etResponse;
    public RadioButton rbAccepted, rbRejected, rbPending;
    public Button btnSubmit;
    /**
     * Starts as "pending" and changes only when a radio button is tapped; the checked state in the
     * layout is never read, so the value sent is from the last tapped button or "pending".
     */
    public String status = "pending";
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_details);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        auth = FirebaseAuth.getInstance();

        Bundle b = getIntent().getExtras();
        // The request arrives under the "Bargain" key and is cast back to Bargain; everything from
        // the Picasso call down reads it.
        if (b!=null) {
            bargain = (Bargain)b.get("Bargain");
        }

        ivProduct = findViewById(R.id.ivProduct);
        tvProductName = findViewById(R.id.tvProductName);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvAskingPrice = findViewById(R.id.tvAskingPrice);
        tvMessage = findViewById(R.id.tvMessage);
        tvSubmittedOn = findViewById(R.id.tvSubmittedOn);
        btnSubmit = findViewById(R.id.btnSubmit);
        etResponse = findViewById(R.id.etResponse);
        rbAccepted = findViewById(R.id.rbAccepted);
        rbRejected = findViewById(R.id.rbRejected);
        rbPending = findViewById(R.id.rbPending);

        // Picasso fetches the image in the background and sets it on the ImageView when it
        // arrives.
        Picasso.get().load(bargain.getProductImg()).into(ivProduct);
        tvProductName.setText(bargain.getProductName());
        tvProductPrice.setText("Rs."+bargain.getProductPrice());
        tvAskingPrice.setText("Asking Price : Rs. "+bargain.getAskingPrice());
        tvMessage.setText("Message : "+bargain.getSenderMessage());
        // The stored strings are joined as they are with no padding added here, so any leading
        // zeros must already be in the data.
        tvSubmittedOn.setText("Submitted on : "+bargain.getAskingDay()+"/"+bargain.getAskingMonth()+"/" +
                bargain.getAskingYear()+"     "+bargain.getAskingHour()+":"+bargain.getAskingMinute());

        rbAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The Accepted button writes "approved", the same value
               // BargainRequestPreviewActivity checks when it colors the status.
               status = "approved";
            }
        });
        rbPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "pending";
            }
        });
        rbRejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "rejected";
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply is required; choosing a status alone cannot be submitted.
                if (TextUtils.isEmpty(etResponse.getText().toString())) {
                    etResponse.setError("Write something");
                }
                else {
                    submitResponse(etResponse.getText().toString());
                }
            }
        });
    }
    /**
     * Takes the time of the call as the response time, then writes status, reply, time and a reset
     * deletedBy to the request's node.
     */
    public final void submitResponse(String ownerResponse) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 stores January as 1 and December as 12.
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);
        // HOUR_OF_DAY is on the 24-hour clock, 0 to 23, so 3 PM is stored as 15.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Points at BargainRequests/<bargainId>, the same node whose children
        // BargainRequestsActivity lists.
        bargainDatabase = FirebaseDatabase.getInstance().getReference("BargainRequests").child(bargain.getBargainId());
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Submitting response...");
        progressDialog.show();

        // updateChildren changes only these keys and leaves the sender, product and asking fields
        // as they are.
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("status", status);
        // Each value is turned into a String with "" +, matching the String reads in
        // BargainRequestsActivity.
        updateMap.put("ownerResponse", ""+ownerResponse);
        updateMap.put("responseDay", ""+day);
        updateMap.put("responseMonth", ""+month);
        updateMap.put("responseYear", ""+year);
        updateMap.put("responseHour", ""+hour);
        updateMap.put("responseMinute", ""+minute);
        // Each response sets deletedBy back to "none", whatever it held before.
        updateMap.put("deletedBy", "none");

        // This completion runs on failure too, so "Response Submitted!" and closing the screen
        // wait for a successful write; on failure the listener below shows its toast.
        bargainDatabase.updateChildren(updateMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toast.makeText(BargainDetailsActivity.this, "Response Submitted!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The dialog is dismissed here as well as in the completion listener.
                progressDialog.dismiss();
                Toast.makeText(BargainDetailsActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
