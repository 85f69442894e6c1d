/*
 * Lets the user add a new pet or edit an existing one: a form for name, kind, traits and weight, a
 * list dialog for sex, an embedded date picker for the birth date, and a photo taken by camera or
 * picked from the gallery and then cropped. initView decides between adding and editing from the
 * "EXTRA_DATA" intent extra, and initData fills the form from the resulting pet. onClick opens and
 * closes the two overlay sheets and starts the photo flow, which onActivityResult carries on
 * through a crop step. save checks the required fields and writes the pet through PetDBManager;
 * the separate save button instead deletes the pet and unlinks it from devices.
 */
package com.dalterix.p839.activity.pet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.utils.DateUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.FileUtil;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.DisplayUtil;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.djr.baselib.Utils.tools.KeyboardUtil;
import com.djr.baselib.constant.Constant;
import com.djr.baselib.view.CustomImageView;
import com.djr.baselib.view.date.DateTimePickerView2;
import com.djr.baselib.widget.iosdialog.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * description ：编辑宠物信息界面
 */
public class EditPetActivity extends BaseActivity implements PermissionProxy {


    /**
     * selectback with selectLayout form the birth-date sheet, and selectback2 with selectLayout2
     * form the photo-source sheet; onClick shows and hides each backdrop together with its layout.
     */
    @BindView(R.id.selectback)
    View backview;

    @BindView(R.id.selectback2)
    View backview2;

    @BindView(R.id.datecontent)
    RelativeLayout datecontent;


    @BindView(R.id.selectLayout)
    RelativeLayout selectlayout;

    @BindView(R.id.selectLayout2)
    RelativeLayout selectlayout2;


    @BindView(R.id.birthtext)
    TextView birthtext;


    @BindView(R.id.sextext)
    TextView sextext;

    @BindView(R.id.petimage)
    CustomImageView petImage;

    @BindView(R.id.complete)
    TextView completeText;


    @BindView(R.id.save)
    Button savebtn;

    @BindView(R.id.petname)
    EditText nametext;


    @BindView(R.id.pztext)
    EditText pztext;

    @BindView(R.id.tezhengtext)
    EditText tezhengtext;

    @BindView(R.id.weighttext)
    EditText weighttext;

    /**
     * Sex labels in the order initPickerView adds them; the dialog callback indexes this list, so
     * the order decides which label each choice stores.
     */
    ArrayList<String> sexs = new ArrayList<>();
    private DateTimePickerView2 mDateTimePicker;

    /**
     * The record being edited; for a new pet it is built by setPetID, and sex, birth and photo
     * path are written into it as they are chosen, before save.
     */
    Pet pet;
    /**
     * 1 when adding a new pet and 2 when editing; save uses it only to pick the success message.
     */
    int type;

    @Override
    public int intiLayout() {
        return R.layout.activity_editpetactivity;
    }

    @Override
    public void initView() {
        this.showBack();
        this.showRightText(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // A missing extra means add mode: a fresh pet gets the next free id, and the delete button
        // is hidden because there is nothing stored yet to delete.
        pet = getIntent().getParcelableExtra("EXTRA_DATA");

        if (pet == null) {
            this.showTitle(getString(R.string.addpet));
            type = 1;
            setPetID();
            savebtn.setVisibility(View.GONE);


        } else {
            type = 2;
            this.showTitle(getString(R.string.editpet));
        }
        // Runs once per activity, since initPickerView appends to sexs rather than replacing it.
        initPickerView();


        // Asks for storage write access (request 104) when the library's rationale check returns
        // false; the photo and crop files are written under Constant.BASE_PATH.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 104, this)) {
            MPermissions.requestPermissions(EditPetActivity.this, 104, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * Gives the new pet an id one higher than the largest among App's pets, e.g. ids 3 and 7 give
     * 8, or 1 when there are none. The text fields start as empty strings, so the form opens blank
     * and the weight checks in initData have a string to search.
     */
    private void setPetID() {
        this.pet = new Pet();
        int id = 0;
        for (Pet pet : App.getInstance().getPets()) {
            if (id < pet.getId()) {
                id = (int) pet.getId();
            }
        }
        this.pet.setId(id + 1);


        this.pet.setPhotoPath("");
        this.pet.setTezheng("");
        this.pet.setKind("");
        this.pet.setName("");
        this.pet.setSex("");
        this.pet.setWeight("");
        this.pet.setBirth("");

    }

    /**
     * Reads pet, which only initView assigns, so it depends on initView having run first. The date
     * picker starts at the current date with hours and minutes hidden, and a photo path that
     * cannot be decoded leaves the default image.
     */
    @Override
    protected void initData() {

        mDateTimePicker = new DateTimePickerView2(mContext);
        datecontent.addView(mDateTimePicker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Calendar calendar = Calendar.getInstance();
        mDateTimePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), null);
        mDateTimePicker.isShowHM(false);
        Bitmap bm = BitmapFactory.decodeFile(pet.getPhotoPath());
        if (bm != null) {
            petImage.setImageBitmap(bm);

        }
        nametext.setText(pet.getName());
        sextext.setText(pet.getSex());
        birthtext.setText(pet.getBirth());

        weighttext.setText(pet.getWeight());
        pztext.setText(pet.getKind());
        tezhengtext.setText(pet.getTezheng());


        //处理体重单位
        int unit = PreferenceUtils.getInstance().getInt(mContext, "changedanwei", 0);
        boolean ishandle = false;
        // Unit 1 shows pounds, any other value kilograms. A stored weight in the other unit is
        // converted with a factor of 2.2: in pound mode "10kg" becomes "22.0lb", and in kilogram
        // mode "22lb" becomes "10.0KG".
        if (unit == 1) {

            String w = pet.getWeight();
            if (pet.getWeight().contains("KG")) {
                w = pet.getWeight().replace("KG", "");
                ishandle = true;
            } else if (pet.getWeight().contains("kg")) {
                w = pet.getWeight().replace("kg", "");
                ishandle = true;
            }
            if (ishandle) {
                // The number must have digits before an optional dot, so "10", "10." and "10.5"
                // convert, while ".5" does not; a value that fails keeps the raw stored text set
                // above.
                if (w.matches("\\d+\\.?\\d*")) {
                    weighttext.setText(String.format("%.1f", (Float.valueOf(w) * 2.2)) + "lb");
                }

            } else {
                // A weight with no unit of the other kind is shown as stored.
                weighttext.setText(w);
            }
        } else {

            String w = pet.getWeight();
            if (pet.getWeight().contains("LB")) {
                w = pet.getWeight().replace("LB", "");
                ishandle = true;
            } else if (pet.getWeight().contains("lb")) {
                w = pet.getWeight().replace("lb", "");
                ishandle = true;
            }
            if (ishandle) {
                if (w.matches("\\d+\\.?\\d*")) {
                    weighttext.setText(String.format("%.1f", (Float.valueOf(w) / 2.2)) + "KG");
                }
            } else {
                weighttext.setText(w);
            }


        }


        weighttext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus strips the unit suffix ("kg" or the converted "KG") so only the
                // number is edited.
                if (hasFocus) {
                    if (weighttext.getText().toString().contains("lb")) {
                        String w = weighttext.getText().toString().replace("lb", "");
                        weighttext.setText(w);
                    } else if (weighttext.getText().toString().toLowerCase().contains("kg")) {
                        String w = weighttext.getText().toString().toLowerCase().replace("kg", "");
                        weighttext.setText(w);
                    }

                } else {
                    // On losing focus an empty field is left empty, and text that does not parse
                    // or is zero or negative is cleared. A valid number gets the current unit
                    // appended, with a leading "0" added for a bare decimal, so ".5" in kilogram
                    // mode becomes "0.5kg".
                    if (weighttext.getText().toString().equals("")) {
                        return;
                    }
                    try {
                        if (Float.parseFloat(weighttext.getText().toString()) <= 0) {
                            weighttext.setText("");
                            return;
                        }
                    } catch (Exception e) {
                        weighttext.setText("");
                        return;
                    }

                    if (unit == 1) {
                        if (!weighttext.getText().toString().contains("lb")) {
                            String w = weighttext.getText().toString() + "lb";
                            if (w.startsWith(".")) {
                                w = "0" + w;
                            }
                            weighttext.setText(w);
                        }
                    } else {

                        if (!weighttext.getText().toString().contains("kg")) {
                            String w = weighttext.getText().toString() + "kg";
                            if (w.startsWith(".")) {
                                w = "0" + w;
                            }
                            weighttext.setText(w);
                        }
                    }

                }
            }
        });

    }


    @OnClick({R.id.headlayout, R.id.sexlayout, R.id.birthlayout, R.id.layout1, R.id.layout2, R.id.complete, R.id.selectback, R.id.selectback2, R.id.canclelayout,R.id.save})
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.complete:
                // Takes the picker's date as month-day-year, shows it, and stores it on the pet
                // right away; save does not read birthtext back into the pet.
                String time = DateUtils.getDateTime(mDateTimePicker.getDate(), "MM-dd-yyyy");
                birthtext.setText(time);
                pet.setBirth(time);
                selectlayout.setVisibility(View.GONE);
                backview.setVisibility(View.GONE);
                break;
            case R.id.selectback:
                selectlayout.setVisibility(View.GONE);
                backview.setVisibility(View.GONE);
                break;
            case R.id.selectback2:
                selectlayout2.setVisibility(View.GONE);
                backview2.setVisibility(View.GONE);
                break;
            case R.id.sexlayout:

                // The dialog's index is one-based, so the first item maps to sexs[0].
                DialogUtils.showListDialog(mContext, getString(R.string.selectsex), sexs, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sextext.setText(sexs.get(which - 1));
                        pet.setSex(sexs.get(which - 1));
                    }
                });

                // Hides the keyboard and drops focus from the text fields so they do not stay
                // active under the dialog.
                KeyboardUtil.hideInput(mContext);
                nametext.clearFocus();
                weighttext.clearFocus();
                pztext.clearFocus();
                break;
            case R.id.birthlayout:
                selectlayout.setVisibility(View.VISIBLE);
                backview.setVisibility(View.VISIBLE);
                datecontent.setVisibility(View.VISIBLE);
                nametext.clearFocus();
                weighttext.clearFocus();
                pztext.clearFocus();
                KeyboardUtil.hideInput(mContext);
                break;
            case R.id.layout1:
                // With the camera permission already granted the capture starts at once; otherwise
                // request 103 goes out and this click does not start the camera.
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraPic();
                } else {
                    //如果没有，重新获取权限
                    MPermissions.requestPermissions(EditPetActivity.this, 103, this, Manifest.permission.CAMERA);
                }
                selectlayout2.setVisibility(View.GONE);
                backview2.setVisibility(View.GONE);
                break;
            case R.id.layout2:
                //呼出相册，从相册选择
                Intent photo = new Intent(Intent.ACTION_PICK);
                photo.setType("image/*");
                startActivityForResult(photo, SCAN_OPEN_PHONE);
                selectlayout2.setVisibility(View.GONE);
                backview2.setVisibility(View.GONE);
                break;
            case R.id.headlayout:
                selectlayout2.setVisibility(View.VISIBLE);
                backview2.setVisibility(View.VISIBLE);
                KeyboardUtil.hideInput(mContext);
                break;
            case R.id.canclelayout:
                selectlayout2.setVisibility(View.GONE);
                backview2.setVisibility(View.GONE);
                break;
            // This button removes the pet after a confirmation, not a save. Any device whose pet
            // id matches is set to -1 and updated, so no device is left pointing at the deleted
            // pet.
            case R.id.save:
                String content = getString(R.string.suredeletpet) + " " + pet.getName() + " ?";
                DialogUtils.showConfirm(mContext, content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除宠物
                        PetDBManager.delete(pet);
                        PetDBManager.queryed = false;
                        //设备上的宠物ID设置为-1
                        for (Device device : DeviceDBManager.findDeviceList()) {
                            if (device.getPetid() == pet.getId()) {
                                device.setPetid(-1);
                                DeviceDBManager.update(device);
                            }
                        }


                        progressUtils.showSuccess(getString(R.string.str_delete_success));
                        finish();
                    }
                });

                break;


        }

    }

    /**
     * Dropping focus from every field runs the weight field's focus handler, which validates the
     * number and adds the unit before save reads it.
     */
    private void clearfocus() {
        weighttext.clearFocus();
        nametext.clearFocus();
        pztext.clearFocus();
        tezhengtext.clearFocus();
    }

    /**
     * Request codes that onActivityResult uses to tell the gallery pick, the camera capture and
     * the crop result apart.
     */
    private final int SCAN_OPEN_PHONE = 1;
    private final int PHONE_CAMERA = 2;
    private final int PHONE_CROP = 3;


    /**
     * Builds the four sex labels in the order the sex dialog lists them.
     */
    private void initPickerView() {

        sexs.add(getString(R.string.gongw));
        sexs.add(getString(R.string.gongy));
        sexs.add(getString(R.string.muw));
        sexs.add(getString(R.string.muy));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker is created in initData, so the null check covers a teardown that happens
        // before initData has run.
        if (this.mDateTimePicker != null) {
            this.mDateTimePicker.removelistener();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. A gallery pick or camera shot each leads to a
        // crop request, and only the crop result updates the image and the photo path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_OPEN_PHONE:

                    startActivityForResult(CutForPhoto(data.getData()), PHONE_CROP);
                    break;
                case PHONE_CAMERA:
                    // The camera wrote its picture to BASE_PATH + id + "output.png", the same name
                    // cameraPic set up, so the crop reads that file.
                    startActivityForResult(CutForCamera(Constant.BASE_PATH, pet.getId() + "output.png"), PHONE_CROP);
                    break;
                case PHONE_CROP:

                    try {
                        // mCutUri was set by whichever crop intent builder ran last, so it points
                        // at the file that crop just wrote.
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(mCutUri));
                        petImage.setImageBitmap(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Log.e("petdev", "photopath" + Constant.BASE_PATH + pet.getId() + "cutcamera.png");
                    // The stored path names the crop output file, e.g. pet id 8 gives BASE_PATH +
                    // "8cutcamera.png", which initData decodes the next time the form opens.
                    pet.setPhotoPath(Constant.BASE_PATH + pet.getId() + "cutcamera.png");
                    break;
            }
        }
    }


    //拍照
    private void cameraPic() {
        // Files are named after the pet id, so each pet keeps its own capture and crop files. An
        // old capture is deleted and an empty file is created for the camera to fill.
        File outputImage = new File(Constant.BASE_PATH + pet.getId() + "output.png");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHONE_CAMERA);

    }

    /**
     * The crop output Uri, written by CutForPhoto or CutForCamera and read when the PHONE_CROP
     * result arrives.
     */
    Uri mCutUri;

    /**
     * 裁切图片
     */
    @NonNull
    private Intent CutForPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file = new File(Constant.BASE_PATH, pet.getId() + "cutcamera.png");
        if (file.exists()) {
            file.delete();
        }
        FileUtil.createIfNotExists(file.getPath());

        Uri outuri = Uri.fromFile(file);
        mCutUri = outuri;
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", DisplayUtil.dip2px(200));
        intent.putExtra("outputY", DisplayUtil.dip2px(200));
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        if (uri != null) {
            intent.setDataAndType(uri, "image/*");
        }
        if (outuri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
        }
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }


    /**
     * 裁切图片
     */
    @NonNull
    private Intent CutForCamera(String path, String pictureName) {
        File file = new File(Constant.BASE_PATH + pet.getId() + "cutcamera.png");
        if (file.exists()) {
            file.delete();
        }
        FileUtil.createIfNotExists(file.getPath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        File tempFile = new File(path, pictureName);

        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = android.support.v4.content.FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", tempFile);

        } else {
            imageUri = Uri.fromFile(tempFile);
        }


        Uri outuri = Uri.fromFile(file);
        mCutUri = outuri;
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", DisplayUtil.dip2px(200));
        intent.putExtra("outputY", DisplayUtil.dip2px(200));
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        if (imageUri != null) {
            intent.setDataAndType(imageUri, "image/*");
        }
        if (outuri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
        }
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }


    /**
     * True for an optional sign followed by digits only; the pattern also accepts an empty string
     * or a lone sign.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }


    public void save() {
        // A weight still being typed gets its unit as focus leaves it.
        clearfocus();

        // Name, sex, weight and birth date are required; kind and traits may be empty.
        if (nametext.getText().toString().trim().equals("") || sextext.getText().toString().trim().equals("")
                || weighttext.getText().toString().trim().equals("") || birthtext.getText().toString().trim().equals("")) {

            progressUtils.showError(getString(R.string.compeletinfo));
            return;
        }


        pet.setName(nametext.getText().toString().trim());
        pet.setKind(pztext.getText().toString().trim());
        pet.setTezheng(tezhengtext.getText().toString().trim());
        // The weight is stored with the unit suffix that the focus handler appended, such as
        // "12lb" or "12kg", which initData later reads to convert.
        pet.setWeight(weighttext.getText().toString().trim());
        PetDBManager.insertOrUpdate(pet);
        PetDBManager.queryed = false;
        if (type == 1) {
            progressUtils.showSuccess(getString(R.string.addsucess));
        } else {
            progressUtils.showSuccess(getString(R.string.editsucess));
        }

        // finish is delayed by 1000 ms, so the success message appears while the form is still on
        // screen.
        backview2.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        }, 1000);


    }

    @Override
    public void grant(Object mObj, int requestCode) {

    }

    @Override
    public void denied(Object mObj, int requestCode) {

    }

    @Override
    public void rationale(Object mObj, int requestCode) {

    }

    /**
     * Always reports that no rationale needs to be shown for any request code.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
