/*
 * Shows the user's pets in a four-column grid and keeps the grid in step with PetDBManager and the
 * pet list cached in App. onResume calls ininpetlist, which reloads the cache from the database
 * when PetDBManager.queryed is false and then copies it into the adapter's list. A long press on
 * an item puts the adapter into edit mode. In edit mode, tapping an item asks to delete that pet;
 * otherwise the tap opens EditPetActivity with the pet. A single tap that reaches the grid's own
 * touch listener turns edit mode off again.
 */
package com.dalterix.p839.activity.pet;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.adapter.PetAdapter;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.jiekou.OnItemLongClickListener;
import com.dalterix.p839.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class PetListActivity extends BaseActivity {


  @BindView(R.id.petlist)
  RecyclerView petList;
  @BindView(R.id.emptyimage)
  ImageView emptyImage;
  @BindView(R.id.emptytext)
  TextView emptytext;
  PetAdapter petAdapter;
  /**
   * The adapter keeps this same list instance, so it is always refilled in place and never
   * replaced.
   */
  ArrayList<Pet> pets = new ArrayList<>();
  /**
   * This detector only acts on a single tap. Every other callback returns false or does nothing,
   * so scrolling and long presses are left to the RecyclerView.
   */
  private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {


    @Override
    public boolean onDown(MotionEvent motionEvent) {
      // Returning false on the down event means the touch listener does not claim the gesture at
      // its start.
      return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
      // a tap outside the items leaves edit mode
      if (petAdapter.isEdit) {
        petAdapter.isEdit = false;
        petAdapter.notifyDataSetChanged();
      }
      // Returning true here means the touch listener consumes this tap-up event.
      return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }


    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
      return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
      return false;
    }
  });


  @Override
  public void initView() {
    showBack();
    petAdapter = new PetAdapter(mContext, pets);
    // Four columns with vertical scrolling: with 9 pets, the grid has three rows of 4, 4 and 1.
    petList.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
    petList.setAdapter(petAdapter);
    showRightImage(R.drawable.slector_add, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Starting EditPetActivity with no extra means adding a new pet, unlike an item tap, which
        // passes a pet as an extra.
        startActivity(new Intent(mContext, EditPetActivity.class));
      }
    });
    petAdapter.setListener(new OnItemClickListener() {
      @Override
      public void onItemclick(View view, int position) {
        if (petAdapter.isEdit) {
          // The pet is read when the tap happens, so the confirm handler deletes the pet that was
          // tapped even if the list is refilled later.
          Pet pet = pets.get(position);
          String s = getString(R.string.suredeletpet) + " " + pet.getName() + " ?";
          DialogUtils.showConfirm(mContext, s, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              PetDBManager.delete(pet);
              // Resetting the flag makes the next ininpetlist call reload from the database
              // instead of using the stale App cache.
              PetDBManager.queryed = false;
              // unlink devices that were assigned to the deleted pet
              List<Device> devices = DeviceDBManager.findDeviceList();
              for (Device device : devices) {
                if (device.getPetid() == pet.getId()) {
                  device.setPetid(-1);
                  DeviceDBManager.update(device);
                }
              }
              progressUtils.showSuccess(getString(R.string.str_delete_success));
              // The list is refilled so the deleted pet disappears and the title count drops.
              // isEdit is not reset, so the grid stays in edit mode.
              ininpetlist();
            }
          });
        } else {
          Intent intent = new Intent(mContext, EditPetActivity.class);
          // The whole Pet object is passed under "EXTRA_DATA", so Pet must be a type that putExtra
          // accepts.
          intent.putExtra("EXTRA_DATA", pets.get(position));
          startActivity(intent);
        }
      }
    });
    petAdapter.setLongClickListener(new OnItemLongClickListener() {
      @Override
      public boolean ItemLongClick(View view, int position) {
        // A long press on any item switches the whole grid into edit mode. Returning true consumes
        // the long press, so no normal click follows it.
        petAdapter.isEdit = true;
        petAdapter.notifyDataSetChanged();
        return true;
      }
    });
    petList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The list is reloaded on every resume, so a pet added or edited in EditPetActivity shows up
    // when the user comes back.
    ininpetlist();
  }

  public void ininpetlist() {
    // The database is queried only when queryed is false. Otherwise the pets already cached in App
    // are used as they are.
    if (!PetDBManager.queryed) {
      App.getInstance().clearPetlist();
      List<Pet> petList = PetDBManager.findPetList();
      App.getInstance().setPets(petList);
    }
    // The list is cleared before it is refilled, so pets are not shown twice across repeated
    // resumes.
    pets.clear();
    for (Pet pet : App.getInstance().getPets()) {
      pets.add(pet);
    }
    petAdapter.notifyDataSetChanged();
    // With zero pets, the grid is hidden and the empty image and text are shown; with one or more
    // pets, the reverse happens.
    if (pets.size() == 0) {
      petList.setVisibility(View.GONE);
      emptyImage.setVisibility(View.VISIBLE);
      emptytext.setVisibility(View.VISIBLE);
    } else {
      petList.setVisibility(View.VISIBLE);
      emptyImage.setVisibility(View.GONE);
      emptytext.setVisibility(View.GONE);
    }

    // The title holds the count, for example the mypet text followed by "(3)" when three pets are
    // listed.
    showTitle(getString(R.string.mypet) + "(" + pets.size() + ")");
  }

  @Override
  protected void initData() {

  }



  @Override
  public int intiLayout() {
    return R.layout.activity_petlist;
  }

}
