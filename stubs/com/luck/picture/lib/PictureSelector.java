/* Stand-in for the PictureSelector 2.x library (not served by any registry): a pick opens PictureSelectorActivity, which returns a plain image; results travel as a LocalMedia list in Intent extras. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** Builds the result Intent that obtainMultipleResult reads back. */
    public static Intent putIntentResult(List<LocalMedia> selection) {
        return new Intent().putExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(selection));
    }

    /** Reads the selection that putIntentResult stored; an empty list when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable extra = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
            if (extra instanceof List) {
                return new ArrayList<>((List<LocalMedia>) extra);
            }
        }
        return new ArrayList<>();
    }
}
