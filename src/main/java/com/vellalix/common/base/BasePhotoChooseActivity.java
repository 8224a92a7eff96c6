package com.vellalix.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alvovo.tools.utils.ToastUtils;
import com.vellalix.commonbusiness.pricereport.PhotosModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity with a photo grid (photoChooseView): a picked image is copied into the cache folder
 * and handed to uploadPictureOrAblum.
 */
public abstract class BasePhotoChooseActivity extends BaseActivity {

    private static final int REQUEST_CODE_PICK_PHOTO = 0x2001;

    protected int maxPhotoCount;
    protected BasePhotoChooseView photoChooseView;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
    }

    /**
     * True when a newly picked photo may replace the ones already shown, so the count limit does
     * not apply.
     */
    protected boolean isModifyUFile() {
        return false;
    }

    /**
     * Uploads the picked image; imgUrl is the local file's URI, for showing it.
     */
    protected abstract void uploadPictureOrAblum(String imgUrl, File file);

    /**
     * Opens the image picker, unless the grid already holds maxPhotoCount photos and they may not
     * be replaced.
     */
    public void choosePhoto() {
        if (!isModifyUFile() && photoCount() >= maxPhotoCount) {
            ToastUtils.show(mContext, "最多只能上传" + maxPhotoCount + "张图片");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    private int photoCount() {
        int count = 0;
        for (PhotosModel model : photoChooseView.photosModelList) {
            if (!model.isAdd) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                ToastUtils.show(mContext, "读取图片失败");
                return;
            }
            uploadPictureOrAblum(Uri.fromFile(file).toString(), file);
        }
    }
}
