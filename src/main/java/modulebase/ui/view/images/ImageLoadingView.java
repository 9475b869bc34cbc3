package modulebase.ui.view.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import modulebase.R;
import modulebase.utils.image.ImageLoader;

/**
 * One tile of an ImagesLayout: the picture, a spinner while it uploads, and a delete mark.
 */
public class ImageLoadingView extends FrameLayout {

    private final ImageView imageIv;
    private final View loadingView;
    private final View deleteIv;
    private ImageInfo image;
    private boolean loading;

    public ImageLoadingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mbase_view_image_loading, this, true);
        imageIv = (ImageView) findViewById(R.id.image_iv);
        loadingView = findViewById(R.id.image_loading_pb);
        deleteIv = findViewById(R.id.image_delete_iv);
    }

    public void setImage(ImageInfo image) {
        this.image = image;
        ImageLoader.loadImage(getContext(), image.path != null ? image.path : image.url,
                R.drawable.mbase_image_default, imageIv);
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setDeleteListener(OnClickListener listener) {
        deleteIv.setVisibility(listener == null ? GONE : VISIBLE);
        deleteIv.setOnClickListener(listener);
    }

    public void startLoading() {
        loading = true;
        loadingView.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        loadingView.setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading;
    }
}
