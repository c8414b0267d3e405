/* Stand-in for the JPush Android client: a local notification's data. */
package cn.jpush.android.data;

public class JPushLocalNotification {
    private String title;
    private String content;
    private String extras;
    private long notificationId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }
}
