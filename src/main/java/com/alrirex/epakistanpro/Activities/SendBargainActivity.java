/*
 * Lets a user ask a business owner for a lower price on one product, passed as the "FoodItem"
 * extra. onCreate shows the product, then listens on FoodParcelBusiness/<businessId>/ownerId to
 * learn who owns the business. Sending stays blocked with "Business not found" until that value
 * has arrived and is non-null. sendBargain writes a flat map of strings under
 * BargainRequests/<push key> and closes the screen on success. The map holds the product, the
 * asking price and message, the request time split into parts, a pending status, and reply fields
 * set to "no".
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Models.FoodItem;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Sends the business owner a bargain request for one product: an asking price and a message.
 */
public class SendBargainActivity extends AppCompatActivity {

    public FoodItem foodItem;
    public TextView tvProductName, tvProductPrice;
    public EditText etAskingPrice, etMessage;
    public Button btnSend;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public DatabaseReference bargainDatabase;
    /**
     * Filled asynchronously by the owner listener. It stays null while the lookup has not
     * returned, or when the node holds no value.
     */
    public String businessOwnerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_bargain);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            foodItem = (FoodItem) bundle.getSerializable("FoodItem");
        }
        auth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        tvProductName = findViewById(R.id.tvProductName);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        etAskingPrice = findViewById(R.id.etAskingPrice);
        etMessage = findViewById(R.id.etMessage);
        btnSend = findViewById(R.id.btnSend);
        tvProductName.setText(foodItem.getItemName());
        // The price is shown with an "Rs. " prefix, e.g. "Rs. 450" for a stored "450".
        tvProductPrice.setText("Rs. " + foodItem.getPriceNew());

        // addValueEventListener keeps listening, so a change to the owner id while the screen is
        // open also updates businessOwnerId.
        FirebaseDatabase.getInstance().getReference("FoodParcelBusiness").child(foodItem.getBusinessId())
                .child("ownerId").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                businessOwnerId = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first problem: the price, then the message, then the
                // owner lookup.
                if (TextUtils.isEmpty(etAskingPrice.getText().toString())) {
                    etAskingPrice.setError("Enter your price");
                } else if (TextUtils.isEmpty(etMessage.getText().toString())) {
                    etMessage.setError("Write a message");
                } else if (businessOwnerId == null) {
                    Toasty.error(SendBargainActivity.this, "Business not found").show();
                } else {
                    sendBargain();
                }
            }
        });
    }

    public void sendBargain() {
        // Each send pushes a new key, so repeated sends create separate requests.
        bargainDatabase = FirebaseDatabase.getInstance().getReference("BargainRequests").push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Sending request...");
        progressDialog.show();

        // One Calendar read supplies every asking-time field, so they all describe the same
        // instant.
        Calendar c = Calendar.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("bargainId", bargainDatabase.getKey());
        map.put("senderId", auth.getUid());
        map.put("senderEmail", auth.getCurrentUser().getEmail());
        map.put("businessId", foodItem.getBusinessId());
        // Comes from the listener in onCreate; the click handler calls this method only once the
        // value is non-null.
        map.put("businessOwnerId", businessOwnerId);
        map.put("productId", foodItem.getItemId());
        map.put("productName", foodItem.getItemName());
        map.put("productImg", foodItem.getItemImg1());
        // The prices are kept as the strings held by the item and the input field. Nothing is
        // parsed here, so the asking price is stored exactly as typed.
        map.put("productPrice", foodItem.getPriceNew());
        map.put("askingPrice", etAskingPrice.getText().toString());
        map.put("senderMessage", etMessage.getText().toString());
        map.put("status", "pending");
        map.put("ownerResponse", "no");
        map.put("askingDay", c.get(Calendar.DAY_OF_MONTH) + "");
        // Calendar.MONTH is zero-based, so March reads 2 and is stored as "3".
        map.put("askingMonth", (c.get(Calendar.MONTH) + 1) + "");
        map.put("askingYear", c.get(Calendar.YEAR) + "");
        // HOUR_OF_DAY runs from 0 to 23, e.g. 2 pm is stored as "14".
        map.put("askingHour", c.get(Calendar.HOUR_OF_DAY) + "");
        map.put("askingMinute", c.get(Calendar.MINUTE) + "");
        // The reply time fields start as "no", like ownerResponse, and deletedBy starts as "none".
        map.put("responseDay", "no");
        map.put("responseMonth", "no");
        map.put("responseYear", "no");
        map.put("responseHour", "no");
        map.put("responseMinute", "no");
        map.put("deletedBy", "none");

        // The dialog closes in onComplete for both outcomes. Only success closes the screen, and
        // the failure listener shows the error text.
        bargainDatabase.setValue(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toasty.success(SendBargainActivity.this, "Request sent", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toasty.error(SendBargainActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
