/*
 * Shows one row per Trader in a RecyclerView, with its organisation name, address, phone and
 * contact person. Rows come from the list passed to the constructor. The view holder's fields are
 * filled by ButterKnife through the generated binding class.
 */
package com.torlatia.krishiguru.krishiFarm;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.krishiFarm.model.Trader;

import java.util.ArrayList;

public class KrishiFarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    ArrayList<Trader> tradersList;

    SharedPreference sharedPreference;
    Alerts alerts;
    CustomProgressDialog pd;

    /**
     * The context is cast to Activity for the alerts and progress dialog, so passing any other
     * Context throws ClassCastException.
     */
    public KrishiFarmAdapter(Context context, ArrayList<Trader> tradersList) {
        this.mContext = context;
        // The list is kept as given, not copied; a caller that changes it must notify this adapter
        // for the rows to follow.
        this.tradersList = tradersList;
        sharedPreference = new SharedPreference(context);
        alerts = new Alerts((Activity) mContext);
        pd = new CustomProgressDialog((Activity) mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_krishi_byapari, null);
        // viewType is ignored, so every holder this adapter creates is a TraderViewHolder.
        return new TraderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Since every holder comes from onCreateViewHolder above, this check always passes here.
        if (viewHolder instanceof TraderViewHolder) {
            TraderViewHolder holder = (TraderViewHolder) viewHolder;

            holder.tvOrgName.setText(tradersList.get(position).getOrganisation_name());
            // The district field shows the trader's address value.
            holder.tvDistrict.setText(tradersList.get(position).getAddress());
            holder.tvPhoneNo.setText(tradersList.get(position).getPhone());
            holder.tvContactPerson.setText(tradersList.get(position).getContact_person());
        }
    }

    @Override
    public int getItemCount() {
        return tradersList.size();
    }

    public class TraderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_org_name)
        TextView tvOrgName;
        @BindView(R.id.tv_district)
        TextView tvDistrict;
        @BindView(R.id.tv_phone_no)
        TextView tvPhoneNo;
        @BindView(R.id.tv_contact_person)
        TextView tvContactPerson;

        public TraderViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the four annotated TextViews from itemView; a missing id
            // makes this constructor throw.
            ButterKnife.bind(this, itemView);
        }
    }
}
