/*
 * Robolectric tests for the list screens and the colour maker, each run after Host.start has
 * registered this device and made the app's database. Users are put straight into StandIn.users as
 * live maps, so a value put into one changes what the server answers next. List screens set their
 * adapter only after a reply, so loaded waits for it, and rows are built from the adapter to check
 * their views. Private-message buttons are checked through the intent they start and its key_name
 * extras.
 */
package com.telrozo.latife;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The list and management screens, on the database and the user that the start made. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The server's map for this device's user; puts into it take effect on the server at once.
     */
    private Map<String, String> me;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.start();
        me = StandIn.userBy("psn", Host.DEVICE_ID);
    }

    @Test
    public void managersListOpensAPrivateMessageWithTheManager() throws Exception {
        user("2001", "مدیر").put("modir", "1");
        _08_modiran screen = loaded(_08_modiran.class);
        assertEquals("مدیران : 1", text(screen, R.id.tv4));
        View row = row(screen, 0);
        assertEquals("مدیر", text(row, R.id.tv_latife));
        // The manager was given no daraje, and the row shows rank 0 in both places.
        assertEquals("مقام 0 (0)", text(row, R.id.tvdrj));
        row.findViewById(R.id.bpm).performClick();
        assertPm(screen, "psn2001", "مدیر", "2001");
        row.findViewById(R.id.tv_num).performClick();
        assertEquals("2001", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // A tap on the count loads the list again.
        StandIn.admin = Host.DEVICE_ID;
        // With this device as admin the server counts it among the managers too, so the reload
        // finds 2.
        screen.findViewById(R.id.tv4).performClick();
        Host.await(() -> screen.getListAdapter().getCount() == 2);
        assertEquals("مدیران : 2", text(screen, R.id.tv4));
    }

    @Test
    public void usersListPagesByAHundred() throws Exception {
        // 150 added users plus this device make 151, more than one page of 100.
        for (int i = 0; i < 150; i++) {
            user(String.valueOf(3000 + i), "کاربر").put("daraje", "7");
        }
        _09_karbaran screen = loaded(_09_karbaran.class);
        assertEquals(100, screen.getListAdapter().getCount());
        assertEquals("تعداد کاربران : 151", text(screen, R.id.tv4));
        // Row 0 is this device's own user, as its message extras show, so the first added user is
        // row 1.
        assertEquals("مقام 7 (7)", text(row(screen, 1), R.id.tvdrj));
        row(screen, 0).findViewById(R.id.bpm).performClick();
        assertPm(screen, Host.DEVICE_ID, me.get("name"), me.get("code"));

        Spinner pages = screen.findViewById(R.id.spinner);
        assertEquals(2, pages.getCount());
        pages.setSelection(1);
        // The second page holds the remaining 151 - 100 = 51 users, the last of them with code
        // 3149.
        Host.await(() -> screen.getListAdapter().getCount() == 51);
        assertEquals("شماره کاربری : 3149", text(row(screen, 50), R.id.tv_num));
    }

    @Test
    public void colourHoldersShowTheirColoursAndTheBoxItsThemes() throws Exception {
        Map<String, String> holder = user("2002", "رنگی");
        // c1 and c2 become the row's gradient and c3 its name colour, each parsed with full alpha,
        // so #FF0000 checks as 0xFFFF0000.
        holder.put("c1", "#FF0000");
        holder.put("c2", "#00FF00");
        holder.put("c3", "#0000FF");
        user("2003", "صندوقی").put("theme", "18");
        _11_color screen = loaded(_11_color.class);
        assertEquals("رنگ‌داران عمومی : 1", text(screen, R.id.tv4));
        View row = row(screen, 0);
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF00FF00}, ((GradientDrawable) row.findViewById(R.id.l5).getBackground()).getColors());
        assertEquals(0xFF0000FF, ((TextView) row.findViewById(R.id.tv_latife)).getCurrentTextColor());
        // This screen passes an empty name in the message extras.
        row.findViewById(R.id.bpmk).performClick();
        assertPm(screen, "psn2002", "", "2002");

        // bref2 switches to the holders of a box theme; the title changes only once that reply is
        // shown.
        screen.findViewById(R.id.bref2).performClick();
        Host.await(() -> text(screen, R.id.tv4).startsWith("رنگ‌داران صندوق"));
        assertEquals("رنگ‌داران صندوق : 1", text(screen, R.id.tv4));
        assertEquals("صندوقی", text(row(screen, 0), R.id.tv_latife));
    }

    @Test
    public void colourSellersOpenAPrivateMessage() throws Exception {
        // Only froshande rang counts on this screen; the magham seller is left out.
        user("2004", "رنگ فروش").put("froshande", "rang");
        user("2005", "مقام فروش").put("froshande", "magham");
        _14_rfroshan screen = loaded(_14_rfroshan.class);
        assertEquals("رنگ فروشان : 1", text(screen, R.id.tv4));
        row(screen, 0).findViewById(R.id.bpmk).performClick();
        assertPm(screen, "psn2004", "", "2004");

        user("2008", "رنگ فروش دوم").put("froshande", "rang");
        // The refresh reloads from the server and picks up the seller added after the first load.
        screen.findViewById(R.id.bref).performClick();
        Host.await(() -> screen.getListAdapter().getCount() == 2);
    }

    @Test
    public void rankSellersOpenAPrivateMessage() throws Exception {
        user("2004", "رنگ فروش").put("froshande", "rang");
        user("2005", "مقام فروش").put("froshande", "magham");
        // The same two sellers, but this screen keeps only magham.
        _15_mfroshan screen = loaded(_15_mfroshan.class);
        assertEquals("مقام فروشان : 1", text(screen, R.id.tv4));
        row(screen, 0).findViewById(R.id.bpmk).performClick();
        assertPm(screen, "psn2005", "", "2005");
    }

    @Test
    public void peopleOnlineShowWhenTheyWereLastSeen() throws Exception {
        user("2006", "دیروزی").put("seen", "2000-01-01 10:00:00");
        zirabian screen = loaded(zirabian.class);
        assertEquals("افراد آنلاین : 2", text(screen, R.id.tv4));
        // The start has just registered this device: it is seen now, and first.
        assertEquals("آنلاین", text(row(screen, 0), R.id.bpmk));
        // A last-seen value from years back is shown as a relative age in place of the online
        // label.
        assertTrue(text(row(screen, 1), R.id.bpmk).endsWith("سال پیش"));
        row(screen, 1).findViewById(R.id.bpmk).performClick();
        assertPm(screen, "psn2006", "", "2006");
    }

    @Test
    public void newsTellsTheWheelsWinners() throws Exception {
        Map<String, String> winner = user("2007", "برنده");
        winner.put("prize", "ملکه");
        winner.put("won", "2024-03-01 12:30:00");
        akhbar screen = loaded(akhbar.class);
        assertEquals("سرخط خبرها... (1)", text(screen, R.id.tv4));
        String news = text(row(screen, 0), R.id.tv_latife);
        // The news line joins the winner's name, code, prize and the day of the win; passing news
        // as the message prints the line if the check fails.
        assertTrue(news, news.contains("برنده") && news.contains("2007") && news.contains("ملکه") && news.contains("2024-03-01"));
        row(screen, 0).findViewById(R.id.bpmk).performClick();
        Intent opened = assertPm(screen, "psn2007", "", "2007");
        // The intent is built into a message screen to prove a message sent from it reaches
        // TABLE_PM addressed to the winner's psn.
        _04_pm pm = Robolectric.buildActivity(_04_pm.class, opened).setup().get();
        ((EditText) pm.findViewById(R.id.et1)).setText("salam");
        pm.findViewById(R.id.bkhndn).performClick();
        Host.await(() -> MessagingTest.count("SELECT * FROM TABLE_PM WHERE s4='psn2007' AND s2='salam'") == 1);
    }

    @Test
    public void rankColourTableShowsEveryRankInItsColours() {
        __13_list_color screen = Robolectric.buildActivity(__13_list_color.class).setup().get();
        // The table starts with 131 ranks, 0 to 130, one row each.
        assertEquals(131, screen.getListAdapter().getCount());
        View row = row(screen, 130);
        assertEquals("رنگ شماره : 130", text(row, R.id.tv_latife));
        try (SQLiteDatabase db = StartTest.open(); android.database.Cursor ranks = db.rawQuery("SELECT * FROM TABLE_DARAJE", null)) {
            ranks.moveToPosition(130);
            // Column 2 holds the colour as hex without alpha; OR-ing 0xFF000000 makes it opaque,
            // so 1A2B3C would compare as 0xFF1A2B3C.
            assertEquals(0xFF000000 | Integer.parseInt(ranks.getString(2), 16), ((GradientDrawable) row.findViewById(R.id.lb).getBackground()).getColors()[0]);
        }
    }

    @Test
    public void rankColourTableShowsTheRanksItHas() {
        try (SQLiteDatabase db = StartTest.open()) {
            // Cutting TABLE_DARAJE to its first 100 ids shows the list follows the table rather
            // than a fixed count.
            db.execSQL("DELETE FROM TABLE_DARAJE WHERE ID > 100");
        }
        __13_list_color screen = Robolectric.buildActivity(__13_list_color.class).setup().get();
        assertEquals(100, screen.getListAdapter().getCount());
    }

    @Test
    public void colourMakerBuysAColourThatTheHoldersListShows() throws Exception {
        // 25 diamonds fall to 5 after the purchase, so it costs 20, which the next test's 19 does
        // not cover.
        me.put("almas", "25");
        __14_Rang_Saz maker = Robolectric.buildActivity(__14_Rang_Saz.class).setup().get();
        EditText top = maker.findViewById(R.id.et1);
        top.setText("#000000");
        maker.findViewById(R.id.b1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the picker writes its colour into et1 and into the preview, replacing what
        // was typed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#EC13BA", top.getText().toString());
        assertEquals(0xFFEC13BA, ((ColorDrawable) maker.findViewById(R.id.preview_selected_color).getBackground()).getColor());

        // The server stores the bought colour in c2 and takes the diamonds, and the holders list
        // then shows this device first.
        buy(maker, "فعال شد");
        assertEquals("5", me.get("almas"));
        assertEquals("#12D4EB", me.get("c2"));
        _11_color holders = loaded(_11_color.class);
        assertEquals(me.get("code"), text(row(holders, 0), R.id.tv_num).replace("کد کاربری : ", ""));

        // Back opens the start screen rather than only finishing.
        maker.onBackPressed();
        assertEquals(_01_start.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colourPurchaseIsRefusedWithoutDiamondsOrWithABadColour() throws Exception {
        me.put("almas", "19");
        __14_Rang_Saz maker = Robolectric.buildActivity(__14_Rang_Saz.class).setup().get();
        // Each refused purchase leaves the server's user untouched, as the checks at the end
        // confirm.
        buy(maker, "الماس های شما کم است!");
        ((EditText) maker.findViewById(R.id.et3)).setText("white");
        // A colour field that is not a hex code is refused with the input-check toast.
        buy(maker, "لطفا ورودی های خود را کنترل کنید!");
        assertEquals("19", me.get("almas"));
        assertEquals(null, me.get("c1"));
    }

    @Test
    public void colourPurchaseShowsARefusalThatNamesNoUser() throws Exception {
        // The endpoint table is private and static, so reflection swaps one handler, and finally
        // puts the original back for later tests.
        java.lang.reflect.Field field = StandIn.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, StandIn.Endpoint> endpoints = (Map<String, StandIn.Endpoint>) field.get(null);
        // An error whose message names no user must still bring the general input-check toast.
        StandIn.Endpoint rang = endpoints.put("13_pm_rang.php", params -> "{\"error\":true,\"error_msg\":\"01\"}");
        try {
            buy(Robolectric.buildActivity(__14_Rang_Saz.class).setup().get(), "لطفا ورودی های خود را کنترل کنید!");
        } finally {
            endpoints.put("13_pm_rang.php", rang);
        }
    }

    @Test
    public void picturePageShowsTheServersPage() {
        __14_ax page = Robolectric.buildActivity(__14_ax.class).setup().get();
        WebView view = page.findViewById(R.id.wv1);
        // The web view gets exactly the server's page, the lines of StandIn.PAGE joined with no
        // separator.
        assertEquals(String.join("", StandIn.PAGE), shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void picturePageOnAFreshInstallLeavesTheDatabaseToTheStart() throws Exception {
        // Deleting the database makes this page run before any start; the start afterwards must
        // still work and the page must still load.
        RuntimeEnvironment.getApplication().deleteDatabase(new Globals().dbname);
        Robolectric.buildActivity(__14_ax.class).setup();
        Host.start();
        picturePageShowsTheServersPage();
    }

    private static Map<String, String> user(String code, String name) {
        // A LinkedHashMap, since the tests put into it; psn and bat are derived from the code so
        // each user stays distinct.
        Map<String, String> user = new LinkedHashMap<>();
        user.put("psn", "psn" + code);
        user.put("bat", "bat" + code);
        user.put("code", code);
        user.put("name", name);
        StandIn.users.put(code, user);
        return user;
    }

    private static <T extends ListActivity> T loaded(Class<T> type) throws Exception {
        T screen = Robolectric.buildActivity(type).setup().get();
        // The adapter is set only when the server's reply is handled, so a non-null adapter means
        // the list is filled.
        Host.await(() -> screen.getListAdapter() != null);
        return screen;
    }

    private static void buy(__14_Rang_Saz maker, String answer) throws Exception {
        // Clearing toasts first keeps an earlier toast with the same text from ending the wait.
        ShadowToast.reset();
        maker.findViewById(R.id.bcopy).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // b1 inside the dialog that bcopy opens sends the purchase.
        ask.findViewById(R.id.b1).performClick();
        Host.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View row(ListActivity screen, int position) {
        // A null convertView makes the adapter build a fresh row on every call.
        return screen.getListAdapter().getView(position, null, screen.getListView());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent assertPm(Activity screen, String partner, String name, String code) {
        Intent pm = shadowOf(screen).getNextStartedActivity();
        // The extras hold, in order, the partner's psn, the partner's name as the screen passes
        // it, this device's code and the partner's code.
        assertEquals("com.telrozo.latife._04_pm", pm.getComponent().getClassName());
        assertArrayEquals(new String[]{partner, name, me.get("code"), code}, pm.getStringArrayExtra("key_name"));
        return pm;
    }
}
