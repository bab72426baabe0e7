/*
 * Resources subclass that answers getText with a RatingTranslator value looked up by the resource
 * entry name, and falls back to the normal text when that value is null or empty.
 */
package app.text;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class TranslatingResources extends Resources {

    public TranslatingResources(AssetManager assets,
                                DisplayMetrics metrics,
                                Configuration config) {
        super(assets, metrics, config);
        refreshConfiguration();
    }

    private void refreshConfiguration() {
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        // An id with no entry throws NotFoundException here before any lookup. An id whose entry
        // name has no translation returns super.getText(id).
        String key = getResourceEntryName(id);
        String type = getResourceTypeName(id);
        CharSequence translation = RatingTranslator.translate(key);
        if (TextUtils.isEmpty(translation)) {
            return super.getText(id);
        } else {
            return translation;
        }
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        super.updateConfiguration(config, metrics);
        refreshConfiguration();
    }
}
