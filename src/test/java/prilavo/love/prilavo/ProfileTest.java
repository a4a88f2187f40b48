/*
 * Covers other users' profiles and what can be done on them (like, super like, report, hide,
 * chat), the message, like and visitor lists, and editing one's own profile screen by screen. Most
 * tests sign in, open a screen, act through click, pick or type, then confirm the effect twice: in
 * the views after pauseAndResume reloads them, and on the server through profile or direct calls
 * polled with waitFor. openFromBrowse, menu, checkRow, tabsAgain and editProfile are the shared
 * routes into screens; liked and superLiked wrap server reads so they can run in waitFor lambdas.
 * The buy flag in shared preferences is set and removed between steps to switch paid-only screens
 * on and off.
 */
package prilavo.love.prilavo;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;

import prilavo.love.prilavo.activities.Conversation;
import prilavo.love.prilavo.activities.Details;
import prilavo.love.prilavo.activities.EditDetailActivity;
import prilavo.love.prilavo.activities.EditProfilePic;
import prilavo.love.prilavo.activities.FullImageActivity;
import prilavo.love.prilavo.activities.HomeActivity;
import prilavo.love.prilavo.activities.LookinginPartner;
import prilavo.love.prilavo.activities.MySelfSummary;
import prilavo.love.prilavo.activities.Profile_Heading;
import prilavo.love.prilavo.activities.Religion;
import prilavo.love.prilavo.activities.ViewProfile;
import prilavo.love.prilavo.filterActivities.*;
import prilavo.love.prilavo.settingactivities.HiddenuserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles, chat, likes and visitors, and editing my own profile. */
public class ProfileTest extends AppTest {

    /** Opens the newest user's profile from the browse grid's Newest order. */
    ViewProfile openFromBrowse(HomeActivity home, String name) {
        // The first page has to be loaded before the order is switched; the name is then awaited
        // because the Newest order arrives as a separate request.
        RecyclerView list = (RecyclerView) home.findViewById(R.id.browsematchList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        click(home, R.id.tv_newest);
        waitFor(() -> rows(list, R.id.name_tv).contains(name));
        tapRow(list, R.id.name_tv, name);
        ViewProfile profile = next(home, ViewProfile.class);
        // A filled age-and-city text marks the profile data as loaded, so callers can read any
        // field after this returns.
        waitFor(() -> !text(profile, R.id.ag_city_profile).isEmpty());
        return profile;
    }

    /**
     * Reads a TextView's text by id; it throws if the id is missing or is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the overflow menu, fires the item straight through the latest popup's menu, then idles
     * the main looper so work the item posts has run before the caller checks its effect.
     */
    static void menu(ViewProfile profile, int item) {
        click(profile, R.id.menu_button);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().performIdentifierAction(item, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void profileLikesSuperLikesReportsShowsPicturesAndOpensChat() throws Exception {
        String[] me = user("Adam", "gender", "Man");
        completeProfile(me[0]);
        String[] her = user("Salma");
        // One uploaded picture for her, which the full-image list must show as its only entry.
        upload(her[0], new byte[]{1, 2, 3});
        HomeActivity home = signIn(me);
        ViewProfile profile = openFromBrowse(home, "Salma");
        // The age-and-city text starts with the age; splitting at the first comma only leaves the
        // location, which holds a comma of its own.
        assertEquals("Berlin,Germany", text(profile, R.id.ag_city_profile).split(",", 2)[1]);

        // The heart toggles: a second tap unlikes, seen on the server as liked going from yes back
        // to no.
        click(profile, R.id.heart_profile);
        waitFor(() -> liked(her, me).equals("yes"));
        click(profile, R.id.heart_profile);
        waitFor(() -> liked(her, me).equals("no"));
        click(profile, R.id.superlike_profile);
        waitFor(() -> superLiked(her, me));
        // Super like does not toggle; a second tap only shows the already-super-liked dialog.
        click(profile, R.id.superlike_profile);
        waitForDialog("You already super liked this user");

        click(profile, R.id.dp);
        FullImageActivity pictures = next(profile, FullImageActivity.class);
        waitFor(() -> ((ListView) pictures.findViewById(R.id.full_list)).getAdapter().getCount() == 1);

        // The message button and the send_message menu item must open conversations with the same
        // header.
        click(profile, R.id.msg_profile);
        Conversation chat = next(profile, Conversation.class);
        assertEquals(her[0], chat.getIntent().getStringExtra("to"));
        assertEquals("Salma", text(chat, R.id.name));
        menu(profile, R.id.send_message);
        assertEquals(text(chat, R.id.profile_details), text(next(profile, Conversation.class), R.id.profile_details));

        // Reporting her as fake from the dialog closes the profile.
        menu(profile, R.id.report);
        click(ShadowDialog.getLatestDialog(), R.id.tv_fakeuser);
        waitFor(profile::isFinishing);
    }

    static String liked(String[] her, String[] me) {
        try {
            return profile(her[0], me[0]).getString("liked");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static boolean superLiked(String[] her, String[] me) {
        try {
            return profile(her[0], me[0]).getString("super_like").equals("yes");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void hiddenUserLeavesBrowseAndComesBackFromTheHiddenList() throws Exception {
        String[] me = user("Idris", "gender", "Man");
        user("Hidden #1");
        HomeActivity home = signIn(me);
        ViewProfile profile = openFromBrowse(home, "Hidden #1");
        // Hiding closes the profile, and the browse rows already on screen no longer contain her.
        menu(profile, R.id.hide);
        waitFor(profile::isFinishing);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.browsematchList);
        assertFalse(rows(list, R.id.name_tv).contains("Hidden #1"));

        click(home, R.id.settings);
        click(home, R.id.lin_hiddenuser);
        HiddenuserActivity hidden = next(home, HiddenuserActivity.class);
        ListView hiddenList = (ListView) hidden.findViewById(R.id.hiddenlistView);
        // The adapter stays null until the hidden list has loaded, so both conditions are checked.
        waitFor(() -> hiddenList.getAdapter() != null && hiddenList.getAdapter().getCount() == 1);
        // getView builds a row straight from the adapter, so the check does not depend on the
        // ListView having been laid out.
        View row = hiddenList.getAdapter().getView(0, null, hiddenList);
        assertEquals("Hidden #1", ((TextView) row.findViewById(R.id.hidden_name)).getText().toString());
        hiddenList.performItemClick(row, 0, 0);
        ViewProfile again = next(hidden, ViewProfile.class);
        assertEquals("Hidden #1", text(again, R.id.titlename));
        // Hiding again from the hidden list unhides her; after a resume the list is empty and the
        // no-data text shows.
        menu(again, R.id.hide);
        waitFor(again::isFinishing);
        pauseAndResume(hidden);
        waitFor(() -> hidden.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatIsForPaidUsersAndShowsTheThreadBothWays() throws Exception {
        String[] me = user("Tariq", "gender", "Man");
        String[] her = user("Yasmin #1");
        HomeActivity home = signIn(me);
        // Conversation is started directly with the extras it reads; the same intent is reused for
        // the paid attempt.
        Intent open = new Intent(context(), Conversation.class).putExtra("from", me[0]).putExtra("to", her[0])
                .putExtra("name", her[2]).putExtra("image", "");
        // Without buy only the paywall layout shows and the conversation view is gone.
        Conversation unpaid = start(Conversation.class, open);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.alist_layout).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.conversation_view).getVisibility());

        sp().edit().putString("buy", "yes").commit();
        Conversation chat = start(Conversation.class, open);
        ListView thread = (ListView) chat.findViewById(R.id.msg_list);
        // Sending with an empty field must post nothing, so the server thread between the two
        // users stays empty.
        focus(chat, R.id.msg);
        click(chat, R.id.send_img);
        settle();
        assertEquals(0, call("viewallpostmessage", "mes_to", her[0], "mes_from", me[0], "sval", "0", "eval", "100").getJSONArray("response").length());
        type(chat, R.id.msg, "Salam Yasmin");
        // Thread count before sending; an unchanged count afterwards shows the message used the
        // existing request queue.
        long threads = volleyThreads();
        click(chat, R.id.send_img);
        waitFor(() -> thread.getAdapter().getCount() == 1);
        assertEquals("a message starts no new request queue", threads, volleyThreads());
        // Her reply is sent from the server side; once delivered as a push it must appear in the
        // open thread without a reload.
        call("sendmessage_android", "username", "Tariq", "msg_from", her[0], "msg_to", me[0], "msg_txt", "Salam Tariq");
        deliverLatestPush(me[0]);
        assertEquals(2, thread.getAdapter().getCount());
        // Resume and getMessages both reload the thread; one frame later, before any reply can
        // arrive, the two rows must still be on screen.
        pauseAndResume(chat);
        chat.getMessages();
        thread.requestLayout();
        frame(chat);
        assertEquals("the thread stays on screen while it reloads", 2, thread.getChildCount());
        // After the reload both messages are back in order, my message first and her reply second.
        waitFor(() -> thread.getAdapter().getCount() == 2 && ((Conversation.chatMessage) thread.getAdapter().getItem(1)).getFrom().equals(her[0]));
        assertEquals("Salam Yasmin", ((Conversation.chatMessage) thread.getAdapter().getItem(0)).getMsgtext());
    }

    @Test
    public void messageListsLikesAndVisitorsOpenTheirScreens() throws Exception {
        String[] me = user("Hamza", "gender", "Man");
        String[] her = user("Noor", "birthday", BIRTHDAY);
        String[] other = user("Aya");
        // Messages, likes and visits are each set up in both directions, so every tab pair has one
        // row: Noor in the first tab, Aya in the second.
        call("sendmessage_android", "username", "Hamza", "msg_from", her[0], "msg_to", me[0], "msg_txt", "Hello Hamza");
        call("sendmessage_android", "username", "Aya", "msg_from", me[0], "msg_to", other[0], "msg_txt", "Hello Aya");
        call("like", "like_fromuser", her[0], "like_touser", me[0]);
        call("like", "like_fromuser", me[0], "like_touser", other[0]);
        call("visitprofile", "visit_fromuser", her[0], "visit_touser", me[0]);
        call("visitprofile", "visit_fromuser", me[0], "visit_touser", other[0]);
        HomeActivity home = signIn(me);

        home.loadMessage_fragment();
        checkRow(home, R.id.recyclerviewmessage, R.id.name_activity, "Noor");
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerviewmessage)).getAdapter().getItemCount());
        Conversation received = next(home, Conversation.class);
        assertEquals(her[0], received.getIntent().getStringExtra("from"));
        // The conversation header joins age and location with a bar, unlike search rows, which use
        // a comma.
        assertEquals(AGE + " | Berlin,Germany", text(received, R.id.profile_details));
        click(home, R.id.tab_second);
        checkRow(home, R.id.recyclerviewmessage, R.id.name_activity, "Aya");
        assertEquals(other[0], next(home, Conversation.class).getIntent().getStringExtra("to"));
        tabsAgain(home, R.id.recyclerviewmessage, R.id.name_activity);

        home.loadLiked_fragment();
        checkRow(home, R.id.recyclerviewlike, R.id.name_tv, "Noor");
        assertEquals(her[0], next(home, ViewProfile.class).getIntent().getStringExtra("userid"));
        click(home, R.id.tab_second);
        checkRow(home, R.id.recyclerviewlike, R.id.name_tv, "Aya");
        next(home, ViewProfile.class);
        tabsAgain(home, R.id.recyclerviewlike, R.id.name_tv);

        // Visitors are paid-only: without buy the paywall layout shows, and with buy the same tabs
        // list both users.
        home.loadVisited_fragment();
        shown(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.alist_layout).getVisibility());
        sp().edit().putString("buy", "yes").commit();
        home.loadVisited_fragment();
        checkRow(home, R.id.recyclerviewlike, R.id.name_tv, "Noor");
        next(home, ViewProfile.class);
        click(home, R.id.tab_second);
        checkRow(home, R.id.recyclerviewlike, R.id.name_tv, "Aya");
        next(home, ViewProfile.class);
        tabsAgain(home, R.id.recyclerviewlike, R.id.name_tv);

        // The all-activity list keeps a single entry for unpaid users even after every request has
        // settled; with buy it lists both entries.
        sp().edit().putString("buy", "no").commit();
        ListView unpaid = (ListView) start(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("for", "all")).findViewById(R.id.activity_list);
        waitFor(() -> unpaid.getAdapter().getCount() == 1);
        settle();
        assertEquals(1, unpaid.getAdapter().getCount());
        sp().edit().putString("buy", "yes").commit();
        HomeActivity activity = start(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("for", "all"));
        ListView list = (ListView) activity.findViewById(R.id.activity_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The first row must be her, and tapping it opens her profile.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Noor", ((TextView) row.findViewById(R.id.name_activity)).getText().toString());
        click(row);
        assertEquals(her[0], next(activity, ViewProfile.class).getIntent().getStringExtra("userid"));
    }

    /** Back to the first tab and again to the second: each list, loaded anew, shows each user once. */
    static void tabsAgain(HomeActivity home, int listId, int textId) {
        // Switching tabs reloads each list; a name list the same size as its set proves no user
        // shows twice.
        for (int tab : new int[]{R.id.tab_first, R.id.tab_second}) {
            click(home, tab);
            shown(home);
            settle();
            java.util.List<String> names = rows((RecyclerView) home.findViewById(listId), textId);
            assertEquals(names.toString(), new java.util.HashSet<>(names).size(), names.size());
        }
    }

    /** Waits for the list to show the name, and taps it. */
    static void checkRow(HomeActivity home, int listId, int textId, String name) {
        // Waits for the fragment, then for the named row, before tapping it; callers then take the
        // screen the tap opens with next.
        shown(home);
        RecyclerView list = (RecyclerView) home.findViewById(listId);
        waitFor(() -> rows(list, textId).contains(name));
        tapRow(list, textId, name);
    }

    /** Signs the user in and opens Edit profile from the drawer's screen. */
    static HomeActivity editProfile(String[] me) {
        // The edit-profile fragment is loaded by a direct call on HomeActivity, and shown waits
        // for it before the caller clicks.
        HomeActivity home = signIn(me);
        home.loadeditProfile_fragment();
        shown(home);
        return home;
    }

    @Test
    public void editNameBirthdayLocationAndGender() throws Exception {
        String[] me = user("Zaid", "gender", "Man");
        HomeActivity home = editProfile(me);
        click(home, R.id.profile_edit);
        // Picking a gender opens a new EditDetailActivity that shows the chosen gender next to the
        // birthday already stored for the user.
        EditDetailActivity start = next(home, EditDetailActivity.class);
        click(start, R.id.btn_gender);
        click(next(start, prilavo.love.prilavo.activities.Gender.class), R.id.tv_woman);
        EditDetailActivity edit = next(start, EditDetailActivity.class);
        assertEquals("Woman", text(edit, R.id.btn_gender));
        assertEquals("1995-3-4", text(edit, R.id.btn_datepicker));
        type(edit, R.id.editusername, "Zaid Ali");
        type(edit, R.id.editcity, "Munich");
        click(edit, R.id.btn_datepicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May and the button reads 1990-5-17, without
        // zero padding.
        picker.updateDate(1990, 4, 17);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("1990-5-17", text(edit, R.id.btn_datepicker));
        click(edit, R.id.btn_save);
        // Saving must reach both preferences and the server; the typed city is stored as
        // Munich,Germany.
        waitFor(() -> sp().getString("location", "").equals("Munich,Germany") && sp().getString("dob", "").equals("1990-5-17")
                && sp().getString("firstname", "").equals("Zaid Ali") && sp().getString("gender", "").equals("Woman"));
        org.json.JSONObject saved = profile(me[0], me[0]);
        assertEquals("1990-5-17", saved.getString("birthday"));
        assertEquals("Munich,Germany", saved.getString("location"));
        assertEquals("Woman", saved.getString("gender"));
        // After a resume the edit screen shows the new name, and its details line starts with the
        // new gender.
        pauseAndResume(home);
        assertEquals("Zaid Ali", text(home, R.id.myname));
        assertTrue(text(home, R.id.details_editProfile).startsWith("Woman"));

        // With the stored id cleared, a different user signs in and must find the new name in the
        // Newest browse list.
        sp().edit().remove("id").commit();
        openFromBrowse(signIn(user("Onlooker")), "Zaid Ali");
    }

    @Test
    public void eachDetailScreenSavesItsFieldAndShowsItOnDetailsAndOnTheProfile() throws Exception {
        String[] me = user("Musa", "gender", "Man");
        HomeActivity home = editProfile(me);
        click(home, R.id.detailsedit);
        Details details = next(home, Details.class);
        // Each row: layout to click, screen class, list view id, choice, server field, view on
        // Details, view on ViewProfile.
        Object[][] screens = {
                {R.id.language_layout, anguagesSpoken.class, R.id.language_listview, "Arabic", "speaks", R.id.language_solution, R.id.language_profile},
                {R.id.born_layout, Birth.class, R.id.birth_listview, "Reverted to islam", "born_reverted", R.id.born_solution, R.id.born_profile},
                {R.id.children_layout, Dothey_havechildren.class, R.id.children_listview, "Yes", "have_children", R.id.children_solution, R.id.children_profile},
                {R.id.morechildren_layout, DotheyWantMoreChildren.class, R.id.morechildren_listview, "Not Sure", "more_children", R.id.morechildren_solution, R.id.morechildren_profile},
                {R.id.drink_layout, Drink.class, R.id.drink_listview, "Do not drink", "drinking", R.id.drink_solution, R.id.drink_profile},
                {R.id.education_layout, Education.class, R.id.education, "Masters Degree", "education", R.id.education_solution, R.id.education_profile},
                {R.id.marital_layout, MaritalStatus.class, R.id.marital_listview, "Divorced", "martial_status", R.id.marital_solution, R.id.marital_profile},
                {R.id.nationality_layout, Nationality.class, R.id.occupation, "Moroccan", "nationality", R.id.nationality_solution, R.id.nationality_profile},
                {R.id.numberofchildren_layout, NumberofChildren.class, R.id.numberchildren_listview, "2", "numof_children", R.id.numberofchildren_solution, R.id.numberchildren_profile},
                {R.id.occupation_layout, Occupation.class, R.id.occupation, "Student", "occupation", R.id.occupation_solution, R.id.occupation_profile},
                {R.id.oldestchild_layout, OldestChild.class, R.id.oldest_listview, "More than 18", "oldest_child", R.id.oldestchild_solution, R.id.oldest_profile},
                {R.id.polygamy_layout, Polygamy.class, R.id.polygamy_listview, "Accept polygamy", "polygamy", R.id.polygamy_solution, R.id.polygamy_profile},
                {R.id.profilecreator_layout, ProfileCreator.class, R.id.profilecreator_listview, "Parent", "profile_creator", R.id.profilecreator_solution, R.id.profilecreator_profile},
                {R.id.religious_layout, ReligiousBeliefs.class, R.id.religious_listview, "Religious", "religious_values", R.id.religious_solution, R.id.religious_profile},
                {R.id.smoke_Layout, Smoke.class, R.id.smoke_listview, "Do smoke", "smoking", R.id.smoke_solution, R.id.smoke_profile},
                {R.id.youngest_layout, YoungestChild.class, R.id.youngest_listview, "7", "youngest_child", R.id.youngest_solution, R.id.youngest_profile}};
        // Each screen is left with back; Details is then resumed so it rereads the saved value,
        // and the server must already hold the same value.
        for (Object[] s : screens) {
            click(details, (Integer) s[0]);
            @SuppressWarnings("unchecked")
            android.app.Activity screen = next(details, (Class<android.app.Activity>) s[1]);
            pick(screen, (Integer) s[2], (String) s[3]);
            click(screen, R.id.back);
            waitFor(screen::isFinishing);
            pauseAndResume(details);
            assertEquals((String) s[4], s[3], text(details, (Integer) s[5]));
            assertEquals((String) s[4], s[3], profile(me[0], me[0]).getString((String) s[4]));
        }
        // Religion is chosen with a button rather than a list, so it is checked outside the table
        // and shows as Islam - Sufism.
        click(details, R.id.religion_layout);
        Religion religion = next(details, Religion.class);
        click(religion, R.id.isufism);
        click(religion, R.id.back);
        waitFor(religion::isFinishing);
        pauseAndResume(details);
        assertEquals("Islam - Sufism", text(details, R.id.religion_solution));

        String[] viewer = user("Viewer");
        // With id set to another user, ViewProfile shows my profile as that viewer sees it, where
        // every picked value must appear.
        sp().edit().putString("id", viewer[0]).commit();
        ViewProfile shown = start(ViewProfile.class, new Intent(context(), ViewProfile.class).putExtra("userid", me[0])
                .putExtra("title", "Musa").putExtra("hide", ""));
        waitFor(() -> !text(shown, R.id.ag_city_profile).isEmpty());
        for (Object[] s : screens) assertEquals((String) s[4], s[3], text(shown, (Integer) s[6]));
        assertEquals("Islam - Sufism", text(shown, R.id.religion_profile));
    }

    @Test
    public void summaryHeadingAndPartnerTextsAreSaved() throws Exception {
        String[] me = user("Ilyas", "gender", "Man");
        HomeActivity home = editProfile(me);
        Object[][] screens = {{R.id.summaryedit, MySelfSummary.class, "I like hiking", "myself_summary", R.id.summary_editProfile},
                {R.id.profileheadingedit, Profile_Heading.class, "Calm and kind", "profile_heading", R.id.profileheading_editProfile},
                {R.id.partneredit, LookinginPartner.class, "Someone honest", "looking_in_partner", R.id.partner_editProfile}};
        // Each text screen saves on its save button and closes; the server value is checked at
        // once, then all three texts on the edit screen after one resume.
        for (Object[] s : screens) {
            click(home, (Integer) s[0]);
            @SuppressWarnings("unchecked")
            android.app.Activity screen = next(home, (Class<android.app.Activity>) s[1]);
            type(screen, R.id.edittext, (String) s[2]);
            click(screen, R.id.save);
            waitFor(screen::isFinishing);
            assertEquals(s[2], profile(me[0], me[0]).getString((String) s[3]));
        }
        pauseAndResume(home);
        for (Object[] s : screens) assertEquals(s[2], text(home, (Integer) s[4]));
    }

    @Test
    public void picturesAreAddedListedAndDeleted() throws Exception {
        String[] me = user("Yahya", "gender", "Man");
        HomeActivity home = editProfile(me);
        click(home, R.id.profilepic);
        EditProfilePic pictures = next(home, EditProfilePic.class);
        GridView grid = (GridView) pictures.findViewById(R.id.pic_grid);
        settle();
        // Each pass registers a content URI with three bytes, answers the add button's GET_CONTENT
        // request with it, and waits for the grid to grow by one.
        for (int i = 0; i < 2; i++) {
            Uri picked = Uri.parse("content://media/external/images/" + i);
            shadowOf(context().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{9, 8, (byte) i}));
            click(pictures, R.id.add);
            Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(pictures).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));
            // count is a new local each pass so the lambda captures a fixed value.
            int count = i + 1;
            waitFor(() -> grid.getAdapter().getCount() == count);
        }
        // The server's image is the newest upload, and the app must store the same value in
        // preferences.
        String newest = profile(me[0], me[0]).getString("image");
        waitFor(() -> sp().getString("image", "").equals(newest));

        // Edit mode shows a cross on each picture; deleting the first one leaves one picture in
        // the grid.
        click(pictures, R.id.edit);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.cross).getVisibility());
        click(first.findViewById(R.id.cross));
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // The remaining picture differs from the newest upload, so the first grid entry was the
        // newest, and preferences must switch to the remaining one.
        String left = call("viewimages", "user_id", me[0]).getJSONArray("data").getJSONObject(0).getString("images");
        assertFalse(left.equals(newest));
        waitFor(() -> sp().getString("image", "").equals(left));
    }
}
