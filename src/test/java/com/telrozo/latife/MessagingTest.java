/*
 * Robolectric tests for private messages, the inbox, the read-back screens, the block and ban
 * lists and the user search. Each test starts from Host.start, so the app's database holds this
 * device's settings; SettingsTest.cell reads that table, with cell(2, 3) as this device's code.
 * Screens post to the StandIn server on background threads, and tests wait either on the local
 * tables through count or on toasts. post and shoot call the server's endpoints directly to stage
 * messages and bans from other users, and TABLE_ATAN row 6 holds the psn and bat the app sends.
 */
package com.telrozo.latife;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The messaging screens on the database that the start made, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /**
     * The server's live map for this device's user, read after the start so its code and name
     * exist.
     */
    Map<String, String> me;
    /**
     * A mutable copy, since tests put into it; code 2000 is the partner in most tests.
     */
    Map<String, String> bee = new HashMap<>(Map.of("psn", "350000000000009", "bat", "bee-token", "code", "2000", "name", "Bee"));

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.start();
        me = StandIn.userBy("psn", Host.DEVICE_ID);
        // Bee is added after the start, so it exists on the server only, not in the app's tables.
        StandIn.users.put("2000", bee);
    }

    @Test
    public void pmSendsAndKeepsTheMessageAndShowsTheConversation() throws Exception {
        _04_pm pm = pm(bee);
        send(pm, "salam");
        // The sent message is kept with s1 as this device's psn and s4 as the partner's.
        Host.await(() -> count("SELECT * FROM TABLE_PM WHERE s1=? AND s4=? AND s2='salam'", Host.DEVICE_ID, bee.get("psn")) == 1);
        // A completed send clears the input and sets sendState back to "0".
        assertEquals("", ((EditText) pm.findViewById(R.id.et1)).getText().toString());
        assertEquals("0", pm.sendState);
        assertEquals(1, pm.getListAdapter().getCount());
        // A message stored as from the partner shows too, and one with a third user does not.
        sql("INSERT INTO TABLE_PM (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES (?,'hi','','me','Bee','2000','','','','','','7','','','0')", bee.get("psn"));
        sql("INSERT INTO TABLE_PM (s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15) VALUES ('x','no','','me','X','3','','','','','','','','','0')");
        // A fresh screen reads the conversation from TABLE_PM: the partner's row counts and the
        // row from x does not, giving 2.
        assertEquals(2, pm(bee).getListAdapter().getCount());
        // Opening the conversation moves s15 away from '0' on the partner's messages, so none are
        // left unread.
        assertEquals(0, count("SELECT * FROM TABLE_PM WHERE s1=? AND s15='0'", bee.get("psn")));

        // The sender's messages, as _04_pm2 fetches them into TABLE_PM2.
        _04_pm2 pm2 = start(_04_pm2.class, new String[]{Host.DEVICE_ID, "", "t", "1"});
        // The key names this device as sender; the fetched row is stored with s6 as this device's
        // code.
        Host.await(() -> pm2.getListAdapter() != null && pm2.getListAdapter().getCount() == 1);
        assertEquals(1, count("SELECT * FROM TABLE_PM2 WHERE s2='salam' AND s6=?", me.get("code")));
    }

    @Test
    public void pmShowsTheServersRefusal() throws Exception {
        // A bat that no longer matches the server's makes it refuse the send.
        StandIn.users.get(me.get("code")).put("bat", "another");
        send(pm(bee), "salam");
        Host.await(() -> "لطفا ورودی های خود را کنترل کنید!".equals(ShadowToast.getTextOfLatestToast()));
        // cell(5, 4) is the bat the app sends, so restoring it leaves the blocked flag as the only
        // reason to refuse.
        StandIn.users.get(me.get("code")).put("bat", SettingsTest.cell(5, 4));
        StandIn.users.get(me.get("code")).put("masdood", "1");
        send(pm(bee), "salam");
        Host.await(() -> "حساب شما مسدود است".equals(ShadowToast.getTextOfLatestToast()));
        // Refused sends keep nothing in TABLE_PM.
        assertEquals(0, count("SELECT * FROM TABLE_PM"));
    }

    @Test
    public void khandanReadsByOneCodeByTwoCodesAndOneThread() throws Exception {
        // Each send is awaited alone, since sendAndWait expects exactly one row with its text.
        sendAndWait(pm(bee), "one");
        sendAndWait(pm(bee), "two");
        _05_khandan1 k1 = Robolectric.buildActivity(_05_khandan1.class).setup().get();
        ((EditText) k1.findViewById(R.id.et1)).setText(me.get("code"));
        k1.findViewById(R.id.bkhndn).performClick();
        // Reading by one code returns both messages and copies them into TABLE_INBOX2.
        Host.await(() -> k1.getListAdapter() != null && k1.getListAdapter().getCount() == 2);
        assertEquals(2, count("SELECT * FROM TABLE_INBOX2"));

        _05_khandan2 k2 = Robolectric.buildActivity(_05_khandan2.class).setup().get();
        ((EditText) k2.findViewById(R.id.et1)).setText("2000");
        ((EditText) k2.findViewById(R.id.et2)).setText(me.get("code"));
        k2.findViewById(R.id.bkhndn).performClick();
        // Reading by the pair of codes yields the same 2 messages.
        Host.await(() -> k2.getListAdapter() != null && k2.getListAdapter().getCount() == 2);

        // Tapping a row opens its thread in _05_khandan3, which fills TABLE_PM2.
        k1.getListAdapter().getView(0, null, k1.getListView()).findViewById(R.id.lb).performClick();
        // The tap starts a thread screen, and its intent is used unchanged.
        Intent thread = shadowOf(k1).getNextStartedActivity();
        _05_khandan3 k3 = Robolectric.buildActivity(_05_khandan3.class, thread).setup().get();
        // The thread screen loads both messages into TABLE_PM2 and shows this device's user name
        // as its title.
        Host.await(() -> count("SELECT * FROM TABLE_PM2") == 2);
        assertEquals(me.get("name"), ((TextView) k3.findViewById(R.id.tvtitr)).getText().toString());
    }

    @Test
    public void khandanSaysWhenNothingIsFound() throws Exception {
        _05_khandan1 k1 = Robolectric.buildActivity(_05_khandan1.class).setup().get();
        ((EditText) k1.findViewById(R.id.et1)).setText("99");
        k1.findViewById(R.id.bkhndn).performClick();
        // Code 99 matches no message: a toast says so and nothing is stored.
        Host.await(() -> "پیامی پیدا نشد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("SELECT * FROM TABLE_INBOX2"));
    }

    @Test
    public void blockListAddsAndReleasesCodes() {
        __03_block block = Robolectric.buildActivity(__03_block.class).setup().get();
        ((EditText) block.findViewById(R.id.et1)).setText("2000");
        // Adding to the block list writes TABLE_FROSHGAH and refreshes the list at once, with no
        // server reply to wait for.
        block.findViewById(R.id.badd).performClick();
        assertEquals(1, count("SELECT * FROM TABLE_FROSHGAH WHERE s1='2000'"));
        assertEquals(1, block.getListAdapter().getCount());
        // Tapping a blocked row removes it from the table.
        block.getListView().performItemClick(null, 0, 0);
        assertEquals(0, count("SELECT * FROM TABLE_FROSHGAH"));
    }

    @Test
    public void mahromListsABanAndReleasesIt() throws Exception {
        // The first ban answers "shod"; a repeat answers with the dates6 name from the existing
        // ban, here "Me".
        assertEquals("shod", shoot(me, bee).getJSONObject("user").getString("1"));
        assertEquals("Me", shoot(me, bee).getJSONObject("user").getString("1"));
        _06_mahrom mahrom = Robolectric.buildActivity(_06_mahrom.class).setup().get();
        Host.await(() -> mahrom.getListAdapter() != null);
        assertEquals("محروم شدگان : 1", ((TextView) mahrom.findViewById(R.id.tv4)).getText().toString());
        View row = mahrom.getListAdapter().getView(0, null, mahrom.getListView());
        assertEquals("کدکاربری : 2000", ((TextView) row.findViewById(R.id.tv_cod_user)).getText().toString());
        // Releasing asks first; b1 in the dialog sends it, and the list empties only after bref
        // reloads.
        row.findViewById(R.id.bunshot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
        Host.await(() -> "آزاد شد".equals(ShadowToast.getTextOfLatestToast()));
        mahrom.findViewById(R.id.bref).performClick();
        Host.await(() -> mahrom.getListAdapter().getCount() == 0);
    }

    @Test
    public void mahromReleasesOnlyOwnBansAndTheAdminFiltersNames() throws Exception {
        Map<String, String> cee = new HashMap<>(Map.of("psn", "350000000000008", "bat", "cee-token", "code", "3000", "name", "Cee"));
        StandIn.users.put("3000", cee);
        // Cee banned Bee, so this device may not release that ban.
        shoot(cee, bee);
        _06_mahrom mahrom = Robolectric.buildActivity(_06_mahrom.class).setup().get();
        Host.await(() -> mahrom.getListAdapter() != null && mahrom.getListAdapter().getCount() == 1);
        mahrom.getListAdapter().getView(0, null, mahrom.getListView()).findViewById(R.id.bunshot).performClick();
        // The screen refuses before sending anything, and the server also answers no when asked
        // directly.
        assertEquals("شما فقط میتوانید کسی را آزاد کنید که خودتان شوت کرده باشید!", ShadowToast.getTextOfLatestToast());
        assertEquals("no", post("15_mahrom_unshot.php", "snshot", bee.get("psn"), "psn", me.get("psn"), "bat", me.get("bat"))
                .getJSONObject("user").getString("n"));

        StandIn.admin = Host.DEVICE_ID;
        // The start is rerun so the app learns this device is now admin; only then does tapping a
        // name offer filtering.
        Host.start();
        _06_mahrom admin = Robolectric.buildActivity(_06_mahrom.class).setup().get();
        Host.await(() -> admin.getListAdapter() != null);
        admin.getListAdapter().getView(0, null, admin.getListView()).findViewById(R.id.tv_name_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
        Host.await(() -> "Bee - اسم فیلتر شد".equals(ShadowToast.getTextOfLatestToast()));
        // The server replaced the name in Bee's map.
        assertEquals("اسم فیلتر شد", bee.get("name"));

        // The menu's last choice keeps only one banned user's code.
        shoot(me, cee);
        // Both bans are now listed; the menu's b4 with code 3000 keeps only Cee's, whose name is
        // the adapter's item.
        admin.findViewById(R.id.tv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((EditText) menu.findViewById(R.id.et1)).setText("3000");
        menu.findViewById(R.id.b4).performClick();
        Host.await(() -> admin.getListAdapter().getCount() == 1 && admin.getListAdapter().getItem(0).equals("Cee"));
    }

    @Test
    public void inboxGetsWhatAnotherUserSentOnceAndOpensTheConversation() throws Exception {
        sendAndWait(pm(bee), "salam");
        // This device's code as the app stored it.
        String myCode = SettingsTest.cell(2, 3);
        // Putting Bee's psn and bat in TABLE_ATAN row 6 makes the app ask the server as Bee, so
        // the inbox fetches the message this device sent.
        sql("UPDATE TABLE_ATAN SET s3 = ?, s4 = ? WHERE ID = '6'", bee.get("psn"), bee.get("bat"));
        _03_inbox inbox = Robolectric.buildActivity(_03_inbox.class).setup().get();
        Host.await(() -> inbox.getListAdapter() != null && inbox.getListAdapter().getCount() == 1);
        assertEquals(1, count("SELECT * FROM TABLE_INBOX WHERE s4=? AND s6=? AND s15='0'", bee.get("psn"), myCode));
        // Opening the row starts the conversation with the sender, this device, and marks the
        // inbox row as read.
        inbox.getListView().performItemClick(null, 0, 0);
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(_04_pm.class.getName(), opened.getComponent().getClassName());
        assertArrayEquals(new String[]{Host.DEVICE_ID, me.get("name"), myCode, myCode}, opened.getStringArrayExtra("key_name"));
        assertEquals(0, count("SELECT * FROM TABLE_INBOX WHERE s15='0'"));

        // The server hands each message on once.
        _03_inbox again = Robolectric.buildActivity(_03_inbox.class).setup().get();
        Host.await(() -> again.getListAdapter() != null);
        // The fetched copy was also kept in TABLE_PM beside the sent one, giving 2, while the list
        // still shows 1 as nothing new came.
        assertEquals(2, count("SELECT * FROM TABLE_PM"));
        assertEquals(1, again.getListAdapter().getCount());
        // Tapping the code copies it and says so in a toast.
        again.getListAdapter().getView(0, null, again.getListView()).findViewById(R.id.tvversion).performClick();
        assertEquals("کپی شد   " + myCode, ShadowToast.getTextOfLatestToast());
        // Leaving counts the inbox instance on.
        again.onBackPressed();
        // The instance count lives in the app's settings table, at cell(3, 3).
        assertEquals("1", SettingsTest.cell(3, 3));
    }

    @Test
    public void inboxDeletesOneOrAllAndDropsBlockedUsers() throws Exception {
        // The message is posted straight to the server as Bee, addressed to this device's psn.
        post("0000_pm.php", "datas1", bee.get("psn"), "bat", bee.get("bat"), "datas2", Host.DEVICE_ID, "datas3", "hi");
        _03_inbox inbox = Robolectric.buildActivity(_03_inbox.class).setup().get();
        Host.await(() -> inbox.getListAdapter() != null && inbox.getListAdapter().getCount() == 1);
        inbox.getListAdapter().getView(0, null, inbox.getListView()).findViewById(R.id.ivdel).performClick();
        // Deleting one asks first; b1 confirms, and both the list and TABLE_PM empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
        assertEquals(0, inbox.getListAdapter().getCount());
        assertEquals(0, count("SELECT * FROM TABLE_PM"));

        post("0000_pm.php", "datas1", bee.get("psn"), "bat", bee.get("bat"), "datas2", Host.DEVICE_ID, "datas3", "hi");
        _03_inbox full = Robolectric.buildActivity(_03_inbox.class).setup().get();
        Host.await(() -> full.getListAdapter() != null && full.getListAdapter().getCount() == 1);
        // bdel removes every message after the same confirmation.
        full.findViewById(R.id.bdel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
        assertEquals(0, full.getListAdapter().getCount());
        assertEquals(0, count("SELECT * FROM TABLE_PM"));

        // A blocked user's messages are dropped as they come.
        post("0000_pm.php", "datas1", bee.get("psn"), "bat", bee.get("bat"), "datas2", Host.DEVICE_ID, "datas3", "hi");
        // Blocking code 2000 in TABLE_FROSHGAH before the fetch makes the inbox drop Bee's message
        // and say so.
        sql("INSERT INTO TABLE_FROSHGAH (s1) VALUES ('2000')");
        _03_inbox blocked = Robolectric.buildActivity(_03_inbox.class).setup().get();
        Host.await(() -> blocked.getListAdapter() != null);
        assertEquals("پیامهای کاربران بلاک شده حذف شدند!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM TABLE_PM"));
        // bblocki opens the block list.
        blocked.findViewById(R.id.bblocki).performClick();
        assertEquals(__03_block.class.getName(), shadowOf(blocked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pmAsksTheOpenInboxToFetchAndShowsWhatCame() throws Exception {
        _03_inbox inbox = Robolectric.buildActivity(_03_inbox.class).setup().get();
        // The inbox is open and loaded before the message exists on the server.
        Host.await(() -> inbox.getListAdapter() != null);
        post("0000_pm.php", "datas1", bee.get("psn"), "bat", bee.get("bat"), "datas2", Host.DEVICE_ID, "datas3", "hi");
        _04_pm pm = pm(bee);
        // Opening the conversation makes the already open inbox fetch, so both lists show the
        // message.
        Host.await(() -> inbox.getListAdapter().getCount() == 1 && pm.getListAdapter().getCount() == 1);
    }

    @Test
    public void inboxSaysWhenTheReplyIsNoListOrLacksAKey() throws Exception {
        // With a wrong bat the reply is no list, which the inbox reports with the inbox_17 toast.
        sql("UPDATE TABLE_ATAN SET s4 = 'wrong' WHERE ID = '6'");
        Robolectric.buildActivity(_03_inbox.class).setup();
        Host.await(() -> "inbox_17".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are cleared so the next wait needs a new inbox_17.
        ShadowToast.reset();

        sql("UPDATE TABLE_ATAN SET s4 = ? WHERE ID = '6'", me.get("bat"));
        post("0000_pm.php", "datas1", bee.get("psn"), "bat", bee.get("bat"), "datas2", Host.DEVICE_ID, "datas3", "hi");
        java.lang.reflect.Field field = StandIn.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, StandIn.Endpoint> endpoints = (Map<String, StandIn.Endpoint>) field.get(null);
        StandIn.Endpoint inbox = endpoints.get("0000_inbox.php");
        // The wrapped handler renames s15 in the real reply, so a key the inbox needs is missing
        // and its adapter stays unset.
        endpoints.put("0000_inbox.php", params -> inbox.answer(params).replace("\"s15\"", "\"s16\""));
        try {
            _03_inbox shown = Robolectric.buildActivity(_03_inbox.class).setup().get();
            Host.await(() -> "inbox_17".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shown.getListAdapter());
        } finally {
            // Restored so later tests get the real inbox handler.
            endpoints.put("0000_inbox.php", inbox);
        }
    }

    @Test
    public void findShowsAUserAndOpensAPrivateMessage() throws Exception {
        _10_find find = find("2000");
        assertEquals("Bee", ((TextView) find.findViewById(R.id.tvname)).getText().toString());
        find.findViewById(R.id.bpm).performClick();
        // Without the pm package the button starts nothing and points to the shop in a toast.
        assertEquals(null, shadowOf(find).getNextStartedActivity());
        assertEquals("ابتدا بسته (پیام‌خصوصی) را با ۵۰ سکه از فروشگاه فعال نمایید!", ShadowToast.getTextOfLatestToast());
        // The package, once the server grants it, reaches the screen through the start.
        me.put("pm", "s1");
        // The package granted on the server reaches the screen only through a rerun of the start.
        Host.start();
        find.findViewById(R.id.bpm).performClick();
        Intent opened = shadowOf(find).getNextStartedActivity();
        assertArrayEquals(new String[]{bee.get("psn"), "Bee", SettingsTest.cell(2, 3), "2000"}, opened.getStringArrayExtra("key_name"));

        // Last seen is for those who bought it; the others are sent to the shop.
        find.findViewById(R.id.tvbazdid).performClick();
        // Without kharid_bazdid, last seen opens poolaki.
        assertEquals(com.telrozo.latife.poolaki.poolaki.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
        StandIn.users.get(me.get("code")).put("kharid_bazdid", "1");
        // A seen time of now shows as the online label once the buyer searches again.
        bee.put("seen", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        assertEquals("آنلاین", ((TextView) find("2000").findViewById(R.id.tvbazdid)).getText().toString());

        ((EditText) find.findViewById(R.id.et)).setText("9999");
        find.findViewById(R.id.bfind).performClick();
        // An unknown code ends in a not-found toast.
        Host.await(() -> "پیدا نشد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findBansAndReleases() throws Exception {
        // The ban button has zero height for a user without a shot package.
        assertEquals(0, find("2000").findViewById(R.id.bshot).getLayoutParams().height);
        me.put("shot", "shot_m1");
        me.put("daraje", "5");
        bee.put("daraje", "5");
        Host.start();
        find("2000").findViewById(R.id.bshot).performClick();
        // Equal ranks, 5 and 5, are refused; dropping Bee to 4 lets the ban go ahead.
        assertEquals("مقام شما پایین است!", ShadowToast.getTextOfLatestToast());
        bee.put("daraje", "4");
        _10_find find = find("2000");
        find.findViewById(R.id.bshot).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((Spinner) ask.findViewById(R.id.dspinner)).setSelection(1);
        // Idling lets the spinner's selection handler run before the ban is sent.
        shadowOf(Looper.getMainLooper()).idle();
        ask.findViewById(R.id.dshot).performClick();
        Host.await(() -> "شوت شد".equals(ShadowToast.getTextOfLatestToast()));

        _10_find again = find("2000");
        // The ban's reason now shows on Bee's profile, and releasing clears it again.
        assertTrue(((TextView) again.findViewById(R.id.tvelat)).getText().toString().contains("انتخاب اسم زشت"));
        again.findViewById(R.id.bunshot).performClick();
        Host.await(() -> "آزاد شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) find("2000").findViewById(R.id.tvelat)).getText().toString());
    }

    @Test
    public void findLetsTheAdminBlockAndChangeACode() throws Exception {
        StandIn.admin = Host.DEVICE_ID;
        Host.start();
        _10_find find = find("2000");
        find.findViewById(R.id.bmas).performClick();
        // bmas sets masdood on the server, and bmas2 removes the key.
        Host.await(() -> "مسدود شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", bee.get("masdood"));
        find.findViewById(R.id.bmas2).performClick();
        Host.await(() -> "آزاد شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, bee.get("masdood"));

        ((EditText) find.findViewById(R.id.etid1)).setText("2000");
        ((EditText) find.findViewById(R.id.etid2)).setText(me.get("code"));
        find.findViewById(R.id.bid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
        // Moving 2000 to a code already held, this device's, is refused; 2500 is free.
        Host.await(() -> "این کد مال کسی دیگر است".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find.findViewById(R.id.etid2)).setText("2500");
        find.findViewById(R.id.bid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b1).performClick();
        Host.await(() -> "کد کاربری تغییر یافت".equals(ShadowToast.getTextOfLatestToast()));
        // Bee is then found under the new code.
        assertEquals("Bee", ((TextView) find("2500").findViewById(R.id.tvname)).getText().toString());
    }

    @Test
    public void findBansForAReasonTheAdminTypesWithTheTimeOfTheBan() throws Exception {
        StandIn.admin = Host.DEVICE_ID;
        me.put("shot", "shot_m1");
        me.put("daraje", "5");
        Host.start();
        _10_find find = find("2000");
        find.findViewById(R.id.bshot).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((Spinner) ask.findViewById(R.id.dspinner)).setSelection(3);
        // Choice 3 lets the admin type the reason into detelat.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ask.findViewById(R.id.detelat)).setText("spam");
        // The time is taken just before the ban, and the stored reason ends with it in HH:mm.
        String time = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
        ask.findViewById(R.id.dshot).performClick();
        Host.await(() -> "شوت شد".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) find("2000").findViewById(R.id.tvelat)).getText().toString().endsWith("ساعت : " + time));
    }

    @Test
    public void screensOpenedBeforeAnyStartLeaveTheStartItsDatabase() throws Exception {
        // Three screens run with no database at all; the start afterwards must still create the
        // database file.
        RuntimeEnvironment.getApplication().deleteDatabase(new Globals().dbname);
        Robolectric.buildActivity(_05_khandan3.class).setup();
        Robolectric.buildActivity(_06_mahrom.class).setup();
        Robolectric.buildActivity(_10_find.class).setup();
        Host.start();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(new Globals().dbname).isFile());
    }

    private static _10_find find(String code) throws InterruptedException {
        _10_find find = Robolectric.buildActivity(_10_find.class).setup().get();
        ((EditText) find.findViewById(R.id.et)).setText(code);
        find.findViewById(R.id.bfind).performClick();
        // The profile layout l becomes visible only once the search reply is shown.
        Host.await(() -> find.findViewById(R.id.l).getVisibility() == View.VISIBLE);
        return find;
    }

    /** {@code by} bans {@code whom} as _10_find does. */
    private JSONObject shoot(Map<String, String> by, Map<String, String> whom) throws Exception {
        // dates1 to dates3 name the banned user, dates5 and dates7 the banner, dates6 the name a
        // repeat ban reports, and bat goes with the banner.
        return post("07_chat_shot.php", "dates1", whom.get("psn"), "dates2", whom.get("name"), "dates3", whom.get("code"),
                "dates4", "0", "dates5", by.get("psn"), "dates6", "Me", "dates7", by.get("code"), "dates8", "5",
                "dates9", "1405/09/24", "dates10", "x", "dates11", "12:00", "dates12", "", "bat", by.get("bat"));
    }

    private static JSONObject post(String file, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form holds name, value pairs, joined with & and with each value URL-encoded; an odd
        // length would index past the end.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // Goes to the StandIn server under the app's endpoint path, and setDoOutput makes the
        // request a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://localhost/821/" + file).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply body is read as UTF-8 and must be one JSON object.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private _04_pm pm(Map<String, String> to) {
        // key_name is the partner's psn and name, this device's code from the settings table, and
        // the partner's code.
        return start(_04_pm.class, new String[]{to.get("psn"), to.get("name"), SettingsTest.cell(2, 3), to.get("code")});
    }

    private static <T extends Activity> T start(Class<T> screen, String[] key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("key_name", key);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void send(_04_pm pm, String text) {
        ((EditText) pm.findViewById(R.id.et1)).setText(text);
        pm.findViewById(R.id.bkhndn).performClick();
    }

    private static void sendAndWait(_04_pm pm, String text) throws InterruptedException {
        send(pm, text);
        // Waits for exactly one row with this text, so a text must not be reused within a test.
        Host.await(() -> count("SELECT * FROM TABLE_PM WHERE s2=?", text) == 1);
    }

    static void sql(String sql, Object... args) {
        // Opens the app's database through StartTest.open and closes it after the single
        // statement.
        try (SQLiteDatabase db = StartTest.open()) {
            db.execSQL(sql, args);
        }
    }

    static int count(String sql, String... args) {
        // Both the database and the cursor close on return, and only the row count is kept.
        try (SQLiteDatabase db = StartTest.open(); Cursor rows = db.rawQuery(sql, args)) {
            return rows.getCount();
        }
    }
}
