package modulebase.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;

/**
 * Shows pictures: a file on the device is decoded into the view; anything else (no network
 * image library is part of this build) leaves the placeholder showing.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        Bitmap bitmap = decodeLocal(url);
        if (bitmap == null) {
            view.setImageResource(placeholder);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    /** As loadImage, with corners rounded by radius pixels. */
    public static void loadRoundImage(Context context, String url, int placeholder, int radius, ImageView view) {
        Bitmap bitmap = decodeLocal(url);
        if (bitmap == null) {
            view.setImageResource(placeholder);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        view.setImageDrawable(drawable);
    }

    private static Bitmap decodeLocal(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
