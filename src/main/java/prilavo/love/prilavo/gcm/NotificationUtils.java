/*
 * Reports whether this app is in front by checking that the first process ActivityManager returns
 * names a component of this app's package as its importance reason; a null or empty process list
 * counts as not in front.
 */
package prilavo.love.prilavo.gcm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class NotificationUtils {
    public static boolean isForeground(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> taskInfo = am.getRunningAppProcesses();
        if (taskInfo == null || taskInfo.isEmpty()) return false;
        ComponentName componentInfo = taskInfo.get(0).importanceReasonComponent;
        return componentInfo != null && componentInfo.getPackageName().equals(c.getPackageName());
    }
}
