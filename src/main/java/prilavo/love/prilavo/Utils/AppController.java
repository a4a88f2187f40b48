package prilavo.love.prilavo.Utils;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The application: a process-wide instance, the screen-view analytics hook, the "conversation is
 * open" flag that the push handler reads, the saved UI language (sp_lang "locale"), and the one
 * Volley queue that every request goes through.
 */
public class AppController extends Application {
    private static AppController instance;
    /** 1 while a Conversation screen is in front, else 0 */
    public static int mesageActivty = 0;
    private RequestQueue requestQueue;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        updateLanguage();
    }

    /** The app's request queue: its dispatcher threads start once and serve every screen. */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * 1 while this year's birthday is still to come, else 0: read from the month and day tokens left
     * after a "year-month-day" birthday's year, so that an age is the years minus this.
     */
    public static int beforeBirthday(StringTokenizer monthAndDay) {
        if (monthAndDay.countTokens() < 2) {
            return 0;
        }
        int month = Integer.parseInt(monthAndDay.nextToken().trim());
        int day = Integer.parseInt(monthAndDay.nextToken().trim().split("\\D")[0]);
        Calendar today = Calendar.getInstance();
        int thisMonth = today.get(Calendar.MONTH) + 1;
        return thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day) ? 1 : 0;
    }

    public void trackScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
    }

    /** Applies the locale saved by the language setting to the app's resources. */
    public void updateLanguage() {
        String locale = getSharedPreferences("sp_lang", MODE_PRIVATE).getString("locale", "");
        if (locale.isEmpty()) {
            return;
        }
        Locale.setDefault(new Locale(locale));
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
