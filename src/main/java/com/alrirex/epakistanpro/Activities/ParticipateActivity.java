/*
 * Lets a signed-in user enter the competition passed in the "Competitions" extra. Picking an image
 * opens the system chooser and returns to onActivityResult, which scales the picture, shows it and
 * starts uploadFile at once. The upload's download URL is kept in imageUrl, which is the state the
 * pick and the submit share. Submit checks the title and that imageUrl is set. Then addEntry
 * writes an Entry with zero votes and a pending status and closes the screen on success. So an
 * upload must finish before submit can go on.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.alrirex.epakistanpro.Helpers.ImageHelper;
import com.alrirex.epakistanpro.Helpers.PrivacyPref;
import com.alrirex.epakistanpro.Models.Competition;
import com.alrirex.epakistanpro.Models.Entry;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;

/**
 * Enters a competition: a title and a picked image, uploaded as soon as it is picked. The entry
 * is written to Entries/<competitionId>/<push> and waits for approval.
 */
public class ParticipateActivity extends AppCompatActivity {

    public TextView tvTitle;
    public EditText etTitle;
    public ImageView ivEntry;
    public Button btnSubmit;
    /**
     * Read from the "Competitions" extra; its id picks the database node for the entry and its
     * title fills the header.
     */
    public Competition competition;
    public int total;
    /**
     * Download URL of the last successful upload. It stays null until an upload succeeds, and
     * submit refuses to go on while it is null. A failed upload leaves any earlier URL in place.
     */
    public String imageUrl;
    /**
     * One non-cancelable dialog serves both the upload and the submit; each step sets its own
     * message before showing it.
     */
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public FirebaseUser user;
    /**
     * Local preferences that supply the participant name stored with the entry.
     */
    public PrivacyPref pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participate);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            competition = (Competition) bundle.getSerializable("Competitions");
            total = bundle.getInt("total");
        }

        pref = new PrivacyPref(this);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        tvTitle = findViewById(R.id.tvTitle);
        etTitle = findViewById(R.id.etTitle);
        ivEntry = findViewById(R.id.ivEntry);
        btnSubmit = findViewById(R.id.btnSubmit);

        tvTitle.setText(competition.getTitle());

        ivEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // 1010 is the request code that onActivityResult checks to know the result came
                // from this picker.
                startActivityForResult(Intent.createChooser(intent, "Select image"), 1010);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so an empty title is reported before a missing image.
                // The entry is written only when both pass.
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    etTitle.setError("Enter title");
                    return;
                } else if (imageUrl == null) {
                    Toasty.error(ParticipateActivity.this, "Upload image").show();
                    return;
                }
                addEntry();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to the default handling, and so does a cancelled pick that
        // returns no data.
        if (requestCode != 1010 || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The helper returns null when the chosen item can't be read as a bitmap, which leads to
        // the warning below instead of an upload.
        Bitmap bitmap = ImageHelper.loadSizeLimitedBitmapFromUri(data.getData(), getContentResolver());
        if (bitmap != null) {
            ivEntry.setImageBitmap(bitmap);
            // The upload starts right after the pick, not at submit time.
            uploadFile(bitmap);
        } else {
            Toasty.warning(this, "Pick image from Gallery", Toast.LENGTH_LONG).show();
        }
    }

    public final void uploadFile(Bitmap bitmap) {
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        // The file name joins the user id and the current time in milliseconds, e.g.
        // Entries/<uid>_<millis>.jpg, so separate uploads get separate files.
        final StorageReference imageRef = FirebaseStorage.getInstance().getReference().child("Entries/" + auth.getUid() + "_" + System.currentTimeMillis() + ".jpg");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 20 out of 100 keeps the uploaded bytes small at the cost of detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        UploadTask uploadTask = imageRef.putBytes(baos.toByteArray());
        // Chains the download URL lookup onto the upload. A failed upload is rethrown, so the
        // final listener sees a single failure for either step.
        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return imageRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                // The dialog is dismissed before the branch, so it closes on success and on
                // failure alike.
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    imageUrl = task.getResult().toString();
                    Toasty.success(ParticipateActivity.this, "Image uploaded", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(ParticipateActivity.this, "Failed to upload! Please try again").show();
                }
            }
        });
    }

    public void addEntry() {
        progressDialog.setMessage("Submitting...");
        progressDialog.show();
        // push() makes a new unique key on the client. The same key is stored as entryId, so the
        // record holds its own path segment.
        DatabaseReference entryDatabase = FirebaseDatabase.getInstance().getReference("Entries").child(competition.getCompetitionId()).push();

        Entry entry = new Entry();
        entry.setEntryId(entryDatabase.getKey());
        entry.setCompetitionId(competition.getCompetitionId());
        entry.setTitle(etTitle.getText().toString());
        entry.setImageUrl(imageUrl);
        // The name comes from local preferences, while the email and uid come from the signed-in
        // Firebase user.
        entry.setParticipantName(pref.getName());
        entry.setParticipantEmail(user.getEmail());
        entry.setParticipantId(user.getUid());
        // Votes start at "0" and approval at "pending", both stored as strings.
        entry.setTotalVotes("0");
        entry.setIsApproved("pending");

        entryDatabase.setValue(entry)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            Toasty.success(ParticipateActivity.this, "Your entry is submitted for approval", Toast.LENGTH_LONG).show();
                            // The screen closes only on success; after a failure it stays open so
                            // the user can submit again.
                            finish();
                        } else {
                            Toasty.error(ParticipateActivity.this, "Failed! Please try again later.").show();
                        }
                    }
                });
    }
}
