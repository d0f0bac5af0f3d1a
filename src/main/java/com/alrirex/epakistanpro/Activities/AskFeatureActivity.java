/*
 * Lets a signed-in user send a free-text feature request to the "FeatureRequests" database node.
 * Tapping Send checks that the text box is not empty, then builds a string map holding a generated
 * key, a timestamp, a read flag, the user's uid and email, and the text. That map is written as
 * one new child. On success a thank-you dialog appears, and its Ok button clears the text and
 * closes the screen; on failure an error toast is shown.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class AskFeatureActivity extends AppCompatActivity {
    public Button btnSend;
    public EditText etWrite;
    public ProgressDialog progressDialog;
    public FirebaseAuth auth;
    public FirebaseUser user;
    public DatabaseReference databaseReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_feature);

        auth = FirebaseAuth.getInstance();
        // Read once here; the click handler later takes the email from this stored user rather
        // than asking auth again.
        user = auth.getCurrentUser();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending request");
        progressDialog.setTitle("Please wait!");
        progressDialog.setCancelable(false);

        btnSend = findViewById(R.id.btnSend);
        etWrite = findViewById(R.id.etWrite);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks length, so a message made only of spaces passes
                // and is sent.
                if (TextUtils.isEmpty(etWrite.getText().toString())) {
                    etWrite.setError("Write something");
                }
                else {
                    // push() creates a child with a unique key generated on the device, so the key
                    // is known before the write and can be stored inside the record as requestId.
                    databaseReference = FirebaseDatabase.getInstance().getReference().child("FeatureRequests").push();
                    HashMap<String, String> mapRequest = new HashMap<>();
                    mapRequest.put("requestId", databaseReference.getKey());
                    // Stored as a string of milliseconds since the epoch, not as a number.
                    mapRequest.put("dateTime", "" + System.currentTimeMillis());
                    // The read flag is the string "no", not a boolean, so any code that reads it
                    // must compare strings.
                    mapRequest.put("isRead", "no");
                    mapRequest.put("userId", auth.getUid());
                    mapRequest.put("userEmail", user.getEmail());
                    mapRequest.put("feature", etWrite.getText().toString());

                    // setValue writes the whole map as the new child's content; the completion
                    // listener only opens the confirmation dialog when the task succeeded.
                    databaseReference.setValue(mapRequest).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                showConfirmationDialog();
                            }
                            else {
                                Toasty.error(AskFeatureActivity.this, "Something went wrong\nTry again later", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toasty.error(AskFeatureActivity.this, "Something went wrong\nTry again later", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on each call. The dialog is not marked non-cancelable, so Back or a
     * tap outside closes it without finishing the screen; only Ok clears the text and finishes.
     */
    public final void showConfirmationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        String dialogMessage = "Thank you very much for your suggestion. We really appreciate the time you took to think about it and we find it to be very helpful. It's these kind of ideas that we strive for to help us keep improving.";
        alertDialog.setMessage(dialogMessage);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etWrite.setText("");
                // Returns to the previous screen.
                finish();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }
}
