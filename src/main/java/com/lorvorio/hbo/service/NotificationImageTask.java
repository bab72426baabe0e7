/*
 * A Runnable posted to the main looper that starts a Glide load of the bean's thumbnail into an
 * ImageTarget. That target uses this task's service, bean and data map to show the notification.
 */
package com.lorvorio.hbo.service;

import com.lorvorio.hbo.bean.response.ContentBean;

import com.bumptech.glide.Glide;

import java.util.Map;

class NotificationImageTask implements Runnable {
    final MyFirebaseMessagingService service;
    final ContentBean bean;
    final Map map;

    NotificationImageTask(MyFirebaseMessagingService service, ContentBean bean, Map map) {
        this.service = service;
        this.bean = bean;
        this.map = map;
    }

    @Override
    public void run() {
        Glide.with(service.getBaseContext()).load(bean.getImageSmall()).into(new ImageTarget(this));
    }
}
