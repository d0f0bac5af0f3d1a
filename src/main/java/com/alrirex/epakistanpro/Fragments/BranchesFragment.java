/*
 * A bottom sheet that receives a GoodsTransporter through its arguments, shows its name, and lists
 * its offices with ViewTransportOfficeAdapter. Create it with newInstance so the transporter is in
 * the arguments before onCreate reads it.
 */
package com.alrirex.epakistanpro.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.alrirex.epakistanpro.AppAdapters.ViewTransportOfficeAdapter;
import com.alrirex.epakistanpro.Models.GoodsTransporter;
import com.alrirex.epakistanpro.R;

/**
 * Bottom sheet listing one transporter's branch offices.
 */
public class BranchesFragment extends BottomSheetDialogFragment {

    private static final String TRANSPORTER_KEY = "TRANSPORTER_KEY";
    public GoodsTransporter transporter;
    public TextView tvTransporterName;
    public RecyclerView recyclerBranches;

    public BranchesFragment() {
    }

    /**
     * Keeping the transporter in the arguments bundle rather than a constructor parameter lets the
     * system restore it when it recreates the fragment. For that reason GoodsTransporter must be
     * Serializable.
     */
    public static BranchesFragment newInstance(GoodsTransporter transporter) {
        BranchesFragment fragment = new BranchesFragment();
        Bundle args = new Bundle();
        args.putSerializable(TRANSPORTER_KEY, transporter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, transporter stays null and onCreateView throws on its first
            // getter call.
            transporter = (GoodsTransporter) getArguments().getSerializable(TRANSPORTER_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_branches, container, false);

        tvTransporterName = v.findViewById(R.id.tvTransporterName);
        tvTransporterName.setText(transporter.getTransporterName());

        recyclerBranches = v.findViewById(R.id.recyclerBranches);
        recyclerBranches.setLayoutManager(new LinearLayoutManager(getContext()));
        // The offices list is handed to the adapter as it is, and a new adapter is created each
        // time the view is built.
        recyclerBranches.setAdapter(new ViewTransportOfficeAdapter(getContext(), transporter.getOffices()));

        return v;
    }
}
