/*
 * Sends one image file as a multipart form to the upload endpoint, tagged with the configured file
 * type, and reports the result through IUploadState. Set the file type, the delete flag and the
 * listener before calling uploadFile, because the form and the callbacks read them when they run.
 * Both outcomes call the listener, so it has to be set. localImgUrl is only held for the caller
 * and plays no part in the upload.
 */
package com.vellalix.person.presenter;

import android.app.Activity;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads a picked image to the server and reports the URL it is served under.
 */
public class YJPAddProductUploadPresenter {

    private Activity activity;
    /**
     * Sent as the text of the fileType part, and 0 when setmFileType is never called.
     */
    private int mFileType;
    private boolean deleteFile;
    private IUploadState uploadState;
    private String localImgUrl;

    public YJPAddProductUploadPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * What the file is for, sent along with it.
     */
    public void setmFileType(int fileType) {
        this.mFileType = fileType;
    }

    /**
     * Whether the local file is deleted once the upload ends.
     */
    public void setDeleteFile(boolean deleteFile) {
        this.deleteFile = deleteFile;
    }

    public void setIUploadState(IUploadState uploadState) {
        this.uploadState = uploadState;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void uploadFile(final File file) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileType", String.valueOf(mFileType))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("image/*"), file))
                .build();
        ApiUtils.postBody(activity, ApiUrls.上传文件.getUrl(activity), body, new BaseModelCallback<RSBaseData<String>>() {
            @Override
            public void success(RSBase rs) {
                uploadState.onSucess(((RSBaseData<String>) rs).data);
            }

            @Override
            public void failed(int errorCode, Exception err, RSBase rs) {
                // Uses the server's desc when a response exists. Otherwise it uses the exception's
                // text, and String.valueOf turns a null exception into the text "null".
                uploadState.onUploadFailed(rs != null ? rs.desc : String.valueOf(err));
            }

            @Override
            public void after() {
                // deleteFile is read when after() runs, not when the upload starts, so changing it
                // during an upload changes whether the file is removed.
                if (deleteFile) {
                    file.delete();
                }
            }
        });
    }

    public interface IUploadState {
        void onSucess(String url);

        void onUploadFailed(String msg);
    }
}
