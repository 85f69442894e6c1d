/*
 * Shows one stored photo full size and lets the user share it through the system chooser or delete
 * it after confirmation. The photo comes from the EXTRA_DATA parcelable in the launching intent.
 * Deleting removes the file and its database entry, closes the screen and posts a refresh event.
 */
package com.dalterix.p839.activity.ablum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.commondata.Photo;
import com.dalterix.p839.database.PhotoDBManager;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.PhotoEvent;
import com.dalterix.p839.utils.DialogUtils;
import com.djr.baselib.Utils.ToastUtil;

import java.io.File;

public class PhotoDetailActivity extends BaseActivity {

    @BindView(R.id.photo_image)
    ImageView photoImage;

    public int intiLayout() {
        return R.layout.activity_photodetail;
    }

    private Photo photo;

    public void initView() {
        showBack();
        showTitle(getString(R.string.str_photos));
        // The intent must carry a Photo under EXTRA_DATA; without it, photo is null and the next
        // line throws.
        photo = getIntent().getParcelableExtra("EXTRA_DATA");
        // decodeFile returns null for a file it cannot decode, which leaves the image view empty.
        Bitmap bmp = BitmapFactory.decodeFile(photo.getPath());
        photoImage.setImageBitmap(bmp);

    }

    @OnClick({R.id.share, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                share();
                break;

            case R.id.delete:
                delete();
                break;
        }
    }

    public void delete() {
        DialogUtils.showConfirm(mContext, getString(R.string.str_are_you_sure_to_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the dialog is confirmed. The refresh event lets subscribers
                // reload their photo list.
                new File(photo.getPath()).delete();
                PhotoDBManager.deletePhoto(photo);
                finish();
                ToastUtil.showToast(mContext, R.string.str_delete_success);
                EventHelper.post(new PhotoEvent(PhotoEvent.Type.TYPE_REFRESH));
            }
        });
    }

    public void share() {
        File imageFile = new File(photo.getPath());
        // The authority is the package name plus .fileprovider and must match the app's declared
        // provider. The file must also lie under one of that provider's configured paths, or
        // getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", imageFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    protected void initData() {
    }
}
