/*
 * Lets the user pick one pet for the device named by the intent_uid extra and saves that choice.
 * initView copies the app's pets into selectable items, shows a placeholder image when there are
 * none, and keeps the list single-select. onClick writes the chosen pet id into the device and
 * stores it in the database and the app's device map. It then closes the screen after one second.
 */
package com.dalterix.p839.activity.pet;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.adapter.PetSelectAdapter;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.PetItem;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.jiekou.OnItemClickListener;

import java.util.ArrayList;

public class BundlePetActivity extends BaseActivity {
    @BindView(R.id.petIist)
    RecyclerView petList;
    @BindView(R.id.nopet)
    ImageView nopetImage;
    ArrayList<PetItem> pets=new ArrayList<>();
    String uid;
    Device device;
    PetSelectAdapter adapter;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.chongwubund));
        uid= getIntent().getStringExtra("intent_uid");
        device= App.getInstance().getDevice(uid);
        // Each pet's id is cast to int when copied into its list item, and every item starts
        // unselected.
        for (Pet pet: App.getInstance().getPets()){
            PetItem petItem=new PetItem();
            petItem.id=((int) pet.getId());
            petItem.isselect=false;
            petItem.name=pet.getName();
            petItem.photopath=pet.getPhotoPath();
            pets.add(petItem);
        }
        if (pets.size()==0){
            nopetImage.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        petList.setLayoutManager(layoutManager);
        adapter=new PetSelectAdapter(mContext,pets);
        petList.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(View view, int pos) {
                // Tapping a row flips it and clears every other row, so at most one item is
                // selected; tapping the selected one leaves none.
                for (int i=0;i<pets.size();i++){
                    if (i==pos){
                        pets.get(i).isselect=!pets.get(i).isselect;
                    }else{
                        pets.get(i).isselect=false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bundlepet;
    }

    @OnClick({R.id.button4})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button4:
                boolean selected=false;
                // Since at most one item is selected, at most one id is written; with none, the
                // device is left unchanged and an error is shown.
                for (PetItem item:  pets){
                    if (item.isselect){
                        device.setPetid(item.id);
                        selected=true;
                    }
                }
                if (!selected){
                    progressUtils.showError(getString(R.string.selectpet));
                    return;
                }
                // Both the database row and the app-wide device map are updated with the same
                // device object.
                DeviceDBManager.update(device);
                App.getInstance().putDevice(uid,device);
                progressUtils.showSuccess(getString(R.string.bundlesucess));
                // finish runs 1000 ms later, leaving the success message on screen in the
                // meantime.
                petList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
                break;
        }
    }
}
