/*
 * Binds each PetItem of the caller's list into an item_pet_select cell: name, photo decoded from
 * photopath, and a check set from isselect. The list is kept by reference, so the caller flips
 * isselect and notifies. A tap only reports the position, and nothing happens if no listener is
 * set.
 */
package com.dalterix.p839.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterix.p839.R;
import com.dalterix.p839.bean.PetItem;
import com.dalterix.p839.jiekou.OnItemClickListener;

import java.util.List;

/**
 * List of pets to bind a device to: photo, name and a check that follows PetItem.isselect. A tap
 * reports the position; the caller changes the selection and notifies.
 */
public class PetSelectAdapter extends RecyclerView.Adapter {
    private List<PetItem> datas;
    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    public PetSelectAdapter(Context context, List<PetItem> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_pet_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PetItem item = datas.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.nameText.setText(item.name);
        // decodeFile returns null for a missing or unreadable path, which leaves the image
        // cleared.
        Bitmap bm = BitmapFactory.decodeFile(item.photopath);
        if (bm != null) {
            itemHolder.petImage.setImageBitmap(bm);
        } else {
            // Clearing keeps a recycled holder from showing the previous pet's photo.
            itemHolder.petImage.setImageDrawable(null);
        }
        // The check is set on every bind, so a recycled cell never keeps another item's state.
        itemHolder.check.setChecked(item.isselect);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position passed on is the one captured when this cell was last bound.
                    itemClickListener.onItemclick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView petImage;
        TextView nameText;
        CheckBox check;

        public ItemHolder(View view) {
            super(view);
            petImage = view.findViewById(R.id.pet_image);
            nameText = view.findViewById(R.id.pet_name);
            check = view.findViewById(R.id.pet_check);
        }
    }
}
