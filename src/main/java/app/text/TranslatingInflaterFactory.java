/*
 * Intercepts layout inflation so that TextView, Button and EditText tags whose text or hint points
 * at a string resource get a translated value from RatingTranslator. Both onCreateView overloads
 * pass the tag name, context and attributes to createTranslatedView and ignore the parent.
 * Returning null lets the inflater build the view in its usual way, which happens whenever no
 * translation is found or the tag is of another type.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

public class TranslatingInflaterFactory implements LayoutInflater.Factory2 {

    /**
     * Tags are compared by exact short name, so fully qualified class names never match here. The
     * new AppCompat widget receives the full attribute set, so every other XML attribute still
     * applies before the text or hint is replaced.
     */
    @Nullable
    private View createTranslatedView(String name, Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        if ("TextView".equals(name) || "Button".equals(name)) {
            int attrCount = attrs.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                final String attributeName = attrs.getAttributeName(i);
                final String attributeValue = attrs.getAttributeValue(i);
                // In a compiled layout a resource reference reads as "@" followed by the decimal
                // id, so the rest parses as the id whose entry name is the translation key. The
                // first text attribute with a non-empty translation decides the view.
                if (attributeName.equals("text") && attributeValue.startsWith("@")) {
                    int id = Integer.valueOf(attributeValue.substring(1));
                    String key = resources.getResourceEntryName(id);
                    CharSequence translation = RatingTranslator.translate(key);
                    if (!TextUtils.isEmpty(translation)) {
                        TextView view;
                        if ("TextView".equals(name)) {
                            view = new AppCompatTextView(context, attrs);
                        } else {
                            view = new AppCompatButton(context, attrs);
                        }
                        view.setText(translation);
                        return view;
                    }
                }
            }
        } else if ("EditText".equals(name)) {
            // Created lazily and shared, so an EditText with both hint and text translated is
            // built once and receives both. It stays null, meaning default inflation, when neither
            // attribute has a translation.
            TextView v = null;
            int attrCount = attrs.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                final String attributeName = attrs.getAttributeName(i);
                final String attributeValue = attrs.getAttributeValue(i);
                if (attributeName.equals("hint") && attributeValue.startsWith("@")) {
                    int id = Integer.valueOf(attributeValue.substring(1));
                    String key = resources.getResourceEntryName(id);
                    CharSequence translation = RatingTranslator.translate(key);
                    if (!TextUtils.isEmpty(translation)) {
                        if (v == null) {
                            v = new AppCompatEditText(context, attrs);
                        }
                        v.setHint(translation);
                    }
                } else if (attributeName.equals("text") && attributeValue.startsWith("@")) {
                    int id = Integer.valueOf(attributeValue.substring(1));
                    String key = resources.getResourceEntryName(id);
                    CharSequence translation = RatingTranslator.translate(key);
                    if (!TextUtils.isEmpty(translation)) {
                        if (v == null) {
                            v = new AppCompatEditText(context, attrs);
                        }
                        v.setText(translation);
                    }
                }
            }
            return v;
        }
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createTranslatedView(name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createTranslatedView(name, context, attrs);
    }
}
