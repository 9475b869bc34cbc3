/*
 * Shows server attachments and newly picked images in an ImagesLayout, uploads each picked local
 * file through one shared NetRequest, and lets subclasses read back the uploaded ids, urls and
 * loading count. setImages fills the layout from AttaRes records. onActivityResult feeds picker
 * results to handleSelectedImages, which works out delete ids and starts uploads. onResponse
 * writes per-file replies into the layout and forwards ids 900 and 901 to the onUploadSuccess and
 * onAllUploaded hooks. initImagesLayout must run before setImages, picker results or per-file
 * replies, because they all read imagesLayout.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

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
import modulebase.ui.view.images.ImagesLayout;
import modulebase.utils.common.LogUtil;

public class ImagesActivity extends BaseActivity {
    protected ImagesLayout imagesLayout;
    private NetRequest netRequest;

    public void loadImages() {
        initImagesLayout(false);
    }


    /**
     * Finds the layout with id lmages_view, passes enableUpload to its init, and routes its state
     * changes to ImageTypeListener.
     */
    public void initImagesLayout(boolean enableUpload) {
        imagesLayout = (ImagesLayout) findViewById(R.id.lmages_view);
        imagesLayout.init(this, enableUpload);
        imagesLayout.setOnImageTypeListener(new ImageTypeListener());
    }


    /**
     * A null list is treated as empty, so the layout is still given an empty image list. Each
     * AttaRes becomes one ImageInfo holding its id and attaFileUrl, in list order.
     */
    protected void setImages(List<AttaRes> imageList) {
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            AttaRes res = imageList.get(i);
            ImageInfo info = new ImageInfo();
            info.setData(res.id, res.attaFileUrl);
            images.add(info);
        }
        imagesLayout.setImages(images);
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
     * Nothing happens for a null picker result.
     */
    protected void handleSelectedImages(List<ImageEntity> list) {
        if (list == null) {
            return;
        }
        // The old map is read before setImagesPath, so every key missing after the update ends up
        // in deleteIds.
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

        // The single NetRequest is created on first use and reused for each file, with
        // setDeleteIds and setFile overwriting its state on every pass.
        if (netRequest == null) {
            netRequest = new NetRequest(this);
        }

        netRequest.setDeleteIds(deleteIds);

        for (int i = 0; i < newImages.size(); i++) {
            ImageLoadingView loadingView = imagesLayout.getImageView(i);
            ImageInfo info = loadingView.getImage();
            String path = info.path;

            // An image is uploaded only if it has a local path, no server id, is not already being
            // uploaded, and its file exists. In every other case its spinner is stopped.
            if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(info.id)) {
                loadingView.stopLoading();
                continue;
            }
            if (netRequest.isUploading(path)) {
                loadingView.stopLoading();
                continue;
            }
            File file = new File(path);
            if (!file.exists()) {
                loadingView.stopLoading();
                continue;
            }
            loadingView.startLoading();
            netRequest.setFile(file);
            // The subclass hook runs between setFile and request, so it can add parameters for the
            // file about to be sent.
            onUploadRequest(netRequest);
            netRequest.request();
        }
    }

    protected void onUploadRequest(NetRequest netRequest) {

    }


    protected List<ImageInfo> getImageList() {
        return imagesLayout.getImagePaths();
    }


    /**
     * Walks as many views as getImagePaths returns and collects each view's non-empty server id.
     * For example, ids "a", "" and "b" give ["a", "b"], so images that have no id yet are left
     * out.
     */
    protected ArrayList<String> getImageIds() {
        List<ImageInfo> list = imagesLayout.getImagePaths();
        LogUtil.log("图片", "------------------");
        ArrayList<String> imageIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageLoadingView loadingView = imagesLayout.getImageView(i);
            ImageInfo info = loadingView.getImage();
            String id = info.id;
            if (!TextUtils.isEmpty(id)) {
                LogUtil.log("图片id", id);
                imageIds.add(id);
            }
        }

        return imageIds;
    }

    /**
     * Uses the same walk as getImageIds but collects non-empty url values. A view whose upload
     * reply has not yet set a url is skipped.
     */
    protected ArrayList<String> getImageUrls() {
        List<ImageInfo> list = imagesLayout.getImagePaths();
        LogUtil.log("图片", "------------------");
        ArrayList<String> imageIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageLoadingView loadingView = imagesLayout.getImageView(i);
            ImageInfo info = loadingView.getImage();
            String url = info.url;
            if (!TextUtils.isEmpty(url)) {
                LogUtil.log("图片id", url);
                imageIds.add(url);
            }
        }

        return imageIds;
    }

    /**
     * Takes the loading count straight from the layout.
     */
    protected int getLoadingCount() {
        return imagesLayout.getLoadingCount();
    }


    @Override
    public void onResponse(int requestId, Object obj, String code, String msg) {
        AttaRes res;
        // 801 and 800 are per-file replies: 801 passes msg with an empty id and url, and 800
        // passes msg with the returned id and url. 900 and 901 close the loading dialog and then
        // call onUploadSuccess with the AttaRes, or onAllUploaded. super always receives an empty
        // msg.
        switch (requestId) {
            case 801:
                LogUtil.log("上传图片成功2333","");
                imagesLayout.updateImage(msg, "", "");
                break;
            case 800:
                res = (AttaRes) obj;
                imagesLayout.updateImage(msg, res.id, res.getUrl());
                LogUtil.log("上传图片成功222", "" + obj);
                break;
            case 900:
                res = (AttaRes) obj;
                dismissLoading();
                LogUtil.log("上传图片成功 ss", "" + obj);
                onUploadSuccess(res);
                break;
            case 901:
                LogUtil.log("上传图片成功fa", "");
                dismissLoading();
                onAllUploaded();
                break;
        }
        super.onResponse(requestId, obj, code, "");
    }

    protected void onUploadSuccess(AttaRes attaRes) {

    }


    protected void onAllUploaded() {

    }

    class ImageTypeListener implements ImagesLayout.OnImageTypeListener {

        @Override
        public void onImageTypeChanged(int state) {
            // State 2 calls onImageAdded, and every other state is ignored.
            switch (state) {
                case 2:
                    onImageAdded();
                    break;
            }
        }
    }
}
