/*
 * Exercises the home screen's match list, the filter screens, search by name and the quick-match
 * swipe deck. Tests create users through server calls, sign in, drive views with the click, pick,
 * type and scroll helpers, then read rows back from the RecyclerView or ask the server (iliked,
 * quickhmatch, visitedme, viewprofile) what the app recorded. names flattens a JSON array to one
 * string field so those answers can be checked with contains; topName, iLiked and inQuickMatch
 * wrap it for use inside waitFor, rethrowing checked errors unchecked. volleyThreads is sampled
 * before and after paging and swiping to show no new request queue was started.
 */
package prilavo.love.prilavo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daprlabs.cardstack.SwipeDeck;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import prilavo.love.prilavo.activities.Filter;
import prilavo.love.prilavo.activities.HomeActivity;
import prilavo.love.prilavo.activities.Search;
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.filterActivities.Age;
import prilavo.love.prilavo.filterActivities.Drink;
import prilavo.love.prilavo.filterActivities.LocationActivity;
import prilavo.love.prilavo.filterActivities.Lookingfor;
import prilavo.love.prilavo.filterActivities.Nationality;
import prilavo.love.prilavo.filterActivities.Religion;
import prilavo.love.prilavo.filterActivities.Smoke;
import prilavo.love.prilavo.filterActivities.YoungestChild;
import prilavo.love.prilavo.filterActivities.anguagesSpoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browse matches, filter, search by name and quick match. */
public class MatchesTest extends AppTest {

    /**
     * Collects the key field of every row in order; it throws if a row lacks the key, and returns
     * an empty list for an empty array.
     */
    static List<String> names(JSONArray rows, String key) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) names.add(rows.getJSONObject(i).getString(key));
        return names;
    }

    @Test
    public void browseOrdersByNewestAndLastLoginPagesOnScrollAndOpensAProfile() throws Exception {
        String[] me = user("Omar", "gender", "Man");
        // Eleven extra users guarantee more rows than the first page of 10 can hold, so scrolling
        // must load a second page.
        for (int i = 0; i < 11; i++) user("Near" + i);
        String[] newest = user("Newest");
        HomeActivity home = signIn(me);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.browsematchList);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Thread count before paging; scrolling far past the end loads the next page, and an
        // unchanged count afterwards shows the existing queue was reused.
        long threads = volleyThreads();
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals("the next page starts no new request queue", threads, volleyThreads());

        // Newest order reloads a single 10-row page with the last created user on top.
        click(home, R.id.tv_newest);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Newest", rows(list, R.id.name_tv).get(0));

        String[] recent = user("Recent");
        // These logins update last-login times: recent logs in first and newest after it, so
        // last-login order must put newest first and recent second.
        assertEquals("true", call("login", "email", recent[1], "password", "secret").getString("status"));
        call("login", "email", newest[1], "password", "secret");
        click(home, R.id.tv_lastLogin);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && rows(list, R.id.name_tv).get(0).equals("Newest"));
        assertEquals("Recent", rows(list, R.id.name_tv).get(1));

        // Tapping a row opens that profile, and opening it records a visit on the server, polled
        // here because the request is asynchronous.
        tapRow(list, R.id.name_tv, "Recent");
        ViewProfile profile = next(home, ViewProfile.class);
        assertEquals("Recent", ((TextView) profile.findViewById(R.id.titlename)).getText().toString());
        waitFor(() -> {
            try {
                return names(call("visitedme", "visit_touser", recent[0]).getJSONArray("data"), "visit_userid").contains(me[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void filterChoicesShowOnFilterAndNarrowTheList() throws Exception {
        String[] me = user("Yusuf", "gender", "Man");
        // Both candidates share birthday, religion, languages and nationality; only drinking
        // differs, so the drink filter alone must keep the decoy out.
        String[] match = user("Fitting", "birthday", "1994-1-1");
        String[] decoy = user("Decoy", "birthday", "1994-1-1");
        for (String[] u : new String[][]{match, decoy}) {
            call("updatereligion", "user_id", u[0], "religion", "Islam - Shiite");
            call("updatespeaks", "user_id", u[0], "speaks", "English,Arabic");
            call("updatenationality", "user_id", u[0], "nationality", "Syrian");
        }
        call("updatedrinking", "user_id", match[0], "drinking", "Do not drink");
        call("updatedrinking", "user_id", decoy[0], "drinking", "Do Drink");
        // youngest_child is set to 3 beforehand so the end of the test can show that opening
        // YoungestChild and leaving with back, without a pick, keeps the stored value.
        call("updateyoungest_child", "user_id", me[0], "youngest_child", "3");
        HomeActivity home = signIn(me);
        click(home, R.id.filter);
        Filter filter = next(home, Filter.class);

        click(filter, R.id.age_layout);
        Age age = next(filter, Age.class);
        type(age, R.id.min_age, "28");
        type(age, R.id.max_age, "36");
        click(age, R.id.back);
        // Location, drink and religion need no back click after pick, while age, looking for,
        // languages and nationality do; the test follows each screen's own way out.
        click(filter, R.id.location_layout);
        LocationActivity location = next(filter, LocationActivity.class);
        pick(location, R.id.location_listview, "50 miles");
        click(filter, R.id.drink_layout);
        Drink drink = next(filter, Drink.class);
        pick(drink, R.id.drink_listview, "Do not drink");
        click(filter, R.id.lookingfor_layout);
        Lookingfor lookingFor = next(filter, Lookingfor.class);
        click(lookingFor, R.id.woman_lookingfor);
        click(lookingFor, R.id.back);
        click(filter, R.id.religion_layout);
        Religion religion = next(filter, Religion.class);
        pick(religion, R.id.religion_listview, "Islam - Shiite");
        click(filter, R.id.language_layout);
        anguagesSpoken languages = next(filter, anguagesSpoken.class);
        pick(languages, R.id.language_listview, "Arabic");
        click(languages, R.id.back);
        click(filter, R.id.nationality_layout);
        Nationality nationality = next(filter, Nationality.class);
        pick(nationality, R.id.occupation, "Syrian");
        click(nationality, R.id.back);
        // Smoke is picked as Do smoke and then as Any, and the smoke line below is expected empty,
        // so Any must clear the earlier choice.
        for (String choice : new String[]{"Do smoke", "Any"}) {
            click(filter, R.id.smoke_Layout);
            Smoke smoke = next(filter, Smoke.class);
            pick(smoke, R.id.smoke_listview, choice);
            click(smoke, R.id.back);
        }
        click(filter, R.id.youngest_layout);
        YoungestChild youngest = next(filter, YoungestChild.class);
        click(youngest, R.id.back);
        assertTrue(youngest.isFinishing());

        // pauseAndResume makes Filter reread the saved choices, as it does on return from a
        // sub-screen.
        pauseAndResume(filter);
        // Each pair is the expected text and the label used in the failure message, matched by
        // index to the view ids in solutions.
        String[][] shownChoices = {{"28 to 36", "age"}, {"50 miles", "location"}, {"Do not drink", "drink"},
                {"Islam - Shiite", "religion"}, {"Arabic", "language"}, {"Syrian", "nationality"}, {"Woman", "looking for"}, {"", "smoke"}};
        int[] solutions = {R.id.age_solution, R.id.location_solution, R.id.drink_solution, R.id.religion_solution,
                R.id.language_solution, R.id.nationality_solution, R.id.lookingfor_solution, R.id.smoke_solution};
        for (int i = 0; i < solutions.length; i++) {
            assertEquals(shownChoices[i][1], shownChoices[i][0], ((TextView) filter.findViewById(solutions[i])).getText().toString());
        }

        click(filter, R.id.back);
        pauseAndResume(home);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.browsematchList);
        // The list reloads on resume with the filters applied; Decoy is checked only after Fitting
        // shows, so the reload has finished by then.
        waitFor(() -> rows(list, R.id.name_tv).contains("Fitting"));
        assertFalse(rows(list, R.id.name_tv).contains("Decoy"));
        // settle lets pending requests finish before youngest_child is read from the server.
        settle();
        assertEquals("3", call("viewprofile", "id", me[0], "my_id", me[0]).getJSONArray("data").getJSONObject(0).getString("youngest_child"));
    }

    @Test
    public void searchByNameOpensTheProfile() throws Exception {
        String[] me = user("Bilal", "gender", "Man");
        user("Quentina", "birthday", BIRTHDAY);
        HomeActivity home = signIn(me);
        click(home, R.id.search);
        Search search = next(home, Search.class);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        // Searching with an empty field must return no rows.
        click(search, R.id.search_icon);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        type(search, R.id.search_et, "quent");
        click(search, R.id.search_icon);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // AGE is the shared expected age for BIRTHDAY, and search rows join age and location with
        // a comma.
        assertEquals(AGE + " , Berlin,Germany", rows(list, R.id.age_location).get(0));
        tapRow(list, R.id.name_tv, "Quentina");
        assertEquals("Quentina", next(search, ViewProfile.class).getIntent().getStringExtra("title"));

        // a new search empties the list at once: no row of the last one is left to tap
        type(search, R.id.search_et, "nobody");
        click(search, R.id.search_icon);
        // frame draws once without waiting for the network, so an empty child count here shows the
        // list was cleared on the click, not by the reply.
        frame(search);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void quickMatchLikesDislikesSuperLikesAndRefusesUndoToUnpaidUsers() throws Exception {
        String[] me = user("Karim", "gender", "Man");
        completeProfile(me[0]);
        user("Card1");
        user("Card2");
        user("Card3");
        // Favourite is liked before sign-in, so it must never appear in the quick-match list and
        // must stay liked through the swipes and undos.
        call("like", "like_fromuser", me[0], "like_touser", user("Favourite")[0]);
        HomeActivity home = signIn(me);
        home.loadQuickmatch_fragment();
        shown(home);
        SwipeDeck deck = (SwipeDeck) home.findViewById(R.id.swipe_deck);
        waitFor(() -> deck.getChildCount() > 0);

        long threads = volleyThreads();
        // Each button acts on the top card; like must add the name to my likes, while dislike and
        // super like must not.
        String liked = topName(deck);
        click(home, R.id.like_img);
        waitFor(() -> iLiked(me).contains(liked));
        String disliked = topName(deck);
        click(home, R.id.dislike_img);
        String superLiked = topName(deck);
        click(home, R.id.superlike_img);
        waitFor(() -> !inQuickMatch(me, superLiked));
        for (String swiped : new String[]{liked, disliked}) assertFalse(inQuickMatch(me, swiped));
        assertFalse(iLiked(me).contains(superLiked) || iLiked(me).contains(disliked));
        // The super-liked user's id is looked up by name, since the deck only shows names.
        String superLikedId = call("search_user_byname", "username", superLiked, "user_id", me[0]).getJSONArray("response").getJSONObject(0).getString("id");
        assertEquals("yes", call("viewprofile", "id", superLikedId, "my_id", me[0]).getJSONArray("data").getJSONObject(0).getString("super_like"));
        assertEquals("swipes start no new request queues", threads, volleyThreads());

        // Without buy, undo only shows the paid-feature dialog and the super-liked user stays out
        // of the list.
        sp().edit().remove("buy").commit();
        click(home, R.id.undo_img);
        waitForDialog(home.getString(R.string.popUp_PaidFeature));
        assertFalse(inQuickMatch(me, superLiked));

        // With buy, undo puts the last swiped user back in the server's list, and the deck's top
        // card must become the first user that list returns.
        sp().edit().putString("buy", "yes").commit();
        click(home, R.id.undo_img);
        waitFor(() -> inQuickMatch(me, superLiked));
        String first = call("quickhmatch", "userid", me[0], "lat", "", "lng", "", "distance", "2000").getJSONArray("data")
                .getJSONObject(0).getString("username");
        waitFor(() -> topName(deck).equals(first));
        assertFalse(inQuickMatch(me, "Favourite"));

        // Undoing a like removes it from my likes and brings the same card back on top; liking
        // again adds it once more, and the earlier like of Favourite is untouched.
        click(home, R.id.like_img);
        waitFor(() -> iLiked(me).contains(first));
        click(home, R.id.undo_img);
        waitFor(() -> topName(deck).equals(first));
        assertFalse(iLiked(me).contains(first));
        click(home, R.id.like_img);
        waitFor(() -> iLiked(me).contains(first));
        assertTrue(iLiked(me).contains("Favourite"));
    }

    /**
     * settle first so the deck has laid out; the top card is the last child, and this throws if
     * the deck is empty.
     */
    static String topName(SwipeDeck deck) {
        settle();
        View card = deck.getChildAt(deck.getChildCount() - 1);
        return ((TextView) card.findViewById(R.id.card_name)).getText().toString();
    }

    static List<String> iLiked(String[] me) {
        try {
            return names(call("iliked", "like_fromuser", me[0]).getJSONArray("data"), "like_username");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the same quickhmatch query as the one that reads the first card, so both see the same
     * list.
     */
    static boolean inQuickMatch(String[] me, String name) {
        try {
            return names(call("quickhmatch", "userid", me[0], "lat", "", "lng", "", "distance", "2000").getJSONArray("data"), "username").contains(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
