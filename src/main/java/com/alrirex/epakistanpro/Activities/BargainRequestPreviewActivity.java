/*
 * Shows one bargain request, passed as the "Bargain" extra, as a read-only page. It fills the same
 * product, price, message and asking-time fields as the owner's details screen, and adds the
 * current status and the owner's reply. The status label gets a blue, green or red background for
 * "pending", "approved" or "rejected".
 */
package com.alrirex.epakistanpro.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrirex.epakistanpro.Models.Bargain;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

public class BargainRequestPreviewActivity extends AppCompatActivity {
    public Bargain bargain;
    public ImageView ivProduct;
    public TextView tvProductName, tvProductPrice, tvAskingPrice, tvMessage, tvSubmittedOn, tvStatus, tvResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_request_preview);

        Bundle b = getIntent().getExtras();
        if (b!=null) {
            bargain = (Bargain) b.get("Bargain");
        }

        ivProduct = findViewById(R.id.ivProduct);
        tvProductName = findViewById(R.id.tvProductName);
        tvProductPrice = findViewById(R.id.tvProductPrice);
        tvAskingPrice = findViewById(R.id.tvAskingPrice);
        tvMessage = findViewById(R.id.tvMessage);
        tvSubmittedOn = findViewById(R.id.tvSubmittedOn);
        tvStatus = findViewById(R.id.tvStatus);
        tvResponse = findViewById(R.id.tvResponse);

        Picasso.get().load(bargain.getProductImg()).into(ivProduct);
        tvProductName.setText(bargain.getProductName());
        tvProductPrice.setText("Rs."+bargain.getProductPrice());
        tvAskingPrice.setText("Asking Price : Rs. "+bargain.getAskingPrice());
        tvMessage.setText("Message : "+bargain.getSenderMessage());
        // The stored strings are joined as they are, with no padding added here.
        tvSubmittedOn.setText("Submitted on : "+bargain.getAskingDay()+"/"+bargain.getAskingMonth()+"/" +
                bargain.getAskingYear()+"     "+bargain.getAskingHour()+":"+bargain.getAskingMinute());
        tvStatus.setText(bargain.getStatus());
        tvResponse.setText(bargain.getOwnerResponse());

        // The compared strings must match exactly what BargainDetailsActivity writes; any other
        // status keeps the layout's default background.
        if (bargain.getStatus().equals("pending")) {
            tvStatus.setBackgroundResource(R.drawable.blue_solid_bg8);
        }
        else if(bargain.getStatus().equals("approved")) {
            tvStatus.setBackgroundResource(R.drawable.icon_green_solid_bg8);
        }
        else if(bargain.getStatus().equals("rejected")) {
            tvStatus.setBackgroundResource(R.drawable.red_solid_bg8);
        }
    }
}
