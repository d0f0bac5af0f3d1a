/*
 * Shows the review state of one food-parcel business and lets its owner act on it. The business
 * arrives as a serializable intent extra and must be read before checkCriteriaProgress runs,
 * because its id picks the database node "StreamCriteria/<businessId>". A live listener on that
 * node turns each status string into a label and icon row. Until onDestroy removes it, that
 * listener keeps refreshing the rows. Clicks open the edit screen, the updates list or the action
 * center, or post a topic message to admins through FCM; loading and sending share one progress
 * dialog.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and the listener as fields so that onCreate, the database callback and onDestroy
 * all work on the same objects.
 */
public class StreamCriteriaActivity extends AppCompatActivity {
    /**
     * Deserialized from the intent extra "FoodParcelBusiness" and stays null when the intent has
     * no extras; its id, owner id and name feed the database path, the updates screen and the
     * admin message.
     */
    public FoodParcelBusiness business;
    /**
     * Each image view pairs with the text view of the same suffix; the database callback sets both
     * members of a pair together.
     */
    public ImageView ivUpdates,ivViolation,ivOwnerName,ivEmail,ivFbLink,ivWhatsApp,ivCover,ivBusinessDesc
    ,ivBusinessName ,ivLogo, ivBusinessStatus;
    /**
     * Besides the status labels, these include the clickable actions: review request, action
     * center, the nine update labels and send-update.
     */
    public TextView tvRequestReview,tvActionCenter
    ,tvUpdates,tvViolation,tvOwnerName,tvEmail,tvFbLink,tvWhatsApp,tvCover,tvBusinessDesc
    ,tvBusinessName ,tvLogo, tvBusinessStatus,
            tvUpdateBusiness,tvUpdateInfo,tvUpdateLogo,tvUpdateCover
            ,tvUpdateWhatsApp,tvUpdateFacebook,tvUpdateEmail,tvUpdateOwner,tvUpdateDesc
            , tvSendUpdate;

    //for progress bar
    public ProgressDialog progressDialog;

    /**
     * Set in checkCriteriaProgress and kept so onDestroy can detach the listener from the same
     * node it was attached to.
     */
    public DatabaseReference databaseReference;
    /**
     * addValueEventListener returns the listener it was given, so storing it here keeps the exact
     * instance needed for removal.
     */
    public ValueEventListener criteriaListener;

    /**
     * Wires every view and click handler first, then starts the database read last, so the
     * listener never fires before its views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_criteria);

        // Without extras, business stays null and every later use of it depends on the caller
        // having supplied the extra.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            business = (FoodParcelBusiness) extras.getSerializable("FoodParcelBusiness");
        }

        //progress bar;
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it by tapping outside or pressing back; only
        // the database or network callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");

        ivUpdates = findViewById(R.id.ivUpdates);
        tvUpdates = findViewById(R.id.tvUpdates);
        ivViolation = findViewById(R.id.ivViolation);
        tvViolation = findViewById(R.id.tvViolation);
        ivOwnerName = findViewById(R.id.ivOwnerName);
        tvOwnerName = findViewById(R.id.tvOwnerName);
        tvEmail = findViewById(R.id.tvEmail);
        ivEmail = findViewById(R.id.ivEmail);
        tvFbLink = findViewById(R.id.tvFbLink);
        ivFbLink = findViewById(R.id.ivFbLink);
        tvWhatsApp = findViewById(R.id.tvWhatsApp);
        ivWhatsApp = findViewById(R.id.ivWhatsApp);
        tvCover = findViewById(R.id.tvCover);
        ivCover = findViewById(R.id.ivCover);
        tvBusinessDesc = findViewById(R.id.tvBusinessDesc);
        ivBusinessDesc = findViewById(R.id.ivBusinessDesc);
        tvBusinessName = findViewById(R.id.tvBusinessName);
        tvRequestReview = findViewById(R.id.tvRequestReview);
        ivBusinessName = findViewById(R.id.ivBusinessName);
        tvLogo = findViewById(R.id.tvLogo);
        ivLogo = findViewById(R.id.ivLogo);
        tvActionCenter = findViewById(R.id.tvActionCenter);
        tvUpdateBusiness = findViewById(R.id.tvUpdateBusiness);
        tvSendUpdate = findViewById(R.id.tvSendUpdate);
        tvUpdateDesc = findViewById(R.id.tvUpdateDesc);
        tvUpdateLogo = findViewById(R.id.tvUpdateLogo);
        tvUpdateCover = findViewById(R.id.tvUpdateCover);
        tvUpdateWhatsApp = findViewById(R.id.tvUpdateWhatsApp);
        tvUpdateFacebook = findViewById(R.id.tvUpdateFacebook);
        tvUpdateEmail = findViewById(R.id.tvUpdateEmail);
        tvUpdateOwner = findViewById(R.id.tvUpdateOwner);
        tvUpdateInfo = findViewById(R.id.tvUpdateInfo);
        tvBusinessStatus = findViewById(R.id.tvBusinessStatus);
        ivBusinessStatus = findViewById(R.id.ivBusinessStatus);

        // Passes only the business id and owner id as two plain extras, not the whole business
        // object.
        tvSendUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             //move to all updates activity
                Intent intent = new Intent(StreamCriteriaActivity.this,
                        AllUpdatesActivity.class);
                intent.putExtra("businessId",business.getBusinessId());
                intent.putExtra("ownerId",business.getOwnerId());
                startActivity(intent);
            }
        });

        // With a business named "Cafe A", for example, the admin message body becomes "Business
        // name : Cafe A" under the title "Stream Check Request".
        tvRequestReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //send notification to admin
            String title = "Stream Check Request";
            String body = "Business name : "+business.getBusinessName();
            notifyAdmin(title,body);

            }
        });

        // Opens the action center with no extras, so that screen gets nothing about this business.
        tvActionCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            //move to Action Center activity
                Intent intent = new Intent(StreamCriteriaActivity.this,
                        ActionCenterActivity.class);
                startActivity(intent);
            }
        });

        //move to update work

        tvUpdateBusiness.setOnClickListener(new View.OnClickListener() {
            // This label and the eight below it all call navigateToUpdate, so every update link
            // opens the same edit screen with the same data.
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvUpdateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToUpdate();
            }
        });

        tvBusinessStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ivBusinessStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //getting data from firebase
        checkCriteriaProgress();

    }

    /**
     * Detaching here stops the database from calling back into views of a finished activity; it
     * assumes checkCriteriaProgress already set both fields in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        databaseReference.removeEventListener(criteriaListener);
    }

    /**
     * Hands the whole business on under the same extra key this activity read it from, plus the
     * boolean extra "update" set to true.
     */
    public final void navigateToUpdate()
    {
        Intent intent = new Intent(StreamCriteriaActivity.this,
                AddFoodParcelActivity.class);
        intent.putExtra("FoodParcelBusiness",business);
        intent.putExtra("update",true);
        startActivity(intent);
    }
    /**
     * The listener is persistent: onDataChange runs once with the current node value and again on
     * every later change, so the rows refresh while the screen is open.
     */
    public final void checkCriteriaProgress()
    {
        progressDialog.show();

        databaseReference =
                FirebaseDatabase.getInstance().getReference().child("StreamCriteria").child(business.getBusinessId());

        criteriaListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Runs on every callback, not just the first; because notifyAdmin shares this
                // dialog, a data change arriving during a send also closes it.
                progressDialog.dismiss();
                // When the node does not exist yet, the method returns and every row keeps
                // whatever text and icon the layout set.
                if (!snapshot.exists()) {
                    return;
                }
                // A node with children comes back as a Map of key to value; each field below is
                // read as a String, and a key missing from the node yields null.
                Map<String, Object> map = (Map) snapshot.getValue();

                String businessStatus = (String) map.get("businessStatus");
                String businessName = (String) map.get("businessName");
                String businessDesc = (String) map.get("businessDesc");
                String businessLogo = (String) map.get("businessLogo");
                String businessCover = (String) map.get("businessCover");
                String businessWhatsApp = (String) map.get("businessWhatsApp");
                String businessFb = (String) map.get("businessFb");
                String businessOwnerInfo = (String) map.get("businessOwnerInfo");
                String streamViolation = (String) map.get("streamViolation");
                String violationReason = (String) map.get("violationReason");
                String lastUpdateSent = (String) map.get("lastUpdateSent");
                String shouldRequest = (String) map.get("shouldRequest");


                // Each row below follows the same mapping: "yes" shows "Approved" with
                // ic_approved, "no" shows "Rejected" with ic_rejected, and "pending" shows "in
                // review" with processing. A null or any other value, including a different case
                // such as "Yes", leaves the row as it was.
                if (businessStatus !=null){
                    if (businessStatus.equals("yes"))
                    {
                        tvBusinessStatus.setText("Approved");
                        ivBusinessStatus.setImageResource(R.drawable.ic_approved);

                    }
                    else if (businessStatus.equals("no"))
                    {
                        tvBusinessStatus.setText("Rejected");
                        ivBusinessStatus.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (businessStatus.equals("pending")){
                        tvBusinessStatus.setText("in review");
                        ivBusinessStatus.setImageResource(R.drawable.processing);
                    }
                }

                // The "businessName" key drives the business name row.
                if (businessName !=null){
                    if (businessName.equals("yes"))
                    {
                        tvBusinessName.setText("Approved");
                        ivBusinessName.setImageResource(R.drawable.ic_approved);
                    }
                    else if (businessName.equals("no"))
                    {
                        tvBusinessName.setText("Rejected");
                        ivBusinessName.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (businessName.equals("pending")){
                        tvBusinessName.setText("in review");
                        ivBusinessName.setImageResource(R.drawable.processing);

                    }
                }

                // The "businessDesc" key drives the description row.
                if (businessDesc !=null){
                    if (businessDesc.equals("yes"))
                    {
                        tvBusinessDesc.setText("Approved");
                        ivBusinessDesc.setImageResource(R.drawable.ic_approved);

                    }
                    else if (businessDesc.equals("no"))
                    {
                        tvBusinessDesc.setText("Rejected");
                        ivBusinessDesc.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (businessDesc.equals("pending")){
                        tvBusinessDesc.setText("in review");
                        ivBusinessDesc.setImageResource(R.drawable.processing);

                    }
                }

                // The "businessLogo" key drives the logo row, whose views are named tvLogo and
                // ivLogo.
                if (businessLogo !=null){
                    if (businessLogo.equals("yes"))
                    {
                        tvLogo.setText("Approved");
                        ivLogo.setImageResource(R.drawable.ic_approved);


                    }
                    else if (businessLogo.equals("no"))
                    {
                        tvLogo.setText("Rejected");
                        ivLogo.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (businessLogo.equals("pending")){
                        tvLogo.setText("in review");
                        ivLogo.setImageResource(R.drawable.processing);

                    }
                }

                // The "businessCover" key drives the cover image row.
                if (businessCover !=null){
                    if (businessCover.equals("yes"))
                    {
                        tvCover.setText("Approved");
                        ivCover.setImageResource(R.drawable.ic_approved);


                    }
                    else if (businessCover.equals("no"))
                    {
                        tvCover.setText("Rejected");
                        ivCover.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (businessCover.equals("pending")){
                        tvCover.setText("in review");
                        ivCover.setImageResource(R.drawable.processing);

                    }
                }

                // The "businessWhatsApp" key drives the WhatsApp row.
                if (businessWhatsApp !=null){
                    if (businessWhatsApp.equals("yes"))
                    {
                        tvWhatsApp.setText("Approved");
                        ivWhatsApp.setImageResource(R.drawable.ic_approved);


                    }
                    else if (businessWhatsApp.equals("no"))
                    {
                        tvWhatsApp.setText("Rejected");
                        ivWhatsApp.setImageResource(R.drawable.ic_rejected);


                    }
                    else if (businessWhatsApp.equals("pending")){
                        tvWhatsApp.setText("in review");
                        ivWhatsApp.setImageResource(R.drawable.processing);


                    }
                }

                // The "businessFb" key drives the row held in tvFbLink and ivFbLink.
                if (businessFb !=null){
                    if (businessFb.equals("yes"))
                    {
                        tvFbLink.setText("Approved");
                        ivFbLink.setImageResource(R.drawable.ic_approved);

                    }
                    else if (businessFb.equals("no"))
                    {
                        tvFbLink.setText("Rejected");
                        ivFbLink.setImageResource(R.drawable.ic_rejected);


                    }
                    else if (businessFb.equals("pending")){
                        tvFbLink.setText("in review");
                        ivFbLink.setImageResource(R.drawable.processing);

                    }
                }

                // The "businessOwnerInfo" key drives the row held in tvOwnerName and ivOwnerName.
                if (businessOwnerInfo !=null){
                    if (businessOwnerInfo.equals("yes"))
                    {
                        tvOwnerName.setText("Approved");
                        ivOwnerName.setImageResource(R.drawable.ic_approved);


                    }
                    else if (businessOwnerInfo.equals("no"))
                    {
                        tvOwnerName.setText("Rejected");
                        ivOwnerName.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (businessOwnerInfo.equals("pending")){
                        tvOwnerName.setText("in review");
                        ivOwnerName.setImageResource(R.drawable.processing);

                    }
                }

                // The "streamViolation" key uses the same words as every other row, so "yes" here
                // is also shown as "Approved".
                if (streamViolation !=null){
                    if (streamViolation.equals("yes"))
                    {
                        tvViolation.setText("Approved");
                        ivViolation.setImageResource(R.drawable.ic_approved);


                    }
                    else if (streamViolation.equals("no"))
                    {
                        tvViolation.setText("Rejected");
                        ivViolation.setImageResource(R.drawable.ic_rejected);

                    }
                    else if (streamViolation.equals("pending")){
                        tvViolation.setText("in review");
                        ivViolation.setImageResource(R.drawable.processing);

                    }
                }

                // The "lastUpdateSent" key drives the updates row, tvUpdates and ivUpdates.
                if (lastUpdateSent !=null){
                    if (lastUpdateSent.equals("yes"))
                    {
                        tvUpdates.setText("Approved");
                        ivUpdates.setImageResource(R.drawable.ic_approved);


                    }
                    else if (lastUpdateSent.equals("no"))
                    {
                        tvUpdates.setText("Rejected");
                        ivUpdates.setImageResource(R.drawable.ic_rejected);


                    }
                    else if (lastUpdateSent.equals("pending")){
                        tvUpdates.setText("in review");
                        ivUpdates.setImageResource(R.drawable.processing);


                    }
                }

             
            }

            // Called when the read is refused or fails; the dialog is closed and a long error
            // toast is shown, and no row is changed.
            @Override
            public void onCancelled(DatabaseError error) {
                //errors
                progressDialog.dismiss();
                Toasty.error(StreamCriteriaActivity.this, "Something went wrong\nPlease try again later",
                        Toast.LENGTH_LONG).show();
            }
        });
    }


    //notify admin
    public void notifyAdmin(String title, String body) {
        //progress bar
        progressDialog.show();

        // Builds the body {"to":"/topics/notifyAdmin","data":{"title":…,"body":…}}; because it is
        // addressed to a topic, every device subscribed to "notifyAdmin" receives it as a data
        // message.
        JSONObject object = new JSONObject();
        JSONObject dataObject = new JSONObject();

        //put data in json
        try {
            dataObject.put("title", title);
            dataObject.put("body", body);
            object.put("to", "/topics/notifyAdmin");
            object.put("data", dataObject);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged and the request below is still
            // sent with whatever fields were already put.
            Log.e("data", "onCreate: " + e.getMessage());
        }
        // Posts to the FCM HTTP send endpoint with a "key=" Authorization header. The tag
        // "NotifyAdmin" names the request inside the networking library, and the response body is
        // read as a plain string.
        AndroidNetworking.post("https://fcm.googleapis.com/fcm/send")
                .addJSONObjectBody(object)
                .setTag("NotifyAdmin")
                .addHeaders("Authorization", "key=" +
                        "YOUR_FCM_SERVER_KEY")
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    // On success the dialog closes and the raw FCM reply is logged; the user gets
                    // no separate confirmation.
                    @Override
                    public void onResponse(String response) {
                        //close progress bar
                        progressDialog.dismiss();
                        Log.e("fcmResponse", "" + response);
                        //data sent
                    }

                    // On failure the dialog closes and the error is logged; nothing is shown to
                    // the user.
                    @Override
                    public void onError(ANError error) {
                        //close progress bar
                        progressDialog.dismiss();
                        //errors
                        Log.e("fast1", "onError: " + error.toString());
                        // no response exists for connection failures
                        if (error.getResponse() != null) {
                            // Only logged when the server actually answered, for example with an
                            // HTTP error status; a connection failure has no response to log.
                            Log.e("fast2", "onError: " + error.getResponse().toString());
                        }
                    }
                });

    }
}
