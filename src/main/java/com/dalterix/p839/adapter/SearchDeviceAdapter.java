/*
 * Lists Device entries, each row showing the device's uid and ip. A row's layout forwards clicks
 * to an optional OnItemClickListener with the position captured when the row was bound. The
 * caller's list is read directly for both binding and the count.
 */
package com.dalterix.p839.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalterix.p839.R;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.jiekou.OnItemClickListener;

import java.util.List;

public class SearchDeviceAdapter extends RecyclerView.Adapter {
    private Context mContex;
    private List<Device> datas;
    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    public SearchDeviceAdapter(Context mContex, List<Device> datas) {
        this.mContex = mContex;
        this.datas = datas;
        this.inflater = LayoutInflater.from(mContex);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_searchlist, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The device is read at bind time, so later list changes show only after the adapter is
        // notified.
        final Device device = datas.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.uidText.setText(device.getUid());
        itemHolder.ipText.setText(device.getIp());
        // Rows bound before setItemClickListener get no click listener until they are bound again.
        if (itemClickListener != null) {
            itemHolder.contentlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position from the bind that set this listener.
                    itemClickListener.onItemclick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Takes effect for rows bound after this call.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.uidText)
        TextView uidText;

        @BindView(R.id.ipText)
        TextView ipText;

        @BindView(R.id.itemcontent)
        ConstraintLayout contentlayout;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
