package prilavo.love.prilavo.Utils;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * The application: a process-wide instance, the screen-view analytics hook, the "conversation is
 * open" flag that the push handler reads, and the saved UI language (sp_lang "locale").
 */
public class AppController extends Application {
    private static AppController instance;
    /** 1 while a Conversation screen is in front, else 0 */
    public static int mesageActivty = 0;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        updateLanguage();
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
