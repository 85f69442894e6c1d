/*
 * Binds each Pet of the caller's list into an item_pet cell. The list is kept by reference, not
 * copied, so the caller edits it and notifies the adapter. isEdit is a public flag that is read on
 * every bind, so after changing it the caller must notify before the delete marks show or hide.
 * Clicks go to listener and long presses to longClickListener; either may be unset.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterix.p839.R;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.jiekou.OnItemLongClickListener;

import java.util.List;

/**
 * Grid of the stored pets: photo and name. While isEdit is set every pet shows a delete mark.
 * A tap and a long press report the position to the listeners.
 */
public class PetAdapter extends RecyclerView.Adapter {
    private List<Pet> datas;
    private LayoutInflater inflater;
    /**
     * Read in onBindViewHolder only, so setting it has no effect until cells rebind.
     */
    public boolean isEdit;

    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public PetAdapter(Context context, List<Pet> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PetHolder(inflater.inflate(R.layout.item_pet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Pet pet = datas.get(position);
        PetHolder petHolder = (PetHolder) holder;
        petHolder.nameText.setText(pet.getName());
        // No photo, or one that cannot be read, leaves the placeholder.
        Bitmap bm = BitmapFactory.decodeFile(pet.getPhotoPath());
        if (bm != null) {
            petHolder.petImage.setImageBitmap(bm);
        } else {
            // Recycled holders would otherwise keep the previous pet's photo.
            petHolder.petImage.setImageDrawable(null);
        }
        petHolder.deleteMark.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        petHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed on is the one captured when this cell was last bound.
                    listener.onItemclick(v, position);
                }
            }
        });
        petHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a listener is set and returns true.
                // Otherwise false leaves it unconsumed.
                return longClickListener != null && longClickListener.ItemLongClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Holds the three views that each bind fills, looked up once when the holder is created.
     */
    class PetHolder extends RecyclerView.ViewHolder {
        ImageView petImage;
        TextView nameText;
        View deleteMark;

        public PetHolder(View view) {
            super(view);
            petImage = view.findViewById(R.id.pet_image);
            nameText = view.findViewById(R.id.pet_name);
            deleteMark = view.findViewById(R.id.pet_delete);
        }
    }
}
