/*
 * Binds a list of organisations to cards in a RecyclerView: each row is inflated from
 * item_krishi_byapari, and its four text views are filled from the organisation at that position.
 * The row count is read from the list's current size each time.
 */
package com.torlatia.krishiguru.orgainzation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.myOrganization.view.Objects.Organisation;

import java.util.ArrayList;

/**
 * Organisations of one type as cards: name, district, phone and contact person.
 */
public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<Organisation> listOrganisation;

    /**
     * The given list is stored as is, not copied, so a caller that changes it must notify the
     * adapter for the rows to follow.
     */
    public NoticeBoardAdapter(Context context, ArrayList<Organisation> listOrganisation, Boolean isKrishiFarm) {
        this.mContext = context;
        this.listOrganisation = listOrganisation;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row the parent's layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_krishi_byapari, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Organisation organisation = listOrganisation.get(position);
        holder.tvOrgName.setText(organisation.organization_name);
        holder.tvDistrict.setText(organisation.district);
        holder.tvPhoneNo.setText(organisation.phone);
        holder.tvContactPerson.setText(organisation.contact_person);
    }

    @Override
    public int getItemCount() {
        return listOrganisation.size();
    }

    /**
     * Holds the four text views, found once when the row is created, so binding a recycled row
     * needs no further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvOrgName;
        final TextView tvDistrict;
        final TextView tvPhoneNo;
        final TextView tvContactPerson;

        ViewHolder(View itemView) {
            super(itemView);
            tvOrgName = itemView.findViewById(R.id.tv_org_name);
            tvDistrict = itemView.findViewById(R.id.tv_district);
            tvPhoneNo = itemView.findViewById(R.id.tv_phone_no);
            tvContactPerson = itemView.findViewById(R.id.tv_contact_person);
        }
    }
}
