package com.lorvorio.hbo.common;

import android.content.Context;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.models.outgoing.BrazeProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes Google Tag Manager custom function tags on to Braze. The tag container names this class
 * and calls execute with the tag's variables; actionType says what to do: log an event, set a
 * custom attribute or change the user.
 */
public class BrazeGtmTagProvider {
    private static final String ACTION_TYPE_KEY = "actionType";

    private static final String LOG_EVENT_ACTION_TYPE = "logEvent";
    private static final String EVENT_NAME_VARIABLE = "eventName";

    private static final String CUSTOM_ATTRIBUTE_ACTION_TYPE = "customAttribute";
    private static final String CUSTOM_ATTRIBUTE_KEY = "customAttributeKey";
    private static final String CUSTOM_ATTRIBUTE_VALUE_KEY = "customAttributeValue";

    private static final String CHANGE_USER_ACTION_TYPE = "changeUser";
    private static final String CHANGE_USER_ID_VARIABLE = "externalUserId";

    private static Context applicationContext;

    /**
     * Must run before any tag fires; tags that fire earlier are dropped.
     */
    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * For logEvent, every variable other than actionType and eventName goes out as an event
     * property.
     */
    public void execute(Map<String, Object> map) {
        if (applicationContext == null || map == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>(map);
        Object actionType = values.remove(ACTION_TYPE_KEY);
        if (LOG_EVENT_ACTION_TYPE.equals(actionType)) {
            Object eventName = values.remove(EVENT_NAME_VARIABLE);
            if (eventName != null) {
                Braze.getInstance(applicationContext).logCustomEvent(String.valueOf(eventName), new BrazeProperties(values));
            }
        } else if (CUSTOM_ATTRIBUTE_ACTION_TYPE.equals(actionType)) {
            setCustomAttribute(values.get(CUSTOM_ATTRIBUTE_KEY), values.get(CUSTOM_ATTRIBUTE_VALUE_KEY));
        } else if (CHANGE_USER_ACTION_TYPE.equals(actionType)) {
            Object userId = values.get(CHANGE_USER_ID_VARIABLE);
            if (userId != null) {
                Braze.getInstance(applicationContext).changeUser(String.valueOf(userId));
            }
        }
    }

    private void setCustomAttribute(Object key, Object value) {
        BrazeUser user = Braze.getInstance(applicationContext).getCurrentUser();
        if (user == null || key == null || value == null) {
            return;
        }
        String attributeKey = String.valueOf(key);
        if (value instanceof Boolean) {
            user.setCustomUserAttribute(attributeKey, (Boolean) value);
        } else if (value instanceof Integer) {
            user.setCustomUserAttribute(attributeKey, (Integer) value);
        } else if (value instanceof Long) {
            user.setCustomUserAttribute(attributeKey, (Long) value);
        } else if (value instanceof Float) {
            user.setCustomUserAttribute(attributeKey, (Float) value);
        } else if (value instanceof Double) {
            user.setCustomUserAttribute(attributeKey, (Double) value);
        } else {
            user.setCustomUserAttribute(attributeKey, String.valueOf(value));
        }
    }
}
