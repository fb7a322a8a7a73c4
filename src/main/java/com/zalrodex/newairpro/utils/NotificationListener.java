package com.zalrodex.newairpro.utils;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user enables in the system settings. AirpodAudioService names it
 * to MediaSessionManager, which lists and reports active sessions only to an enabled listener.
 */
public class NotificationListener extends NotificationListenerService {
}
