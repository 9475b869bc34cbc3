/*
 * Lets the user pick images into an ImagesLayoutDrugPerson view and uploads each newly picked
 * local file through one shared NetRequest. A picker result comes in through onActivityResult, and
 * handleSelectedImages compares the layout's image map before and after applying it. It reports
 * keys that dropped out as delete ids and starts an upload for each image that has a local path
 * but no server id. Upload replies come back through onResponse and are written into the layout.
 * initImagesLayout must run before any picker result or reply arrives, because both handlers read
 * imagesLayout.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.photo.bean.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulebase.R;
import modulebase.net.manager.upload.NetRequest;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.base.BaseActivity;
import modulebase.ui.view.images.ImageInfo;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.view.images.ImagesLayoutDrugPerson;
import modulebase.utils.common.LogUtil;

public class DrugPersonImagesActivity extends BaseActivity {
    private Activity activity;
    private EditText drugRemarkEditView;


    protected ImagesLayoutDrugPerson imagesLayout;
    private NetRequest netRequest;

    public void loadImages() {
        initImagesLayout(false);
    }

    public void setEditView(EditText drugRemarkEditView, Activity activity) {
        this.drugRemarkEditView = drugRemarkEditView;
        this.activity = activity;
    }

    /**
     * Binds the layout with id lmages_view from the current content view and passes enableUpload
     * to its init. loadImages calls this with false.
     */
    public void initImagesLayout(boolean enableUpload) {
        imagesLayout = (ImagesLayoutDrugPerson) findViewById(R.id.lmages_view);
        imagesLayout.init(this, enableUpload);
        imagesLayout.setOnImageTypeListener(new ImageTypeListener());
    }

    protected void onImageAdded() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageEntity> results = imagesLayout.getSelectedImages(requestCode, resultCode, data);
        handleSelectedImages(results);
    }

    /**
     * A null list means there is nothing to apply, so the layout and any uploads stay as they are.
     */
    protected void handleSelectedImages(List<ImageEntity> list) {
        if (list == null) {
            return;
        }
        // The map is read before setImagesPath so that the keys held before the change can be
        // compared with the keys after it.
        HashMap<String, ImageInfo> oldImages = imagesLayout.getImages();
        imagesLayout.setImagesPath(list);
        HashMap<String, ImageInfo> newImages = imagesLayout.getImages();

        // keys that are no longer present
        ArrayList<String> deleteIds = new ArrayList<>();
        for (Map.Entry<String, ImageInfo> entry : oldImages.entrySet()) {
            String key = entry.getKey();
            ImageInfo value = newImages.get(key);
            if (value != null) {
                continue;
            }
            deleteIds.add(key);
        }

        for (int i = 0; i < newImages.size(); i++) {
            if (oldImages.size() != 0) {
                oldImages.remove(newImages.get(i));
            }
        }

        // The request object is created on first use and reused for every upload, so its delete
        // ids and file are replaced on each pass.
        if (netRequest == null) {
            netRequest = new NetRequest(this);
        }

        netRequest.setDeleteIds(deleteIds);

        for (int i = 0; i < newImages.size(); i++) {
            ImageLoadingView loadingView = imagesLayout.getImageView(i);
            ImageInfo info = loadingView.getImage();
            String path = info.path;

            // Images with no local path, or that already have a server id, need no upload, so
            // their spinner is stopped.
            if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(info.id)) {
                loadingView.stopLoading();
                continue;
            }
            // A path that the request is already uploading is not sent a second time.
            if (netRequest.isUploading(path)) {
                loadingView.stopLoading();
                continue;
            }
            File file = new File(path);
            if (!file.exists()) {
                loadingView.stopLoading();
                continue;
            }
            // onUploadRequest runs after setFile and before request, so a subclass can add
            // parameters for this file.
            loadingView.startLoading();
            netRequest.setFile(file);
            onUploadRequest(netRequest);
            netRequest.request();
        }
    }

    protected void onUploadRequest(NetRequest netRequest) {

    }


    protected List<ImageInfo> getImageList() {
        return imagesLayout.getImagePaths();
    }


    @Override
    public void onResponse(int requestId, Object obj, String code, String msg) {
        AttaRes res;
        switch (requestId) {
            // For 801 the layout gets msg with an empty id and url; for 800 it gets msg with the
            // id and url from the AttaRes. In both cases super receives an empty msg.
            case 801:
                LogUtil.log("上传图片成功", "");
                imagesLayout.updateImage(msg, "", "");
                break;
            case 800:
                res = (AttaRes) obj;
                imagesLayout.updateImage(msg, res.id, res.getUrl());
                LogUtil.log("上传图片成功", "" + obj);
                break;
        }
        super.onResponse(requestId, obj, code, "");
    }


    class ImageTypeListener implements ImagesLayoutDrugPerson.OnImageTypeListener {

        @Override
        public void onImageTypeChanged(int state) {
            // Only state 2 is acted on, by calling onImageAdded; the listener ignores all other
            // states.
            switch (state) {
                case 2:
                    onImageAdded();
                    break;
            }
        }
    }

}
