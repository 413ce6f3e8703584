/*
 * Robolectric tests for screens reached from the start screen's home panel, run against the
 * StandIn server. Each test begins after the start has registered this device, and most screens
 * are opened by clicking their tagged home entry so they receive the intent the app itself builds.
 * Replies arrive on background threads, so checks wait with Host.await, while posted UI work is
 * run by idling the main looper. Coins.coins and Coins.emojis hold the server's wallets and emoji
 * lists keyed by user code, and tests set or read them directly.
 */
package com.telrozo.latife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Coins;
import standin.StandIn;

/** The coin chart, the ad buttons, the emoji lottery and the video page, opened from the home. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * The server code of this device's user, the key into Coins.coins and Coins.emojis.
     */
    private String code;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Robolectric.buildActivity(_01_start.class).setup();
        // The start writes KEY_USER_ID only once the server has answered, so waiting on it means
        // the StandIn user for this device exists before its code is read.
        Host.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).getString("KEY_USER_ID", null) != null);
        code = StandIn.userBy("psn", Host.DEVICE_ID).get("code");
    }

    @Test
    public void chartDrawsTheCoinValuesAndItsBannerGoesOnDestroy() {
        ActivityController<chart> screen = open(chart.class);
        LineChart lineChart = screen.get().findViewById(R.id.lineChart);
        LineDataSet values = lineChart.getData().getDataSets().get(0);
        assertEquals(6, values.entries.size());
        assertEquals(109f, values.entries.get(2).getY(), 0f);
        // Labels come from the axis formatter by x index: index 1 has a label while the last
        // index, 5, gets an empty string.
        assertEquals("1404/02/03", lineChart.getXAxis().valueFormatter.getFormattedValue(1));
        assertEquals("", lineChart.getXAxis().valueFormatter.getFormattedValue(5));

        ViewGroup banner = screen.get().findViewById(R.id.bannerContainer);
        // The banner is added only on the click, after the looper runs, and destroy must take it
        // out again, leaving zero children.
        screen.get().findViewById(R.id.btnShowBannerAd).performClick();
        idle();
        assertEquals(1, banner.getChildCount());
        screen.destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void adButtonsShowEachKindOfAd() {
        zzz ads = open(zzz.class).get();
        ads.findViewById(R.id.btnShowRewardedVideo).performClick();
        idle();
        assertEquals("جایزه2", ShadowToast.getTextOfLatestToast());
        ads.findViewById(R.id.btnShowRewardedVideoTapsell).performClick();
        idle();
        // The second button raises two toasts in a row, so the earlier one is checked with
        // showedToast and only the last with getTextOfLatestToast.
        assertTrue(ShadowToast.showedToast("جایزه قدیمی"));
        assertEquals("خارج شدی", ShadowToast.getTextOfLatestToast());

        // Both native loads start before a single idle, and then each container's first child is
        // checked.
        ads.findViewById(R.id.btnLoadNativeBanner).performClick();
        ads.findViewById(R.id.btnLoadNativeVideo).performClick();
        idle();
        assertEquals(ads.getString(R.string.ad_label), label(ads, R.id.nativeBannerContainer));
        assertEquals(ads.getString(R.string.ad_video_label), label(ads, R.id.nativeVideoContainer));
    }

    @Test
    public void lotteryShowsTheWalletAndBuysAnEmojiWithIt() throws Exception {
        // With 5 in the wallet, one purchase costing 2 leaves 3, which is what the later wait and
        // the server-side check expect.
        Coins.coins.put(code, 5L);
        EmojiLotteryActivity lottery = open(EmojiLotteryActivity.class).get();
        TextView wallet = lottery.findViewById(R.id.tv_wallet);
        Host.await(() -> wallet.getText().toString().contains("5"));
        assertEquals("موجودی: 5 تومان", wallet.getText().toString());

        buy(lottery);
        Host.await(() -> wallet.getText().toString().contains("3"));
        assertEquals(3L, (long) Coins.coins.get(code));
        assertEquals(1, Coins.emojis.get(code).size());
        AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(won.isShowing());
        // The won dialog's content view is a LinearLayout whose third child shows the name of the
        // emoji the server has just recorded.
        TextView name = (TextView) ((LinearLayout) shadowOf(won).getView()).getChildAt(2);
        assertEquals(Coins.emojis.get(code).get(0), name.getText().toString());
    }

    @Test
    public void lotteryRefusesAShortWalletOnBothSides() throws Exception {
        Coins.coins.put(code, 1L);
        EmojiLotteryActivity lottery = open(EmojiLotteryActivity.class).get();
        Button buy = lottery.findViewById(R.id.btn_buy_emoji);
        // With 1 in the wallet the screen disables the buy button itself, before any purchase can
        // reach the server.
        Host.await(() -> !buy.isEnabled());
        assertEquals("موجودی کافی نیست (۲ تومان)", buy.getText().toString());

        // The wallet is spent elsewhere after the screen read it: the server refuses.
        Coins.coins.put(code, 2L);
        lottery = open(EmojiLotteryActivity.class).get();
        Button again = lottery.findViewById(R.id.btn_buy_emoji);
        Host.await(() -> again.isEnabled());
        // The screen has already seen 2 and enabled the button, so lowering the server's wallet
        // now leaves the refusal to the server's own check.
        Coins.coins.put(code, 1L);
        buy(lottery);
        View progress = lottery.findViewById(R.id.progressBar);
        // The progress bar hiding marks the reply as handled; the wallet keeps its 1 and no emoji
        // list is created.
        Host.await(() -> progress.getVisibility() == View.GONE);
        assertEquals("خطا: موجودی کافی نیست", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1L, (long) Coins.coins.get(code));
        assertEquals(null, Coins.emojis.get(code));
    }

    @Test
    public void lotteryShowsTheServersRefusalOfAnUnknownUser() throws Exception {
        // With the user table empty the wallet request fails, and the screen shows the server's
        // error text in a toast.
        StandIn.users.clear();
        open(EmojiLotteryActivity.class);
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("خطا در دریافت کیف پول: کاربر یافت نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPageShowsThePageTheServerNames() throws Exception {
        WebView page = open(video_player.class).get().findViewById(R.id.wv1);
        // The wait ends only when the loaded data is no longer "33", so the check sees what the
        // screen loads after the server's reply.
        Host.await(() -> !"33".equals(shadowOf(page).getLastLoadDataWithBaseURL().data));
        assertEquals("<p>Latife</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void screensOpenedBeforeAnyStartLeaveTheDatabaseAFile() throws Exception {
        // The path comes from Globals().dbname, the same name the app uses for its database.
        File file = RuntimeEnvironment.getApplication().getDatabasePath(new Globals().dbname);
        for (Class<? extends Activity> screen : List.of(chart.class, gardoone_m1.class, video_player.class)) {
            SQLiteDatabase.deleteDatabase(file); // as on a fresh install
            Robolectric.buildActivity(screen).setup();
        }
        // After each of the three screens has run on a missing database, the start must still
        // leave a real database file at that path.
        Host.start();
        assertTrue(file.isFile());
    }

    @Test
    public void aWheelWhoseSoundsDidNotLoadStillShowsThePrize() throws Exception {
        // No media is known to the player here, so the wheel's sounds are not made.
        StandIn.userBy("psn", Host.DEVICE_ID).put("tickets_M", "1");
        gardoone_m1 wheel = Robolectric.buildActivity(gardoone_m1.class).setup().get();
        TextView result = wheel.findViewById(R.id.tv7);
        // One ticket on the server lets the spin go ahead; the ticket line appears once the check
        // reply has been shown.
        Host.await(() -> result.getText().toString().startsWith("تعداد بلیت های شما : 1"));
        wheel.findViewById(R.id.spin_button).performClick();
        // The spin must still reach the prize text even though no sound players were made.
        Host.await(() -> result.getText().toString().startsWith("تبریک"));
    }

    /** Clicks the home button of {@code screen} and builds what it starts. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // A new start screen is built on every call, and its home panel must hold a view tagged
        // with the screen's class name, or the click throws.
        _01_start start = Robolectric.buildActivity(_01_start.class).setup().get();
        start.findViewById(R.id.lhome).findViewWithTag(screen.getName()).performClick();
        // The intent the click started is passed on unchanged, so the screen sees the extras the
        // home panel adds.
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void buy(EmojiLotteryActivity lottery) throws Exception {
        lottery.findViewById(R.id.btn_buy_emoji).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the dialog's button, then the screen's wait before it buys
        // 1500 ms of looper time run the delayed purchase; the server's reply must still be
        // awaited by the caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static String label(Activity activity, int container) {
        // The ad view must be the container's first child and a TextView, or the cast fails.
        View ad = ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        assertNotNull(ad);
        return ((TextView) ad).getText().toString();
    }

    private static void idle() {
        // Runs only what is already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
