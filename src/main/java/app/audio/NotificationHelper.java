/*
 * Builds the notification channel and a matching builder for the voice-wake service; both use the
 * same channel id string, so a change to one must be made in the other.
 */
package app.audio;

import android.app.Notification;
import android.app.NotificationChannel;

import com.dradera.qibanxing.voice.PelvaLinService;

public abstract class NotificationHelper {
    public static NotificationChannel createNotificationChannel() {
        // Importance 2 equals NotificationManager.IMPORTANCE_LOW.
        return new NotificationChannel("qibanxing_voice_wake", "示例应用语音", 2);
    }

    public static void setChannelDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("仅在示例应用位于前台时使用语音唤醒");
    }

    public static Notification.Builder createNotificationBuilder(PelvaLinService pelvaLinService) {
        return new Notification.Builder(pelvaLinService, "qibanxing_voice_wake");
    }
}
