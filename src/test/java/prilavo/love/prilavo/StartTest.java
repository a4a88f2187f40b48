package prilavo.love.prilavo;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import prilavo.love.prilavo.activities.HomeActivity;
import prilavo.love.prilavo.activities.Join_us_Page;
import prilavo.love.prilavo.activities.SignUp;
import prilavo.love.prilavo.activities.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StartTest extends AppTest {

    @Test
    public void signUpFromSplashOpensHomeAndStoresTheAccount() {
        Splash splash = start(Splash.class, new Intent());
        click(splash, R.id.join_us);
        Join_us_Page join = next(splash, Join_us_Page.class);
        assertEquals("Woman", ((TextView) join.findViewById(R.id.tv_gender)).getText().toString());
        click(join, R.id.joinuslayout);
        SignUp signUp = next(join, SignUp.class);
        type(signUp, R.id.name, "Layla");
        type(signUp, R.id.email, "layla" + unique.incrementAndGet() + "@mail.test");
        type(signUp, R.id.password, "secret");
        type(signUp, R.id.birthday, "1994-6-1");
        type(signUp, R.id.city, "Hamburg");
        type(signUp, R.id.country, "Germany");
        click(signUp, R.id.sign_up);
        HomeActivity home = next(signUp, HomeActivity.class);
        assertFalse(home.getId().isEmpty());
        assertEquals("Layla", context().getSharedPreferences("sp", Context.MODE_PRIVATE).getString("username", ""));
        assertEquals("Woman", context().getSharedPreferences("sp", Context.MODE_PRIVATE).getString("gender", ""));
    }
}
