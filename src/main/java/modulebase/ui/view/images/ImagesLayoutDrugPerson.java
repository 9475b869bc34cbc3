package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture grid of the drug-person form (prescriptions and id pictures); see ImagesLayout.
 */
public class ImagesLayoutDrugPerson extends ImagesLayout {

    public ImagesLayoutDrugPerson(Context context) {
        super(context);
    }

    public ImagesLayoutDrugPerson(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
