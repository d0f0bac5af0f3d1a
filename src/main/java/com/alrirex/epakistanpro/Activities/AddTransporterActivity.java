/*
 * Collects a goods transporter's headquarters details and one branch office, then writes them as a
 * GoodsTransporter record under the GoodsTransporters node of Firebase Realtime Database. The
 * company fields sit on the main form. Tapping the add-branch icon opens a dialog whose save
 * button checks the branch fields first, then the company fields, and builds the record. The first
 * save pushes a new node through addTransporter, which stores the generated key as the transporter
 * id. A later save, once goodsTransporter exists, overwrites that same node through
 * updateTransporter. The offices list is shared by the adapter and the record, so each added
 * branch appears on screen and is written with the record.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alrirex.epakistanpro.AppAdapters.TransportOfficeAdapter;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.Models.TransporterOffice;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

public class AddTransporterActivity extends AppCompatActivity {

    public FirebaseAuth auth;
    public EditText etCompanyName, etCompanyPhone, etCompanyMobile;
    public EditText etCompanyCity, etCompanyAddress, etCompanyManager;
    public RecyclerView recyclerBranches;
    /**
     * Shared by the adapter and, through setOffices, by goodsTransporter, so the rows on screen
     * and the written record hold the same offices.
     */
    public ArrayList<TransporterOffice> offices = new ArrayList<>();
    public ImageView ivAddBranch;
    public TransportOfficeAdapter adapter;
    public ProgressDialog progressDialog;
    /**
     * Reassigned on every call to showBranchDialog, so it always refers to the most recently built
     * dialog, the one the save listener dismisses.
     */
    public AlertDialog officeDialog;
    /**
     * Null until the first fully valid save; whether it is null decides between pushing a new node
     * and overwriting the existing one.
     */
    public GoodsTransporter goodsTransporter;
    /**
     * Points at the node last written; both addTransporter and updateTransporter reassign it.
     */
    public DatabaseReference businessDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_transporter);

        auth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(AddTransporterActivity.this);
        // Not cancelable, so a back press cannot close it while a write runs; only the completion
        // or failure callbacks dismiss it.
        progressDialog.setCancelable(false);
        
        etCompanyName = findViewById(R.id.etCompanyName);
        etCompanyPhone = findViewById(R.id.etCompanyPhone);
        etCompanyMobile = findViewById(R.id.etCompanyMobile);
        etCompanyCity = findViewById(R.id.etCompanyCity);
        etCompanyAddress = findViewById(R.id.etCompanyAddress);
        etCompanyManager = findViewById(R.id.etCompanyManager);
        ivAddBranch = findViewById(R.id.ivAddBranch);
        recyclerBranches = findViewById(R.id.recyclerBranches);

        recyclerBranches.setHasFixedSize(true);
        recyclerBranches.setLayoutManager( new LinearLayoutManager(AddTransporterActivity.this));

        // The adapter gets the same list instance as offices, which is why notifyDataSetChanged
        // after offices.add is enough to refresh the rows.
        adapter = new TransportOfficeAdapter(AddTransporterActivity.this,offices);
        recyclerBranches.setAdapter(adapter);

        ivAddBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBranchDialog();
            }
        });
        

    }

    /**
     * Builds a new dialog from transporter_office_dialog_lay on every call; its fields are local,
     * so text typed in one dialog is not kept once it closes.
     */
    public void showBranchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddTransporterActivity.this);
        LayoutInflater inflater = LayoutInflater.from(AddTransporterActivity.this);
        View view = inflater.inflate(R.layout.transporter_office_dialog_lay,null);

        final EditText etBranchManagerName = view.findViewById(R.id.etBranchManagerName);
        final EditText etBranchPhone = view.findViewById(R.id.etBranchPhone);
        final EditText etBranchMobile = view.findViewById(R.id.etBranchMobile);
        final EditText etBranchAddress = view.findViewById(R.id.etBranchAddress);
        final EditText etBranchCity = view.findViewById(R.id.etBranchCity);
        Button btnSaveOffice = view.findViewById(R.id.btnSaveOffice);

        btnSaveOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch fields are checked in order and checking stops at the first empty one;
                // the error is set inside the dialog, which stays open so the user can fill it in.
                if (TextUtils.isEmpty(etBranchManagerName.getText().toString())){
                    etBranchManagerName.setError("Enter Manager Name");
                }else if (TextUtils.isEmpty(etBranchPhone.getText().toString())){
                    etBranchPhone.setError("Enter Branch Phone");
                }else if (TextUtils.isEmpty(etBranchMobile.getText().toString())){
                    etBranchMobile.setError("Enter Branch Mobile No.");
                }else if (TextUtils.isEmpty(etBranchAddress.getText().toString())){
                    etBranchAddress.setError("Enter Branch Address");
                }else if (TextUtils.isEmpty(etBranchCity.getText().toString())){
                    etBranchCity.setError("Enter Branch City");
                }else {
                    // Company fields are checked only once every branch field is filled. Each
                    // failure dismisses the dialog so the error on the main form can be seen, and
                    // the branch values typed in it are dropped.
                    if (TextUtils.isEmpty(etCompanyName.getText().toString())){
                        etCompanyName.setError("Enter company name");
                        officeDialog.dismiss();
                    }else if (TextUtils.isEmpty(etCompanyPhone.getText().toString())){
                        etCompanyPhone.setError("Enter company phone");
                        officeDialog.dismiss();
                    }else if (TextUtils.isEmpty(etCompanyMobile.getText().toString())){
                        etCompanyMobile.setError("Enter company mobile");
                        officeDialog.dismiss();
                    }else if (TextUtils.isEmpty(etCompanyCity.getText().toString())){
                        etCompanyCity.setError("Enter city");
                        officeDialog.dismiss();
                    }else if (TextUtils.isEmpty(etCompanyAddress.getText().toString())){
                        etCompanyAddress.setError("Enter address");
                        officeDialog.dismiss();
                    }else if (TextUtils.isEmpty(etCompanyManager.getText().toString())){
                        etCompanyManager.setError("Enter manager name");
                        officeDialog.dismiss();
                    }else{
                        // On the first save a new record is built and addTransporter pushes it,
                        // which assigns its id. For example, a filled form plus one branch gives a
                        // record with one office under a new push key.
                        if (goodsTransporter == null){
                            goodsTransporter = new GoodsTransporter();
                            goodsTransporter.setTransporterName(etCompanyName.getText().toString());
                            goodsTransporter.setTransporterPhone(etCompanyPhone.getText().toString());
                            goodsTransporter.setTransporterMobile(etCompanyMobile.getText().toString());
                            goodsTransporter.setTransporterHeadquarterCity(etCompanyCity.getText().toString());
                            goodsTransporter.setTransporterHeadquarterAddress(etCompanyAddress.getText().toString());
                            goodsTransporter.setTransporterHeadquarterManager(etCompanyManager.getText().toString());
                            // getUid returns the signed-in user's id, or null when nobody is
                            // signed in, so adminId can be null.
                            goodsTransporter.setAdminId(auth.getUid());

                            TransporterOffice office = new TransporterOffice();
                            office.setOfficeAddress(etBranchAddress.getText().toString());
                            office.setOfficePhone(etBranchPhone.getText().toString());
                            office.setOfficeMobile(etBranchMobile.getText().toString());
                            office.setOfficeCity(etBranchCity.getText().toString());
                            office.setOfficeManager(etBranchManagerName.getText().toString());
                            // Adding to the shared list also adds the row to the adapter, which
                            // the refresh below then shows.
                            offices.add(office);
                            goodsTransporter.setOffices(offices);

                            addTransporter(goodsTransporter);
                        }else{
                            goodsTransporter.setTransporterName(etCompanyName.getText().toString());
                            goodsTransporter.setTransporterPhone(etCompanyPhone.getText().toString());
                            goodsTransporter.setTransporterMobile(etCompanyMobile.getText().toString());
                            goodsTransporter.setIsPremium("no");
                            goodsTransporter.setTransporterHeadquarterCity(etCompanyCity.getText().toString());
                            goodsTransporter.setTransporterHeadquarterAddress(etCompanyAddress.getText().toString());
                            goodsTransporter.setTransporterHeadquarterManager(etCompanyManager.getText().toString());
                            goodsTransporter.setAdminId(auth.getUid());

                            TransporterOffice office = new TransporterOffice();
                            office.setOfficeAddress(etBranchAddress.getText().toString());
                            office.setOfficePhone(etBranchPhone.getText().toString());
                            office.setOfficeMobile(etBranchMobile.getText().toString());
                            office.setOfficeCity(etBranchCity.getText().toString());
                            office.setOfficeManager(etBranchManagerName.getText().toString());
                            // Earlier branches stay in the list, so the written record holds every
                            // office added so far; two saves give two offices.
                            offices.add(office);

                            goodsTransporter.setOffices(offices);

                            updateTransporter(goodsTransporter);
                        }
                        // Runs as soon as the write starts, not when it completes, so the new
                        // branch shows even if the write later fails.
                        adapter.notifyDataSetChanged();
                        officeDialog.dismiss();
                    }
                }
            }
        });

        builder.setView(view);
        officeDialog = builder.create();
        officeDialog.show();
    }

    /**
     * push creates the child key locally, so the key can be used as the id before setValue sends
     * any data.
     */
    public void addTransporter(GoodsTransporter goodsTransporter){
        businessDatabase = FirebaseDatabase.getInstance().getReference("GoodsTransporters").push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Saving...");
        progressDialog.show();

        // The id is stored inside the record so updateTransporter can later address the node by
        // it.
        goodsTransporter.setTransporterId(businessDatabase.getKey());

        // On failure both listeners run: the complete listener only dismisses the progress dialog,
        // and the failure listener shows the error toast.
        businessDatabase.setValue(goodsTransporter)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            Toast.makeText(AddTransporterActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
                            // After a successful push the user confirms before the activity
                            // closes.
                            showConfirmationDialog();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(AddTransporterActivity.this,
                        "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Shows a message with a single Finish button that closes the activity. The dialog keeps the
     * default cancel behavior, so closing it any other way leaves the activity open.
     */
    public final void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddTransporterActivity.this);
        builder.setMessage("Data saved");
        builder.setPositiveButton("Finish", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Needs goodsTransporter to carry the id set in addTransporter, which child uses to address
     * the existing node; setValue replaces that node's whole content, offices included.
     */
    public void updateTransporter(GoodsTransporter goodsTransporter){
        businessDatabase = FirebaseDatabase.getInstance()
                .getReference("GoodsTransporters").child(goodsTransporter.getTransporterId());
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Updating...");
        progressDialog.show();

        businessDatabase.setValue(goodsTransporter)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        progressDialog.dismiss();
                        if (task.isSuccessful()) {
                            Toast.makeText(AddTransporterActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
                            // Unlike addTransporter, a successful update closes the activity at
                            // once, with no confirmation dialog.
                            finish();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(AddTransporterActivity.this,
                        "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
