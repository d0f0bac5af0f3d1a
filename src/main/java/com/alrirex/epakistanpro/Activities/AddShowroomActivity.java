/*
 * Collects a showroom profile from a form, uploads a logo and a cover image to Firebase Storage,
 * and writes the finished record under a new key in the Realtime Database "Showrooms" list.
 * onCreate loads city names from a bundled JSON asset into the city autocomplete and routes every
 * clickable view to onClick. Picking an image runs onActivityResult, which previews the bitmap and
 * calls uploadFile. The download URLs that upload stores in logoUrl and coverPhotoUrl, together
 * with cityIndex and the contacts list, are what the Save checks in onClick require before
 * createShowroom runs. One ProgressDialog is shared by the uploads and the save.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.alrirex.epakistanpro.AppAdapters.ShowroomContactsAdapter;
import com.alrirex.epakistanpro.Helpers.ImageHelper;
import com.alrirex.epakistanpro.Models.ShowRoom;
import com.alrirex.epakistanpro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the form's buttons and as the contacts adapter's listener, so a
 * deletion in the horizontal contact list comes back through onContactDelete.
 */
public class AddShowroomActivity extends AppCompatActivity implements View.OnClickListener, ShowroomContactsAdapter.ShowroomContactAdapterListener {


    public AutoCompleteTextView autoComplete;
    public TextView tvSave;
    public TextInputEditText etOwnerName, etShowroomName, etPromotionalText, etAddress, etContact;
    public TextView tvAddContact;
    public RecyclerView recyclerContacts;
    public ImageView ivClose, ivCoverImage;
    public RelativeLayout layEditCover;
    public CircleImageView ivLogo;
    public RelativeLayout layLogo;

    /**
     * Last picked logo (mBitmap1) and cover (mBitmap2); each is overwritten on every pick, with
     * null when the image could not be loaded.
     */
    public Bitmap mBitmap1, mBitmap2;

    public ArrayList<String> cities = new ArrayList<>();
    public String city;
    /**
     * Stays -1 until a suggestion is tapped, and Save refuses to proceed while it is -1, so typing
     * a city name without choosing it does not count; editing the text later keeps the earlier
     * choice.
     */
    public int cityIndex = -1;
    /**
     * Shared by uploadFile and createShowroom, which each set their own message before showing it.
     */
    public ProgressDialog progressDialog;

    public ShowroomContactsAdapter adapter;
    /**
     * Contact numbers in the order added; this same list is handed to the adapter and to
     * setContactNumbers, so each change to it is followed by notifyDataSetChanged.
     */
    public ArrayList<String> contacts = new ArrayList<>();

    /**
     * Download URLs, null until the matching upload and its getDownloadUrl call both succeed; Save
     * is blocked while either is null.
     */
    public String logoUrl, coverPhotoUrl;

    /**
     * Points at the node created by the latest push in createShowroom.
     */
    public DatabaseReference showroomDatabase;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_showroom);

        progressDialog = new ProgressDialog(AddShowroomActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Creating your Showroom profile...");
        progressDialog.setTitle("Please wait");

        autoComplete = findViewById(R.id.autoComplete);
        tvSave = findViewById(R.id.tvSave);
        etOwnerName = findViewById(R.id.etOwnerName);
        etShowroomName = findViewById(R.id.etShowroomName);
        etPromotionalText = findViewById(R.id.etPromotionalText);
        etAddress = findViewById(R.id.etAddress);
        etContact = findViewById(R.id.etContact);
        tvAddContact = findViewById(R.id.tvAddContact);
        recyclerContacts = findViewById(R.id.recyclerContacts);
        ivClose = findViewById(R.id.ivClose);
        ivCoverImage = findViewById(R.id.ivCoverImage);
        layEditCover = findViewById(R.id.layEditCover);
        ivLogo = findViewById(R.id.ivLogo);
        layLogo = findViewById(R.id.layLogo);
        recyclerContacts.setHasFixedSize(true);
        recyclerContacts.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        tvSave.setOnClickListener(this);
        tvAddContact.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        layEditCover.setOnClickListener(this);
        layLogo.setOnClickListener(this);

        // cities is a fresh empty list for each new activity instance, so the asset is parsed here
        // every time; each array element needs a "name" string, and a JSONException ends the loop,
        // keeping the names read so far.
        if (cities.size() == 0) {
            try {
                JSONArray jsonArray = new JSONArray(readJsonFromAsset());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    cities.add(jsonObject.getString("name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Suggestions use the country_item row layout and are drawn from the cities list as the
        // user types.
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(AddShowroomActivity.this, R.layout.country_item, cities);
        autoComplete.setAdapter(citiesAdapter);
        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's current list, which typed text may have
                // filtered, so the city is taken from the adapter and its index from cities.
                city = (String) parent.getItemAtPosition(position);
                cityIndex = cities.indexOf(city);
            }
        });

        adapter = new ShowroomContactsAdapter(AddShowroomActivity.this,contacts,AddShowroomActivity.this);
        recyclerContacts.setAdapter(adapter);

    }

    /**
     * Reads the whole cities.json asset into a buffer sized by available() and decodes it as
     * UTF-8; an IOException is logged and null is returned.
     */
    public String readJsonFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run top to bottom and stop at the first failure, so one problem is reported
            // per tap; TextUtils.isEmpty only rejects zero-length text, so a field of spaces
            // passes.
            case R.id.tvSave:
                if (TextUtils.isEmpty(etOwnerName.getText().toString())) {
                    etOwnerName.setError("Enter owner name");
                    return;
                } else if (TextUtils.isEmpty(etShowroomName.getText().toString())) {
                    etShowroomName.setError("Enter showroom name");
                    return;
                } else if (TextUtils.isEmpty(etPromotionalText.getText().toString())) {
                    etPromotionalText.setError("Enter promotional text");
                    return;
                } else if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    etAddress.setError("Enter complete address");
                    return;
                } else if (cityIndex == -1) {
                    autoComplete.setError("Select city");
                    return;
                }else if (logoUrl==null){
                    Toast croutonError= Toasty.error(AddShowroomActivity.this,"Upload logo",Toast.LENGTH_LONG);
                    croutonError.setGravity(Gravity.CENTER, 0, 0);
                    croutonError.show();
                    return;
                }else if (coverPhotoUrl==null){
                    Toast croutonError= Toasty.error(AddShowroomActivity.this,"Upload cover photo",Toast.LENGTH_LONG);
                    croutonError.setGravity(Gravity.CENTER, 0, 0);
                    croutonError.show();
                    return;
                }else if (contacts.size()==0){
                    Toast croutonError= Toasty.error(AddShowroomActivity.this,"Please add atleast one contact number",Toast.LENGTH_LONG);
                    croutonError.setGravity(Gravity.CENTER, 0, 0);
                    croutonError.show();
                    return;
                }
                createShowroom();
                break;
            // Each tap appends the field's text exactly as typed, duplicates included, then clears
            // the field for the next number.
            case R.id.tvAddContact:
                if (TextUtils.isEmpty(etContact.getText().toString())) {
                    etContact.setError("Enter contact number");
                    return;
                }else {
                    contacts.add(etContact.getText().toString());
                    adapter.notifyDataSetChanged();
                    etContact.setText("");
                }
                break;
            case R.id.ivClose:
                finish();
                break;
            case R.id.layEditCover:
                // onActivityResult and uploadFile branch on these same two request codes, so all
                // three places must stay in step.
                selectImageFromGallery(2020);
                break;
            case R.id.layLogo:
                selectImageFromGallery(1010);
                break;
            default:
                break;
        }
    }

    /**
     * position is the adapter row and indexes contacts directly; later numbers shift down by one,
     * and the full refresh rebinds them.
     */
    @Override
    public void onContactDelete(int position) {
        contacts.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a ShowRoom from the form and the uploaded URLs and writes it in one setValue call;
     * every call pushes a new key, so saving twice creates two separate showrooms.
     */
    public void createShowroom(){
        // Message and title are set again because uploadFile leaves the dialog reading
        // "Uploading".
        progressDialog.setMessage("Creating your Showroom profile...");
        progressDialog.setTitle("Please wait");
        progressDialog.show();

        // push() creates a new child key under "Showrooms" on the client, and the record stores
        // that same key as its showroom id.
        showroomDatabase = FirebaseDatabase.getInstance().getReference("Showrooms").push();

        ShowRoom showRoom = new ShowRoom();
        showRoom.setShowroomId(showroomDatabase.getKey());
        showRoom.setCity(city);
        showRoom.setCompleteAddress(etAddress.getText().toString());
        showRoom.setContactNumbers(contacts);
        showRoom.setCreatedMillis(System.currentTimeMillis());
        showRoom.setUpdatedMillis(System.currentTimeMillis());
        // Location is stored as 0.0, 0.0 and province as "none"; the record starts unapproved but
        // live.
        showRoom.setLat(0.0);
        showRoom.setLng(0.0);
        showRoom.setOwnerName(etOwnerName.getText().toString());
        showRoom.setOwnerUid(FirebaseAuth.getInstance().getUid());
        showRoom.setPromotionalText(etPromotionalText.getText().toString());
        showRoom.setProvince("none");
        showRoom.setShowroomCoverPhoto(coverPhotoUrl);
        showRoom.setShowroomLogo(logoUrl);
        showRoom.setShowroomName(etShowroomName.getText().toString());
        showRoom.setIsApproved(false);
        showRoom.setLive(true);


        // onComplete runs on failure too, so "Saved!" shows only for a successful write; the
        // failure listener shows the error toast. The activity stays open either way.
        showroomDatabase.setValue(showRoom)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful())
                            Toast.makeText(AddShowroomActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast croutonError= Toasty.error(AddShowroomActivity.this,"Failed! Please try again later.",Toast.LENGTH_LONG);
                croutonError.setGravity(Gravity.CENTER, 0, 0);
                croutonError.show();
            }
        });

    }
    /**
     * Opens a chooser for apps that return an image; type becomes the request code that
     * onActivityResult receives back.
     */
    public void selectImageFromGallery(int type) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select image"), type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled pick is recognised only by a null data intent.
        switch (requestCode) {
            case 2020:
                // picker was cancelled
                if (data == null) {
                    break;
                }
                Uri filePath2 = data.getData();
                // Loads a size-limited bitmap through the content resolver; a null result shows a
                // warning instead of starting an upload.
                Bitmap bitmap2 = ImageHelper.loadSizeLimitedBitmapFromUri(filePath2, getContentResolver());
                mBitmap2 = bitmap2;
                if (bitmap2 != null)
                {

                    ivCoverImage.setImageBitmap(mBitmap2);
                    // The preview is set before the upload starts, so it can show an image whose
                    // upload later fails.
                    uploadFile(mBitmap2, 2020);

                } else {
                    Toast croutonWarning = Toasty.warning(AddShowroomActivity.this,"Pick cover photo from Gallery", Toast.LENGTH_LONG);
                    croutonWarning.setGravity(Gravity.CENTER, 0, 0);
                    croutonWarning.show();
                }

                break;
            case 1010:
                // picker was cancelled
                if (data == null) {
                    break;
                }
                Uri filePath1 = data.getData();
                Bitmap bitmap1 = ImageHelper.loadSizeLimitedBitmapFromUri(filePath1, getContentResolver());
                mBitmap1 = bitmap1;
                if (bitmap1 != null)
                {
                    ivLogo.setImageBitmap(mBitmap1);
                    uploadFile(mBitmap1, 1010);
                }
                else {
                    Toast croutonWarning = Toasty.warning(AddShowroomActivity.this,"Pick logo from Gallery", Toast.LENGTH_LONG);
                    croutonWarning.setGravity(Gravity.CENTER, 0, 0);
                    croutonWarning.show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }


    }

    /**
     * Compresses the bitmap to JPEG, uploads it, then chains a download-URL request, so the URL
     * lands in logoUrl or coverPhotoUrl only after both steps succeed.
     */
    public final void uploadFile(final Bitmap bitmap, final int requestCode) {

        progressDialog.setMessage("Uploading");
        progressDialog.show();
        final String type = requestCode == 1010 ? "Logo" : "Cover"; //1010=logo 2020=cover photo

        // The name joins the user uid, the type and the current millis; for uid "u1", a logo and
        // millis 5000 it is ShowroomImages/u1_Logo_5000.jpg, so a later upload gets a new name
        // instead of replacing an earlier one.
        final StorageReference mountainImagesRef = FirebaseStorage.getInstance().getReference().child("ShowroomImages/" + FirebaseAuth.getInstance().getUid()+"_"+type + "_"+System.currentTimeMillis() + ".jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 20 out of 100 gives up image detail for a much smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        byte[] data = baos.toByteArray();
        UploadTask uploadTask = mountainImagesRef.putBytes(data);

        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing fails the chained task, so after this error toast the completion
                // listener's failure branch runs as well.
                if (!task.isSuccessful()) {
                    Log.e("ImageFailed", task.getException().getMessage());
                    progressDialog.dismiss();
                    Toast croutonError= Toasty.error(AddShowroomActivity.this,"Failed to upload! Please try again",Toast.LENGTH_LONG);
                    croutonError.setGravity(Gravity.CENTER, 0, 0);
                    croutonError.show();
                    throw task.getException();
                }

                return mountainImagesRef.getDownloadUrl();


            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                // Success means the upload and getDownloadUrl both succeeded; a failure in
                // getDownloadUrl alone reaches only the else branch.
                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();
                    progressDialog.dismiss();
                    if (requestCode == 1010)
                        logoUrl=downloadUri.toString();
                     else if (requestCode == 2020)
                        coverPhotoUrl=downloadUri.toString();

                    Toast croutonAlert = Toasty.success(AddShowroomActivity.this, type + " uploaded", Toast.LENGTH_LONG);
                    croutonAlert.setGravity(Gravity.CENTER, 0, 0);
                    croutonAlert.show();

                } else {
                    progressDialog.dismiss();
                    Toast croutonAlert = Toasty.error(AddShowroomActivity.this, "Failed to upload", Toast.LENGTH_LONG);
                    croutonAlert.setGravity(Gravity.CENTER, 0, 0);
                    croutonAlert.show();
                }
            }
        });


    }
}
