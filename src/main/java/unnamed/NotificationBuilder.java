/*
 * Callers fill the plain Notification's fields and flags and set contentIntent and priority as
 * plain fields. Nothing reaches the compat builder until build runs, which copies all of them in
 * each time it is called.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder with a template notification (icon, when, vibrate, flags), content
 * intent and priority that the services set directly; build applies them.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    public final Notification notification = new Notification();
    public PendingIntent contentIntent;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    public void title(CharSequence title) {
        setContentTitle(title);
    }

    public void content(CharSequence content) {
        setContentText(content);
    }

    /**
     * Sets or clears the given bit. For example, setFlag(FLAG_ONGOING_EVENT, true) makes build
     * mark the notification ongoing. Build reads back only the ongoing and only-alert-once bits.
     */
    public void setFlag(int flag, boolean on) {
        if (on) notification.flags |= flag;
        else notification.flags &= ~flag;
    }

    @Override
    public Notification build() {
        setSmallIcon(notification.icon).setWhen(notification.when).setVibrate(notification.vibrate)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setContentIntent(contentIntent).setPriority(priority);
        return super.build();
    }
}
