/*
 * Shows a form for creating or editing a business profile stored under the "FoodParcelBusiness"
 * node of Firebase Realtime Database. onCreate wires the views and ads and reads intent extras
 * that pick create or update mode; in update mode it fills the form and carries over the stored
 * status, counters and image URLs. Choosing a logo or cover goes through onActivityResult into
 * uploadFile, which stores a JPEG in Firebase Storage and keeps its download URL in businessLogo
 * or coverPhoto1. The save button validates the form, copies the inputs into the shared string
 * fields, then calls addParcelBusiness or updateParcelBusiness. A new entry also posts an FCM
 * message to the admin topic before a dialog closes the screen.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.alrirex.epakistanpro.Helpers.ImageHelper;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Models.FoodParcelBusiness;
import com.alrirex.epakistanpro.R;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, and onClick tells them apart by view id.
 */
public class AddFoodParcelActivity extends AppCompatActivity implements View.OnClickListener {

    public CharSequence[] businessType = {"Food Parcel Service", "Real Estate", "Cosmetic Store", "Furniture", "Electronics Store", "Mobile Shop","Hotel/Restaurant","Clothing"};

    public DatabaseReference businessDatabase;
    public FirebaseAuth auth;
    public FirebaseUser user;

    public TextView btnSave;
    public TextInputEditText etBusinessName, etBusinessContactNo, etOwnerName, etCity, etCompleteAddress, etDescription, etFbLink, etWebLink;
    public ImageView ivLogo, ivCoverImage;
    public AutoCompleteTextView spinnerState;
    public RelativeLayout ivEditCover,ivEditProfile;
    /**
     * The text fields are filled in onClick only after every check passes. businessLogo and
     * coverPhoto1 are null until an upload finishes or update mode copies them from the stored
     * record, and onClick refuses to save while either is null.
     */
    public String businessName, businessContact, city,province, completeAddress, description, fbLink, webLink, businessLogo, coverPhoto1;
    /**
     * Status and counter values that are written with every save: onCreate gives them defaults for
     * a new entry and replaces them with the stored values in update mode, so an update writes
     * them back unchanged.
     */
    public String adminMessage,isApproved, rating,discount,followers,totalReviews,country,isLive,type;

    public ProgressDialog progressDialog;
    public PrivacyPref pref;

    public TextView tvTitle;

    /**
     * The last picked logo and cover bitmaps, kept for the preview and passed to uploadFile.
     */
    public Bitmap mBitmap1, mBitmap2;

    public FoodParcelBusiness foodParcelBusiness;
    /**
     * Chooses updateParcelBusiness over addParcelBusiness when saving; it is set only from the
     * "update" extra.
     */
    public boolean isUpdate = false;
    public InterstitialAd mInterstitialAd;
    public AdView mAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_parcel);

        //ads
        mAdView = findViewById(R.id.footerAdView);
        tvTitle=findViewById(R.id.tvTitle);
        // initFooterAd runs after findViewById has assigned mAdView, because it calls loadAd on
        // that view without a null check.
        initFooterAd();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        loadAd();

        spinnerState = findViewById(R.id.spinnerState);

        // The adapter and the click listener both read R.array.provinces, so a clicked position
        // maps to the same label that the dropdown shows.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.provinces));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(adapter);
        spinnerState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // province changes only through a dropdown click or the update prefill, so text
                // typed into the field is not what gets saved or validated.
                province = getResources().getStringArray(R.array.provinces)[position];

            }
        });


        // Three extras are read. "type" sets the create title, "FoodParcelBusiness" holds the
        // Serializable record to edit, and a true "update" switches to edit mode. The update title
        // reads foodParcelBusiness, so that title depends on the record extra being present as
        // well.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("type")){
                type = bundle.getString("type");
                tvTitle.setText("Create "+type+"\nBusiness Profile");

            }
            if (bundle.containsKey("FoodParcelBusiness")){
                foodParcelBusiness = (FoodParcelBusiness) bundle.getSerializable("FoodParcelBusiness");
            }
            if (bundle.containsKey("update")){
                isUpdate = bundle.getBoolean("update",false);
                if (isUpdate){
                    tvTitle.setText("Update \n"+foodParcelBusiness.getBusinessName());
                }
            }
        }


        pref = new PrivacyPref(AddFoodParcelActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        auth = FirebaseAuth.getInstance();
        // user is read once here, and both save methods later take the owner email from it.
        if (auth != null)
            user = auth.getCurrentUser();


        btnSave = findViewById(R.id.btnSave);
        etBusinessName = findViewById(R.id.etBusinessName);
        etBusinessContactNo = findViewById(R.id.etBusinessContactNo);
        etOwnerName = findViewById(R.id.etOwnerName);
        etCity = findViewById(R.id.etCity);
        etCompleteAddress = findViewById(R.id.etCompleteAddress);
        ivLogo = findViewById(R.id.ivLogo);
        ivCoverImage = findViewById(R.id.ivCoverImage);
        etDescription = findViewById(R.id.etDescription);
        etFbLink = findViewById(R.id.etFbLink);
        etWebLink = findViewById(R.id.etWebLink);
        ivEditCover = findViewById(R.id.ivEditCover);
        ivEditProfile=findViewById(R.id.ivEditProfile);

        ivEditProfile.setOnClickListener(this);
        ivEditCover.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        ivCoverImage.setOnClickListener(this);

        // Defaults for a new submission: approval pending, zero rating, reviews, followers and
        // discount, and live set to "yes".
        isApproved = "pending";
        adminMessage = "no";
        rating = "0.0";
        totalReviews = "0";
        followers = "0";
        discount = "0";
        country = "Pakistan";
        isLive = "yes";

        // Update mode fills each input from the stored record so that the user edits the current
        // values and does not retype them.
        if (isUpdate){
            etBusinessName.setText(foodParcelBusiness.getBusinessName());
            etBusinessContactNo.setText(foodParcelBusiness.getBusinessContact());
            etOwnerName.setText(foodParcelBusiness.getOwnerName());
            etCity.setText(foodParcelBusiness.getCity());
            if (foodParcelBusiness.getProvince() != null){
                // Compares the stored province with each array entry. On a match, setText with
                // false fills the field without opening the filter dropdown, and it also sets
                // province so that validation passes without a new selection.
                for (int i=0;i<getResources().getStringArray(R.array.provinces).length;i++){
                    String provinceName = getResources().getStringArray(R.array.provinces)[i];
                    if (provinceName.equals(foodParcelBusiness.getProvince())){
                        spinnerState.setText(provinceName,false);
                        province = provinceName;
                        Log.e("province", "onCreate: "+province );

                    }
                }
            }
            etCompleteAddress.setText(foodParcelBusiness.getCompleteAddress());
            Picasso.get().load(foodParcelBusiness.getBusinessLogo()).into(ivLogo);
            Picasso.get().load(foodParcelBusiness.getCoverPhoto1()).into(ivCoverImage);
            etDescription.setText(foodParcelBusiness.getDescription());
            etFbLink.setText(foodParcelBusiness.getFbLink());
            etWebLink.setText(foodParcelBusiness.getWebLink());
            btnSave.setText("Update");


            // Copying these values, the two image URLs included, lets onClick's logo and cover
            // checks pass without a new upload, and keeps the admin-controlled fields as they were
            // stored.
            isApproved = foodParcelBusiness.getIsApproved();
            adminMessage = foodParcelBusiness.getAdminMessage();
            rating = foodParcelBusiness.getRating();
            totalReviews = foodParcelBusiness.getTotalReviews();
            followers = foodParcelBusiness.getFollowers();
            discount = foodParcelBusiness.getDiscount();
            country = foodParcelBusiness.getCountry();
            type = foodParcelBusiness.getType();
            isLive = foodParcelBusiness.getIsLive();
            businessLogo = foodParcelBusiness.getBusinessLogo();
            coverPhoto1 = foodParcelBusiness.getCoverPhoto1();

        }



    }


    /**
     * push() creates a new child with a unique key under "FoodParcelBusiness", and that key is
     * also stored inside the record as businessId. lat and lng are fixed at "0.0", and the three
     * stream fields are set only here at creation.
     */
    public void addParcelBusiness() {
        businessDatabase = FirebaseDatabase.getInstance().getReference("FoodParcelBusiness").push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Submitting...");
        progressDialog.show();

        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId", businessDatabase.getKey());
        map.put("businessName", businessName);
        map.put("businessContact", businessContact);
        map.put("ownerName", etOwnerName.getText().toString());
        // String concatenation turns a null email or uid into the text "null" and does not store a
        // null.
        map.put("ownerEmail", ""+user.getEmail());
        map.put("ownerId", ""+auth.getUid());
        map.put("country", ""+country);
        map.put("city", city);
        map.put("province",province);
        map.put("completeAddress", completeAddress);
        map.put("lat", "0.0");
        map.put("lng", "0.0");
        map.put("isApproved", isApproved);
        map.put("adminMessage", adminMessage);
        map.put("type", type);
        map.put("businessLogo", businessLogo);
        map.put("coverPhoto1", coverPhoto1);
        map.put("description", description);
        map.put("fbLink", fbLink);
        map.put("webLink", webLink);
        map.put("rating", rating);
        map.put("totalReviews", totalReviews);
        map.put("followers", followers);
        map.put("discount", discount);
        map.put("isLive", isLive);
        map.put("streamStatus","pending");
        map.put("streamLink","no");
        map.put("isBroadcasting","no");

        // setValue writes the whole map as the new node. On success the device subscribes to a
        // topic named after the new key, and notifyAdmin then shows the confirmation dialog that
        // closes the screen. An unsuccessful task only dismisses the progress dialog here, and the
        // failure listener shows the error text.
        businessDatabase.setValue(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            FirebaseMessaging.getInstance().subscribeToTopic(businessDatabase.getKey());
                            Toasty.success(AddFoodParcelActivity.this, "Success!",Toast.LENGTH_LONG).show();
                            notifyAdmin("new Business Request","Business name : "+ businessName);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(AddFoodParcelActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }



    /**
     * Builds a payload of the form {"to":"/topics/notifyAdmin","data":{"title":..,"body":..}} and
     * posts it to the FCM HTTP send endpoint. The response and error callbacks both show the
     * confirmation dialog, because the record is already saved whatever happens to the
     * notification.
     */
    public void notifyAdmin(String title,String message) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectNotification = new JSONObject();
        try {
            jsonObjectNotification.put("title", title);
            jsonObjectNotification.put("body", message);

            jsonObject.put("to", "/topics/" + "notifyAdmin");
            jsonObject.put("data", jsonObjectNotification);

        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still sent with whatever fields were
            // already put.
            Log.e("data", "onCreate: " + e.getMessage());
        }
        AndroidNetworking.post("https://fcm.googleapis.com/fcm/send")
                .addJSONObjectBody(jsonObject)
                .setTag("NotifyAdmin")
                .addHeaders("Authorization", "key=YOUR_FCM_SERVER_KEY")
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.HIGH)
                .build()

                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        showConfirmationDialog();
                        Log.e("fcmResponse", "" + response);

                    }

                    @Override
                    public void onError(ANError t) {
                        progressDialog.dismiss();
                        showConfirmationDialog();
                        Log.e("fast1", "onError: " + t.toString());
                        Log.e("fast2", "onError: " + t.getResponse());

                    }


                });

    }



    /**
     * Writes to the existing child named by the stored businessId. updateChildren changes only the
     * keys in this map, so streamStatus, streamLink and isBroadcasting keep their stored values.
     */
    public void updateParcelBusiness() {
        businessDatabase = FirebaseDatabase.getInstance().getReference("FoodParcelBusiness").child(foodParcelBusiness.getBusinessId());
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Updating...");
        progressDialog.show();

        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId", businessDatabase.getKey());
        map.put("businessName", businessName);
        map.put("businessContact", businessContact);
        map.put("ownerName", etOwnerName.getText().toString());
        map.put("ownerEmail", ""+user.getEmail());
        map.put("ownerId", ""+auth.getUid());
        map.put("country", ""+country);
        map.put("city", city);
        map.put("province",province);
        map.put("completeAddress", completeAddress);
        map.put("lat", "0.0");
        map.put("lng", "0.0");
        map.put("isApproved", isApproved);
        map.put("adminMessage", adminMessage);
        map.put("type", type);
        map.put("businessLogo", businessLogo);
        map.put("coverPhoto1", coverPhoto1);
        map.put("description", description);
        map.put("fbLink", fbLink);
        map.put("webLink", webLink);
        map.put("rating", rating);
        map.put("totalReviews", totalReviews);
        map.put("followers", followers);
        map.put("discount", discount);
        map.put("isLive", isLive);

        // A successful update shows showOkDialog, whose Ok button finishes the activity. A failure
        // leaves the form open so that the user can retry.
        businessDatabase.updateChildren(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            Toast.makeText(AddFoodParcelActivity.this, "Success!", Toast.LENGTH_SHORT).show();
                            showOkDialog();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(AddFoodParcelActivity.this, "Something went wrong\n" + e.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * The dialog cannot be cancelled, so the Ok button is the only way out, and it also finishes
     * the activity.
     */
    public final void showOkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your business info has been updated");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown after the admin notification attempt, whether it succeeded or failed. Ok closes both
     * the dialog and the activity.
     */
    public final void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your request has been submitted");
        builder.setMessage("Keep visiting 'Action Center' for more info");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // The image checks come first. The URLs exist only after an upload completes, so
                // in create mode a save made while an upload is still running stops here.
                if (businessLogo == null){
                    Toasty.error(AddFoodParcelActivity.this,"Please upload logo").show();
                    return;
                }
                if (coverPhoto1 == null){
                    Toasty.error(AddFoodParcelActivity.this,"Please upload cover photo").show();
                    return;
                }
                if (TextUtils.isEmpty(etBusinessName.getText().toString())) {
                    etBusinessName.setError("Enter business name");
                    return;
                }
                if (TextUtils.isEmpty(etBusinessContactNo.getText().toString())) {
                    etBusinessContactNo.setError("Enter business contact no");
                    return;
                }

                if (TextUtils.isEmpty(etOwnerName.getText().toString())) {
                    etOwnerName.setError("Enter owner name");
                    return;
                }

                if (TextUtils.isEmpty(etCity.getText().toString())) {
                    etCity.setError("Enter city name");
                    return;
                }
                Log.e("province", "onClick: "+province );

                // Rejects a province that was never chosen and the "Select State" label.
                if (province == null || province.equals("Select State")) {
                    Toasty.error(AddFoodParcelActivity.this,"Select state").show();
                    return;
                }

                if (TextUtils.isEmpty(etCompleteAddress.getText().toString())) {
                    etCompleteAddress.setError("Enter complete address");
                    return;
                }

                if (TextUtils.isEmpty(etDescription.getText().toString())) {
                    etDescription.setError("Enter description");
                    return;
                }

                // Empty social links are stored as "no" and not as an empty string, and the same
                // applies to the web link below.
                if (TextUtils.isEmpty(etFbLink.getText().toString())) {
                    fbLink = "no";
                } else fbLink = etFbLink.getText().toString();

                if (TextUtils.isEmpty(etWebLink.getText().toString())) {
                    webLink = "no";
                } else webLink = etWebLink.getText().toString();

                // These fields are assigned only after validation, and addParcelBusiness and
                // updateParcelBusiness read them directly.
                businessName = etBusinessName.getText().toString();
                businessContact = etBusinessContactNo.getText().toString();
                city = etCity.getText().toString();
                completeAddress = etCompleteAddress.getText().toString();
                description = etDescription.getText().toString();

                if (isUpdate){
                    updateParcelBusiness();
                }else addParcelBusiness();


                break;
            // The edit overlay and the image itself open the same picker. Request code 1010 marks
            // the logo and 2020 marks the cover, and both onActivityResult and uploadFile use that
            // code to route the result.
            case R.id.ivEditProfile:
            case R.id.ivLogo:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1010);
                break;
            case R.id.ivEditCover:
            case R.id.ivCoverImage:

                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent2, "Select image"), 2020);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the picker returns no data intent, the user sees a toast and nothing else changes.
        if (data == null) {
            Toasty.error(AddFoodParcelActivity.this,"Please select image").show();
            return;
        }
        switch (requestCode) {
            case 1010:
                // ImageHelper decodes a size-limited bitmap from the picked Uri, and this code
                // treats a null result as a failed load. The preview appears at once, before the
                // upload has finished.
                mBitmap1 = ImageHelper.loadSizeLimitedBitmapFromUri(data.getData(), getContentResolver());
                if (mBitmap1 != null) {
                    ivLogo.setImageBitmap(mBitmap1);
                    uploadFile(mBitmap1, 1010);
                } else {
                    Toast.makeText(AddFoodParcelActivity.this, "image not loaded", Toast.LENGTH_SHORT).show();
                }

                break;
            case 2020:

                mBitmap2 = ImageHelper.loadSizeLimitedBitmapFromUri(data.getData(), getContentResolver());
                if (mBitmap2 != null) {
                    ivCoverImage.setImageBitmap(mBitmap2);
                    uploadFile(mBitmap2, 2020);
                } else {
                    Toast.makeText(AddFoodParcelActivity.this, "image not loaded", Toast.LENGTH_SHORT).show();
                }

                break;


            // Request codes other than the two picker codes go to the default handling.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * The storage path joins uid and the current time in milliseconds with no separator; for
     * example, uid "abc" at time 1234 gives "FoodParcel/abc1234.jpg". JPEG quality 20 on the 0 to
     * 100 scale trades image detail for a smaller upload.
     */
    public final void uploadFile(Bitmap bitmap, final int requestCode) {
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        final StorageReference mountainImagesRef = FirebaseStorage.getInstance().getReference().child("FoodParcel/" + auth.getUid() + System.currentTimeMillis() + ".jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        final byte[] data = baos.toByteArray();
        UploadTask uploadTask = mountainImagesRef.putBytes(data);
        // Chains the upload to a download URL lookup. A failed upload throws its exception here,
        // which fails the chained task, so the completion listener below then shows "image failed"
        // after the earlier toast.
        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    Log.e("ImageFailed", task.getException().getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(AddFoodParcelActivity.this, "Failed to upload! Please try again", Toast.LENGTH_SHORT).show();
                    throw task.getException();
                }

                // Continue with the task to get the download URL

                return mountainImagesRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                if (task.isSuccessful()) {
                    Uri downloadUrl = task.getResult();
                    progressDialog.dismiss();
                    // The request code decides which URL field the result fills, and a later
                    // upload for the same slot replaces the earlier URL.
                    switch (requestCode) {

                        case 1010:
                            businessLogo = downloadUrl.toString();

                            break;
                        case 2020:
                            coverPhoto1 = downloadUrl.toString();
                            break;
                    }
                    Log.d("downloadUrl-->", "" + downloadUrl.toString());
                    Toast.makeText(AddFoodParcelActivity.this, "image uploaded", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddFoodParcelActivity.this, "image failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Requests an interstitial ad with default targeting. It is created and loaded in onCreate.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * The banner is paused before the activity pauses and resumed after it resumes, so that it
     * follows the activity lifecycle.
     */
    @Override
    public void onPause() {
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
     * Loads the footer banner with a default request.
     */
    public final void initFooterAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The banner is released before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
