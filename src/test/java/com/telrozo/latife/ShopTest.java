/*
 * Exercises the shop activity poolaki, the token tool poolaki_token, the get_server_start sync
 * service and the gardoone wheels against StandIn's server and Payment. setUp launches the start
 * screen and waits until it stores a user id in the PREF_NAME preferences. It then keeps that
 * user's StandIn map, so tests can seed fields and see purchases land there. Each Buy click
 * succeeds only if Payment.approveNextPurchase was called just before it. Replies arrive off the
 * main thread, so checks poll through Host.await, and awaitWithClock also advances the main looper
 * for delayed posts.
 */
package com.telrozo.latife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrozo.latife.poolaki.poolaki;
import com.telrozo.latife.poolaki.poolaki_token;

import ir.cafebazaar.poolakey.Payment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The shop, the token tool, the purchase sync service and the lucky wheels, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The live server entry for the id the start screen saved. Tests write fields such as daraje
     * into it and read ticket counts back.
     */
    private Map<String, String> user;
    /**
     * Kept so tests can read the start screen's sync views and take the service intent it queued.
     */
    private _01_start home;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Registers media info for every data source, 300 ms long with no preparation delay, so
        // the app's players can load whatever they are given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        home = Robolectric.buildActivity(_01_start.class).setup().get();
        // The id is stored asynchronously. Without this wait, users.get would be asked for a null
        // key.
        Host.await(() -> prefs().getString("KEY_USER_ID", null) != null);
        user = StandIn.users.get(prefs().getString("KEY_USER_ID", null));
    }

    @Test
    public void shopListsTheProductsAndTheUsersState() throws Exception {
        // Seeded before the shop opens so its rank field shows 12.
        user.put("daraje", "12");
        poolaki shop = openShop();
        RecyclerView list = shop.findViewById(R.id.recyclerViewProducts);
        // The tests use these four positions: 0 opens the music player, 1 buys tickets_B, 2 buys
        // tickets_M, and 3 is the permanent 7.Daemi_B.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("1.Roozane2", text(row(list, 0), R.id.unicName));
        assertEquals("1 هزار تومان", text(row(list, 0), R.id.txtProductPrice));
        assertEquals("7.Daemi_B", text(row(list, 3), R.id.unicName));
        // The rank arrives from the server after the list is shown, so it is polled.
        Host.await(() -> "12".equals(text(shop.getWindow().getDecorView(), R.id.magham)));
        assertEquals("اشتراک ندارید", text(shop.getWindow().getDecorView(), R.id.eshterak));
        assertEquals("---", text(shop.getWindow().getDecorView(), R.id.txtPurchases));
    }

    @Test
    public void theStandInRefusesAPurchase() throws Exception {
        poolaki shop = openShop();
        row(shop.findViewById(R.id.recyclerViewProducts), 2).findViewById(R.id.btnBuy).performClick();
        // Runs the refusal's posted work so its toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("⚠️ خرید لغو شد.", ShadowToast.getTextOfLatestToast());
        // A refused purchase starts no screen and credits no ticket.
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertNull(user.get("tickets_M"));
    }

    @Test
    public void anApprovedTicketPurchaseOpensTheWheelAndReachesTheServer() throws Exception {
        poolaki shop = openShop();
        // The token is what the server uses to tell purchases apart.
        Payment.approveNextPurchase(shop, "token-1");
        row(shop.findViewById(R.id.recyclerViewProducts), 2).findViewById(R.id.btnBuy).performClick();
        // Waits until the server has credited one ticket; only then is the wheel screen expected.
        Host.await(() -> "1".equals(user.get("tickets_M")));
        assertEquals(gardoone_m1.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // The same token again is a duplicate: the server takes it once.
        Payment.approveNextPurchase(shop, "token-1");
        // The same token-1 is bought again. The server answers duplicate, and the count stays at
        // 1, as checked below.
        row(shop.findViewById(R.id.recyclerViewProducts), 2).findViewById(R.id.btnBuy).performClick();
        Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("duplicate"));
        assertEquals("1", user.get("tickets_M"));
    }

    @Test
    public void eachKindOfPurchaseOpensItsScreen() throws Exception {
        poolaki shop = openShop();
        RecyclerView list = shop.findViewById(R.id.recyclerViewProducts);
        Payment.approveNextPurchase(shop, "token-a");
        row(list, 1).findViewById(R.id.btnBuy).performClick();
        Host.await(() -> "1".equals(user.get("tickets_B")));
        Intent wheel = shadowOf(shop).getNextStartedActivity();
        assertEquals(gardoone_b1.class.getName(), wheel.getComponent().getClassName());
        // Built from the started intent so the wheel receives whatever extras the shop put in it.
        gardoone_b1 b1 = Robolectric.buildActivity(gardoone_b1.class, wheel).setup().get();
        Host.await(() -> String.valueOf(b1.infoText.getText()).contains("تعداد بلیت های شما : 1"));

        Payment.approveNextPurchase(shop, "token-s");
        row(list, 0).findViewById(R.id.btnBuy).performClick();
        // peek leaves the intent queued for the getNextStartedActivity on the next line.
        Host.await(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent music = shadowOf(shop).getNextStartedActivity();
        assertEquals(ahang.class.getName(), music.getComponent().getClassName());
        ahang player = Robolectric.buildActivity(ahang.class, music).setup().get();
        // The player can only be playing because setUp gave every source media info.
        assertTrue(player.player.isPlaying());

        Payment.approveNextPurchase(shop, "token-p");
        row(list, 3).findViewById(R.id.btnBuy).performClick();
        // A permanent product is credited under its own name as the key, and the shop then returns
        // to the start screen.
        Host.await(() -> "1".equals(user.get("7.Daemi_B")));
        assertEquals(_01_start.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        poolaki again = openShop();
        // A reopened shop lists the product under purchases once the server reply arrives.
        Host.await(() -> "7.Daemi_B".equals(text(again.getWindow().getDecorView(), R.id.txtPurchases)));
    }

    @Test
    public void tokenToolMakesADiscountTokenToCopy() throws Exception {
        poolaki_token tool = Robolectric.buildActivity(poolaki_token.class).setup().get();
        RecyclerView list = tool.findViewById(R.id.recyclerViewProducts);
        // The token tool loads its 11 products asynchronously.
        Host.await(() -> list.getAdapter().getItemCount() == 11);
        ((EditText) tool.findViewById(R.id.editTextPrice)).setText("50000");
        ((EditText) tool.findViewById(R.id.editTextExp)).setText("0");
        row(list, 4).findViewById(R.id.btnBuy).performClick();
        // An expiry of 0 is rejected with a toast, and no token is made.
        assertEquals("مقدار مبلغ یا زمان انقضا معتبر نیست!", ShadowToast.getTextOfLatestToast());

        ((EditText) tool.findViewById(R.id.editTextExp)).setText("7");
        row(list, 4).findViewById(R.id.btnBuy).performClick();
        EditText token = tool.findViewById(R.id.token_text);
        // With expiry 7 the token is filled in asynchronously.
        Host.await(() -> token.getText().length() > 0);
        tool.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) tool.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the token text into item 0 of the clipboard's primary clip.
        assertEquals(token.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void startRunsTheSyncServiceAndShowsItsData() throws Exception {
        // Rank 5 and colour 3 appear both in the sync_data text and, for the rank, in the magham
        // preference.
        user.put("daraje", "5");
        user.put("color", "3");
        ServiceController<get_server_start> sync = startedSync();
        // The service stops itself when a run ends, so this marks when the views are final.
        Host.await(() -> shadowOf(sync.get()).isStoppedBySelf());
        assertEquals("مقام: 5   استیکر: 0   رنگ: 3\nاشتراک: اشتراک ندارید\nخریدها: ", text(home.getWindow().getDecorView(), R.id.sync_data));
        assertEquals("اطلاعات بازار با موفقیت ذخیره شد", text(home.getWindow().getDecorView(), R.id.sync_status));
        assertEquals("5", prefs().getString("magham", null));
        assertEquals(View.GONE, home.findViewById(R.id.sync_retry).getVisibility());
    }

    @Test
    public void syncForAUserTheServerDoesNotKnowShowsZeros() throws Exception {
        user.put("daraje", "5");
        // Points the service at id 9999, which the user map has no entry for. The rank then falls
        // back to 0 in both the preference and the text.
        prefs().edit().putString("KEY_USER_ID", "9999").commit();
        ServiceController<get_server_start> sync = startedSync();
        Host.await(() -> shadowOf(sync.get()).isStoppedBySelf());
        assertEquals("0", prefs().getString("magham", null));
        assertTrue(text(home.getWindow().getDecorView(), R.id.sync_data).startsWith("مقام: 0 "));
    }

    @Test
    public void syncOffersRetryWhenTheServerFailsAndRetryStartsItAgain() throws Exception {
        // Once retry is shown, clicking it queues another start of the same service.
        syncFailing("get_purchase_data.php");
        home.findViewById(R.id.sync_retry).performClick();
        assertEquals(get_server_start.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aFailedKeyFetchIsRetriedThenEndsWithTheRetryButton() throws Exception {
        // The key fetch is asked three times in all, the first try plus two retries, before the
        // retry button appears.
        assertEquals(3, syncFailing("get_api_key.php"));
    }

    @Test
    public void soldProductsReachTheSyncServicesBroadcast() throws Exception {
        poolaki shop = openShop();
        RecyclerView list = shop.findViewById(R.id.recyclerViewProducts);
        Payment.approveNextPurchase(shop, "token-s");
        row(list, 0).findViewById(R.id.btnBuy).performClick();
        Payment.approveNextPurchase(shop, "token-p");
        row(list, 3).findViewById(R.id.btnBuy).performClick();
        Host.await(() -> "1".equals(user.get("7.Daemi_B")));
        ServiceController<get_server_start> sync = startedSync();
        Host.await(() -> shadowOf(sync.get()).isStoppedBySelf());
        // Both the subscription bought at position 0 and the permanent product show up in the
        // service's output.
        assertTrue(text(home.getWindow().getDecorView(), R.id.sync_data).endsWith("\nاشتراک: روزانه\nخریدها: 7.Daemi_B"));
    }

    /** Runs the sync service with {@code file} failing on the server until it ends; how often it was asked. */
    private int syncFailing(String file) throws Exception {
        // endpoints is a private static map on StandIn, so it is read by reflection with a null
        // instance.
        Field field = StandIn.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, StandIn.Endpoint> endpoints = (Map<String, StandIn.Endpoint>) field.get(null);
        AtomicInteger asked = new AtomicInteger();
        // put returns the previous handler. It is restored in finally, so later tests get the
        // working endpoint even if an assertion here fails.
        StandIn.Endpoint real = endpoints.put(file, params -> {
            // Counts every request to file before failing it.
            asked.incrementAndGet();
            throw new IllegalStateException("down");
        });
        try {
            ServiceController<get_server_start> sync = startedSync();
            // The failure path waits with delayed posts, so the plain Host.await would never see
            // the button.
            awaitWithClock(() -> home.findViewById(R.id.sync_retry).getVisibility() == View.VISIBLE);
            // The service also stops itself when it gives up.
            assertTrue(shadowOf(sync.get()).isStoppedBySelf());
        } finally {
            endpoints.put(file, real);
        }
        return asked.get();
    }


    @Test
    public void wheelWithoutATicketOffersTheShop() throws Exception {
        // No tickets are seeded, so the wheel shows a count of 0.
        gardoone_m1 wheel = Robolectric.buildActivity(gardoone_m1.class).setup().get();
        TextView result = wheel.findViewById(R.id.tv7);
        Host.await(() -> result.getText().toString().startsWith("تعداد بلیت های شما : 0"));
        wheel.findViewById(R.id.spin_button).performClick();
        // Spinning with no ticket shows a dialog, and its b1 button sends the user to the shop.
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.b1).performClick();
        assertEquals(poolaki.class.getName(), shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSpinSpendsATicketAndCreditsThePrizeTheWheelShows() throws Exception {
        // One ticket lets a single spin go through; afterwards the server shows 0.
        user.put("tickets_M", "1");
        gardoone_m1 wheel = Robolectric.buildActivity(gardoone_m1.class).setup().get();
        TextView result = wheel.findViewById(R.id.tv7);
        Host.await(() -> result.getText().toString().startsWith("تعداد بلیت های شما : 1"));
        wheel.findViewById(R.id.spin_button).performClick();
        Host.await(() -> result.getText().toString().startsWith("تبریک"));
        assertEquals("0", user.get("tickets_M"));
        // The prize shown is the user's daraje after the server credited the spin.
        assertEquals("تبریک!!!\nشما برنده " + user.get("daraje") + " مقام شدید!", result.getText().toString());
        // The prize is the rank that the users list shows.
        _09_karbaran users = Robolectric.buildActivity(_09_karbaran.class).setup().get();
        Host.await(() -> users.getListAdapter() != null);
        // Position 0 is read as this user's row, where the rank column repeats daraje.
        View mine = users.getListAdapter().getView(0, null, users.getListView());
        assertEquals("مقام " + user.get("daraje") + " (" + user.get("daraje") + ")", text(mine, R.id.tvdrj));
    }

    /**
     * Products come in asynchronously. Until the list is visible and filled, row would find no
     * holders.
     */
    private poolaki openShop() throws InterruptedException {
        poolaki shop = Robolectric.buildActivity(poolaki.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerViewProducts);
        Host.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        return shop;
    }

    /** The service as the start screen started it, once the user's code came. */
    private ServiceController<get_server_start> startedSync() {
        // Takes the start screen's queued service intent, so a later getNextStartedService sees
        // only newer starts.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(get_server_start.class.getName(), started.getComponent().getClassName());
        // create and then startCommand with flags 0 and start id 1 run onStartCommand once.
        return Robolectric.buildService(get_server_start.class, started).create().startCommand(0, 1);
    }

    /** Host.await that also lets the main thread's clock run, for replies posted with a delay. */
    private static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        Host.await(() -> {
            // Each poll moves the main looper's clock 500 ms, so delayed messages get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates holders only after measure and layout. A 1000 by 4000 size lays
        // out the positions used here, since findViewHolderForAdapterPosition returns null for
        // rows it has not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static android.content.SharedPreferences prefs() {
        // The preferences file that holds KEY_USER_ID and magham, read from the test application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
    }
}
