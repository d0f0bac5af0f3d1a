/*
 * Edits a goods transporter record received as the serializable extra "goodsTransporter" and
 * manages its branch offices. onCreate fills six company fields from that object and lists its
 * offices in a RecyclerView. The update button checks the fields in order, copies them into the
 * object and calls updateTransporter. The add-branch icon opens a dialog whose save button checks
 * the branch fields and then the company fields, appends a new TransporterOffice to offices, and
 * saves the whole transporter through addTransporter or updateTransporter. Both save methods write
 * the complete object with setValue and share progressDialog and the businessDatabase field.
 */
package com.alrirex.epakistanpro.Activities;

import android.app.ProgressDialog;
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
import com.alrirex.epakistanpro.AppAdapters.AdminTransportOfficeAdapter;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.Models.TransporterOffice;
import com.alrirex.epakistanpro.R;

import java.util.ArrayList;

/**
 * Implements the adapter's listener so the adapter can report office changes back through
 * onOfficeClicked, which saves the transporter again.
 */
public class UpdateTransporterActivity extends AppCompatActivity
        implements AdminTransportOfficeAdapter.AdminTransportOfficeListener {

    /**
     * The object being edited. Both button handlers change it in place, and it is written whole to
     * the database. onCreate reads its getters right after setup, so the extra must be present.
     */
    public GoodsTransporter goodsTransporter;
    public EditText etCompanyName, etCompanyPhone, etCompanyMobile, etCompanyCity, etCompanyAddress, etCompanyManager;
    public Button btnUpdate;
    public ProgressDialog progressDialog;

    /**
     * Starts empty and is replaced in onCreate by the transporter's own office list. The branch
     * dialog appends to it and assigns it back to the transporter before saving.
     */
    public ArrayList<TransporterOffice> offices = new ArrayList<>();

    public RecyclerView recyclerBranches;
    public ImageView ivAddBranch;

    public FirebaseAuth auth;
    /**
     * Reassigned on every save to the location being written: a fresh push key for a new record,
     * or the transporter's id for an existing one.
     */
    public DatabaseReference businessDatabase;
    public AdminTransportOfficeAdapter adapter;

    /**
     * Kept in a field so the save handler inside the dialog can dismiss it. It is assigned before
     * show, so it is set before any click can reach the handler.
     */
    public AlertDialog officeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_transporter);

        // If the intent has no extras, goodsTransporter stays null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            goodsTransporter = (GoodsTransporter) args.getSerializable("goodsTransporter");
        }

        auth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user cannot dismiss it while a write is still
        // pending. Only the completion and failure callbacks close it.
        progressDialog.setCancelable(false);

        etCompanyName = findViewById(R.id.etCompanyName);
        etCompanyPhone = findViewById(R.id.etCompanyPhone);
        etCompanyMobile = findViewById(R.id.etCompanyMobile);
        etCompanyCity = findViewById(R.id.etCompanyCity);
        etCompanyAddress = findViewById(R.id.etCompanyAddress);
        etCompanyManager = findViewById(R.id.etCompanyManager);

        btnUpdate = findViewById(R.id.btnUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order, and only the first empty field is flagged. For
                // example, with name and city both empty, only the name shows an error. A field
                // holding only spaces is not empty here and passes.
                if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                    etCompanyName.setError("Enter company name");
                    return;
                } else if (TextUtils.isEmpty(etCompanyPhone.getText().toString())) {
                    etCompanyPhone.setError("Enter company phone");
                    return;
                } else if (TextUtils.isEmpty(etCompanyMobile.getText().toString())) {
                    etCompanyMobile.setError("Enter company mobile");
                    return;
                } else if (TextUtils.isEmpty(etCompanyCity.getText().toString())) {
                    etCompanyCity.setError("Enter city");
                    return;
                } else if (TextUtils.isEmpty(etCompanyAddress.getText().toString())) {
                    etCompanyAddress.setError("Enter address");
                    return;
                } else if (TextUtils.isEmpty(etCompanyManager.getText().toString())) {
                    etCompanyManager.setError("Enter manager name");
                } else {
                    // Raw, untrimmed text is copied into the existing object, so its id, admin id
                    // and offices are kept for the update below.
                    goodsTransporter.setTransporterName(etCompanyName.getText().toString());
                    goodsTransporter.setTransporterPhone(etCompanyPhone.getText().toString());
                    goodsTransporter.setTransporterMobile(etCompanyMobile.getText().toString());
                    goodsTransporter.setIsPremium(goodsTransporter.getIsPremium());
                    goodsTransporter.setTransporterHeadquarterCity(etCompanyCity.getText().toString());
                    goodsTransporter.setTransporterHeadquarterAddress(etCompanyAddress.getText().toString());
                    goodsTransporter.setTransporterHeadquarterManager(etCompanyManager.getText().toString());

                    // Overwrites the record at the transporter's existing id. The screen stays
                    // open afterwards.
                    updateTransporter(goodsTransporter);
                }
            }
        });

        // Runs after the listener is attached and fills the form from the received object.
        etCompanyName.setText(goodsTransporter.getTransporterName());
        etCompanyPhone.setText(goodsTransporter.getTransporterPhone());
        etCompanyMobile.setText(goodsTransporter.getTransporterMobile());
        etCompanyCity.setText(goodsTransporter.getTransporterHeadquarterCity());
        etCompanyAddress.setText(goodsTransporter.getTransporterHeadquarterAddress());
        etCompanyManager.setText(goodsTransporter.getTransporterHeadquarterManager());


        ivAddBranch = findViewById(R.id.ivAddBranch);
        recyclerBranches = findViewById(R.id.recyclerBranches);
        recyclerBranches.setHasFixedSize(true);
        recyclerBranches.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on this list, and the activity is passed both as the context and as
        // the office listener.
        offices = goodsTransporter.getOffices();
        adapter = new AdminTransportOfficeAdapter(this, offices, this);
        recyclerBranches.setAdapter(adapter);

        ivAddBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBranchDialog();
            }
        });
    }

    public void showBranchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateTransporterActivity.this);
        // Inflated with no parent because the view becomes the dialog's content through setView.
        View view = LayoutInflater.from(UpdateTransporterActivity.this).inflate(R.layout.transporter_office_dialog_lay, null);
        final EditText etBranchManagerName = view.findViewById(R.id.etBranchManagerName);
        final EditText etBranchPhone = view.findViewById(R.id.etBranchPhone);
        final EditText etBranchMobile = view.findViewById(R.id.etBranchMobile);
        final EditText etBranchAddress = view.findViewById(R.id.etBranchAddress);
        final EditText etBranchCity = view.findViewById(R.id.etBranchCity);
        Button btnSaveOffice = view.findViewById(R.id.btnSaveOffice);
        btnSaveOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branch fields are checked first, in order. An empty one keeps the dialog open
                // with an error on that field.
                if (TextUtils.isEmpty(etBranchManagerName.getText().toString())) {
                    etBranchManagerName.setError("Enter Manager Name");
                    return;
                } else if (TextUtils.isEmpty(etBranchPhone.getText().toString())) {
                    etBranchPhone.setError("Enter Branch Phone");
                    return;
                } else if (TextUtils.isEmpty(etBranchMobile.getText().toString())) {
                    etBranchMobile.setError("Enter Branch Mobile No.");
                    return;
                } else if (TextUtils.isEmpty(etBranchAddress.getText().toString())) {
                    etBranchAddress.setError("Enter Branch Address");
                    return;
                } else if (TextUtils.isEmpty(etBranchCity.getText().toString())) {
                    etBranchCity.setError("Enter Branch City");
                    return;
                } else {
                    // The company fields are checked again because a branch save writes the whole
                    // transporter. If one is empty, the dialog is dismissed so the error on the
                    // main form is visible, and the branch values typed so far are lost.
                    if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                        etCompanyName.setError("Enter company name");
                        officeDialog.dismiss();
                        return;
                    } else if (TextUtils.isEmpty(etCompanyPhone.getText().toString())) {
                        etCompanyPhone.setError("Enter company phone");
                        officeDialog.dismiss();
                        return;
                    } else if (TextUtils.isEmpty(etCompanyMobile.getText().toString())) {
                        etCompanyMobile.setError("Enter company mobile");
                        officeDialog.dismiss();
                        return;
                    } else if (TextUtils.isEmpty(etCompanyCity.getText().toString())) {
                        etCompanyCity.setError("Enter city");
                        officeDialog.dismiss();
                        return;
                    } else if (TextUtils.isEmpty(etCompanyAddress.getText().toString())) {
                        etCompanyAddress.setError("Enter address");
                        officeDialog.dismiss();
                        return;
                    } else if (TextUtils.isEmpty(etCompanyManager.getText().toString())) {
                        etCompanyManager.setError("Enter manager name");
                        officeDialog.dismiss();
                        return;
                    } else {
                        // With no transporter object, a new record is built and saved under a new
                        // push key. Otherwise the existing record is updated in place.
                        if (goodsTransporter == null) {
                            goodsTransporter = new GoodsTransporter();
                            goodsTransporter.setTransporterName(etCompanyName.getText().toString());
                            goodsTransporter.setTransporterPhone(etCompanyPhone.getText().toString());
                            goodsTransporter.setTransporterMobile(etCompanyMobile.getText().toString());
                            goodsTransporter.setTransporterHeadquarterCity(etCompanyCity.getText().toString());
                            goodsTransporter.setTransporterHeadquarterAddress(etCompanyAddress.getText().toString());
                            goodsTransporter.setTransporterHeadquarterManager(etCompanyManager.getText().toString());
                            // Stamps the record with the signed-in user's uid.
                            goodsTransporter.setAdminId(auth.getUid());
                            TransporterOffice office = new TransporterOffice();
                            office.setOfficeAddress(etBranchAddress.getText().toString());
                            office.setOfficePhone(etBranchPhone.getText().toString());
                            office.setOfficeMobile(etBranchMobile.getText().toString());
                            office.setOfficeCity(etBranchCity.getText().toString());
                            office.setOfficeManager(etBranchManagerName.getText().toString());
                            // The branch is appended to offices before the list is set on the
                            // transporter, so the saved record includes it.
                            offices.add(office);
                            goodsTransporter.setOffices(offices);

                            addTransporter(goodsTransporter);

                        } else {
                            goodsTransporter.setTransporterName(etCompanyName.getText().toString());
                            goodsTransporter.setTransporterPhone(etCompanyPhone.getText().toString());
                            goodsTransporter.setTransporterMobile(etCompanyMobile.getText().toString());
                            // This path sets the premium flag to "no" and the admin id to the
                            // current user. The update button instead leaves both as they were.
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
                            offices.add(office);
                            goodsTransporter.setOffices(offices);
                            // Writes to the transporter's existing id, like the update button
                            // does.
                            updateTransporter(goodsTransporter);
                        }
                    }
                    // Runs as soon as the write starts, not when it finishes. offices already
                    // holds the new branch even if the write later fails, and notifyDataSetChanged
                    // asks the list to redraw it.
                    officeDialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        builder.setView(view);
        officeDialog = builder.create();
        officeDialog.show();
    }

    public void addTransporter(GoodsTransporter goodsTransporter) {
        // push() creates a new unique child key under GoodsTransporters, and setValue then stores
        // the whole object there.
        businessDatabase = FirebaseDatabase.getInstance().getReference("GoodsTransporters").push();
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Saving...");
        progressDialog.show();
        businessDatabase.setValue(goodsTransporter).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // onComplete is called for both success and failure. When the write fails, only the
                // failure listener's message shows and the screen stays open.
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    Toast.makeText(UpdateTransporterActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
                    // The screen closes only after a successful save.
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(UpdateTransporterActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateTransporter(GoodsTransporter goodsTransporter) {
        // Needs a non-null transporter id to build the path. setValue replaces the entire node, so
        // any stored field the object does not carry is removed.
        businessDatabase = FirebaseDatabase.getInstance().getReference("GoodsTransporters").child(goodsTransporter.getTransporterId());
        progressDialog.setTitle("Please wait!");
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        businessDatabase.setValue(goodsTransporter).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                progressDialog.dismiss();
                if (task.isSuccessful()) {
                    // Unlike addTransporter, a successful update leaves the screen open for
                    // further edits.
                    Toast.makeText(UpdateTransporterActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(UpdateTransporterActivity.this, "Failed! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onOfficeClicked() {
        // Takes the adapter's current office list as the transporter's offices, then writes the
        // full record.
        goodsTransporter.setOffices(adapter.getOffices());
        updateTransporter(goodsTransporter);
    }
}
