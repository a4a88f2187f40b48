/*
 * Launches Splash with native graphics rendering and dumps its visible texts depth-first. It then
 * draws the whole decor view into an ARGB bitmap saved as PNG. Finally it submits the sign-in form
 * and polls the main looper until the sign-in resolves.
 */
package prilavo.love.prilavo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import prilavo.love.prilavo.activities.Splash;

/**
 * Starts the app as its host would: the launcher Splash under Robolectric, talking to the running
 * stand-in backend named by -Dprilavo.server. Prints the screen's texts, saves target/splash.png,
 * then signs in with -Dprilavo.email / -Dprilavo.password and prints the answer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs the tasks still queued on the main looper, so work posted during setup has finished
        // before the view tree is printed, measured and drawn.
        ShadowLooper.idleMainLooper();
        View screen = splash.getWindow().getDecorView();
        print(screen);
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is zero, so
        // the decor view must already have been laid out here.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and opening it fails with
        // FileNotFoundException if no "target" directory exists there.
        try (FileOutputStream out = new FileOutputStream(new File("target", "splash.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/splash.png");

        ((EditText) splash.findViewById(R.id.email)).setText(System.getProperty("prilavo.email", "guest@mail.test"));
        ((EditText) splash.findViewById(R.id.password)).setText(System.getProperty("prilavo.password", "guest"));
        splash.findViewById(R.id.sign_in).performClick();
        // Gives the sign-in request at most 200 rounds, each advancing the main looper by 20 ms
        // and sleeping 10 ms of real time (about 2 s in all). It stops early once any dialog
        // exists or Splash has begun to finish.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null && !splash.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // A finishing Splash counts as a successful sign-in; otherwise the answer is read from the
        // message view of the latest dialog.
        System.out.println(splash.isFinishing() ? "signed in: Home opens"
                : "server says: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

    /**
     * Walks the tree in pre-order, so texts print in layout order. EditText and Button are
     * TextView subclasses and print too. An empty field prints its hint in brackets, or "[null]"
     * when it has none.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
