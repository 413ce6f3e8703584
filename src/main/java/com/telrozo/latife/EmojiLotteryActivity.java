/*
 * Lets a user spend wallet balance on a randomly chosen emoji sold by a server. onCreate reads
 * credentials and the server address from an encrypted SQLCipher database, builds two endpoint
 * URLs, then fetches the balance with a Volley POST; the balance kept in userWallet decides
 * whether the buy button is enabled. A purchase runs confirm dialog, a 1.5 second delay, then a
 * purchase POST whose JSON reply leads to a win dialog, an error dialog or a toast, and closing
 * the win dialog fetches the balance again. initializeDatabase must set sha7, psn and the URLs
 * before either request is built.
 */
package com.telrozo.latife;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiLotteryActivity extends AppCompatActivity {

    private TextView tvWallet;
    private ProgressBar progressBar;
    private Button btnBuyEmoji;
    private ImageView ivEmojiPreview;

    // Database & URLs
    private File myFile;
    /**
     * Opened only inside initializeDatabase and closed there once the credentials and server
     * address have been read, so no other method uses it.
     */
    private SQLiteDatabase mydb;
    /**
     * sha7 and psn are sent as the "sha" and "bat" form fields of both requests; adres is the
     * server base address that prefixes both URLs.
     */
    private String sha7, psn, adres = "";
    private RequestQueue request;
    private String walletUrl;
    private String emojiPurchaseUrl;

    // User data
    private double userWallet = 0;
    /**
     * Compared against userWallet in updateButtonState and confirmPurchase, in the same unit as
     * the wallet value the server returns; a wallet of 1 blocks buying, a wallet of 2 allows it.
     */
    private final int EMOJI_PRICE = 2; // 2 Toman

    // Animation
    private Animation fadeAnimation;

    /**
     * Setup order matters: views must exist before fonts and animations touch them, and the
     * request queue and URLs must exist before loadWallet sends its request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_emoji_lottery);
        if (this.getSupportActionBar() != null) this.getSupportActionBar().hide();

        initializeViews();
        setupFonts();
        setupAnimations();
        initializeRequestQueue();
        // On failure the activity is already finishing, so returning here skips the wallet request
        // and leaves the button without a click listener.
        if (!initializeDatabase()) {
            return;
        }
        loadWallet();
        setupClickListeners();

        // شروع انیمیشن
        ivEmojiPreview.startAnimation(fadeAnimation);
    }

    private void initializeViews() {
        tvWallet = findViewById(R.id.tv_wallet);
        progressBar = findViewById(R.id.progressBar);
        btnBuyEmoji = findViewById(R.id.btn_buy_emoji);
        ivEmojiPreview = findViewById(R.id.iv_emoji_preview);
    }

    private void setupFonts() {
        Typeface fontUi = Typeface.createFromAsset(getAssets(), "Fonts/f1.ttf");
        tvWallet.setTypeface(fontUi);
        btnBuyEmoji.setTypeface(fontUi);
    }

    /**
     * Pulses the preview between 30% and full opacity: one second fading in, one second fading
     * back, repeated until clearAnimation is called in startPurchaseProcess.
     */
    private void setupAnimations() {
        fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initializeRequestQueue() {
        request = Volley.newRequestQueue(this);
    }

    // Returns false when the user data could not be loaded and the activity is finishing
    private boolean initializeDatabase() {
        try {
            // SQLCipher's native libraries have to be loaded before any database can be opened.
            SQLiteDatabase.loadLibs(this);
            _00_Globals globals = new _00_Globals();
            myFile = getDatabasePath(globals.dbname);
            // Creates the databases directory if it is missing so openOrCreateDatabase can create
            // the file on first run.
            myFile.getParentFile().mkdirs();
            mydb = SQLiteDatabase.openOrCreateDatabase(myFile, Globals.dbKey(this), null);

            String qry = "SELECT * FROM TABLE_ATAN";
            Cursor c = mydb.rawQuery(qry, null);
            // The data sits at fixed row positions; if the table has fewer rows the move fails,
            // the following getString throws, and the catch below shows a toast and finishes the
            // activity.
            c.moveToPosition(5);
            // String.valueOf turns a null column into the text "null" rather than leaving the
            // field null.
            sha7 = String.valueOf(c.getString(3));
            psn = String.valueOf(c.getString(4));

            c.moveToPosition(7);
            adres = c.getString(1);

            // Both endpoints share this base, formed from the stored address plus the path held in
            // globals.Faz_Bandi.
            String serverPath = adres + globals.Faz_Bandi;
            walletUrl = serverPath + "/Get_KifPool.php";
            emojiPurchaseUrl = serverPath + "/Purchase_Random_Emoji.php";

            // Debug log
            Log.d("URLS", "Wallet URL: " + walletUrl);
            Log.d("URLS", "Purchase URL: " + emojiPurchaseUrl);

            mydb.close();
            return true;
        } catch (Exception e) {
            Toast.makeText(this, "خطا در بارگذاری اطلاعات کاربر: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return false;
        }
    }

    /**
     * Posts the credentials to the wallet endpoint and, on a reply with error false, stores
     * user.kif in userWallet, shows it with thousands separators and refreshes the button; it is
     * called from onCreate and again after the win dialog closes.
     */
    private void loadWallet() {
        StringRequest strReq = new StringRequest(Request.Method.POST, walletUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("WALLET_RESPONSE", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");

                            if (!error) {
                                JSONObject user = jObj.getJSONObject("user");
                                // kif arrives as a string and must be a whole number; a value such
                                // as "12.5" makes parseLong throw, which the general catch only
                                // logs, leaving the wallet text and button unchanged.
                                long kif = Long.parseLong(user.getString("kif"));

                                // فرمت کردن عدد با جداکننده
                                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                                symbols.setGroupingSeparator(',');
                                // US symbols with a comma separator keep the grouping fixed
                                // regardless of device locale, so 1234567 is shown as 1,234,567.
                                DecimalFormat decimalFormat = new DecimalFormat("#,###", symbols);
                                String formattedKif = decimalFormat.format(kif);

                                userWallet = kif;
                                tvWallet.setText("موجودی: " + formattedKif + " تومان");
                                // The button is refreshed only after userWallet is set, because
                                // updateButtonState reads that field.
                                updateButtonState();
                            } else {
                                String errorMsg = jObj.getString("error_msg");
                                Log.e("WALLET_ERROR", errorMsg);
                                Toast.makeText(EmojiLotteryActivity.this, "خطا در دریافت کیف پول: " + errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("WALLET_JSON", "JSON Parsing error: " + e.getMessage());
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.e("WALLET_GENERAL", "Error: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("WALLET_ERROR", "Volley Error: " + error.toString());

                        // بررسی نوع خطا
                        if (error.networkResponse != null) {
                            Log.e("WALLET_ERROR", "Status Code: " + error.networkResponse.statusCode);
                            Log.e("WALLET_ERROR", "Response Data: " + new String(error.networkResponse.data));
                        }

                        // نمایش پیام مناسب به کاربر
                        tvWallet.setText("خطا در دریافت کیف پول");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the key names are logged below, not the credential values.
                params.put("sha", sha7);
                params.put("bat", psn);
                params.put("PN", getPackageName());

                // Debug: چاپ پارامترهای ارسالی
                Log.d("WALLET_PARAMS", "params: sha, bat");
                return params;
            }
        };
        request.add(strReq);
    }

    private void updateButtonState() {
        // Disables and greys the button when the balance is under the price and otherwise enables
        // it in purple; it also rewrites the button label, which restores the normal text after a
        // purchase.
        if (userWallet < EMOJI_PRICE) {
            btnBuyEmoji.setEnabled(false);
            btnBuyEmoji.setBackgroundColor(Color.parseColor("#9E9E9E")); // خاکستری
            btnBuyEmoji.setText("موجودی کافی نیست (۲ تومان)");
        } else {
            btnBuyEmoji.setEnabled(true);
            btnBuyEmoji.setBackgroundColor(Color.parseColor("#9C27B0")); // بنفش
            btnBuyEmoji.setText("خرید شکلک شانسی (۲ تومان)");
        }
    }

    private void setupClickListeners() {
        btnBuyEmoji.setOnClickListener(v -> confirmPurchase());
    }

    private void confirmPurchase() {
        // Checked again here because the button keeps its layout state until the first wallet
        // reply arrives, while userWallet starts at 0; a click before then opens the shortage
        // dialog.
        if (userWallet < EMOJI_PRICE) {
            showInsufficientBalanceDialog();
            return;
        }

        // فرمت کردن قیمت برای نمایش
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        String formattedPrice = numberFormat.format(EMOJI_PRICE);
        // The cast drops any fraction, so a wallet of 3.7 is shown as 3.
        String formattedWallet = numberFormat.format((long)userWallet);

        new AlertDialog.Builder(this)
                .setTitle("خرید شکلک شانسی")
                .setMessage("آیا مطمئن هستید که می‌خواهید یک شکلک شانسی خریداری کنید؟\n\n" +
                        "قیمت: " + formattedPrice + " تومان\n" +
                        "موجودی شما: " + formattedWallet + " تومان")
                .setPositiveButton("بله، خرید کن", (dialog, which) -> startPurchaseProcess())
                .setNegativeButton("لغو", null)
                .show();
    }

    private void showInsufficientBalanceDialog() {
        // Price minus balance, truncated toward zero by the cast; with a wallet of 1 and price 2
        // the shortage shown is 1.
        long shortage = (long)(EMOJI_PRICE - userWallet);

        // فرمت کردن اعداد برای نمایش
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        String formattedShortage = numberFormat.format(shortage);
        String formattedPrice = numberFormat.format(EMOJI_PRICE);
        String formattedWallet = numberFormat.format((long)userWallet);

        new AlertDialog.Builder(this)
                .setTitle("عدم موجودی کافی")
                .setMessage("موجودی کیف پول شما کافی نیست!\n\n" +
                        "قیمت: " + formattedPrice + " تومان\n" +
                        "موجودی شما: " + formattedWallet + " تومان\n" +
                        "کمبود: " + formattedShortage + " تومان")
                .setPositiveButton("باشه", null)
                .show();
    }

    /**
     * Puts the UI into a busy state and posts the purchase request 1.5 seconds later on a Handler
     * bound to the main thread's looper, so purchaseRandomEmoji runs on the UI thread.
     */
    private void startPurchaseProcess() {
        progressBar.setVisibility(View.VISIBLE);
        btnBuyEmoji.setEnabled(false);
        btnBuyEmoji.setText("در حال خرید...");

        // توقف انیمیشن در حین خرید
        ivEmojiPreview.clearAnimation();

        // تأخیر ۱.۵ ثانیه‌ای پیش از ارسال درخواست خرید
        new Handler().postDelayed(() -> {
            purchaseRandomEmoji();
        }, 1500);
    }

    /**
     * Sends the same three form fields as loadWallet to the purchase endpoint; Volley delivers
     * both listeners on the main thread, so they update views directly.
     */
    private void purchaseRandomEmoji() {
        Log.d("PURCHASE", "Starting purchase... URL: " + emojiPurchaseUrl);

        StringRequest purchaseRequest = new StringRequest(Request.Method.POST, emojiPurchaseUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("PURCHASE_RESPONSE", "Raw Response: " + response);
                        // Both reply paths hide the progress bar and re-enable the button first; a
                        // successful purchase may then disable it again through updateButtonState
                        // if the new balance is under the price.
                        progressBar.setVisibility(View.GONE);
                        btnBuyEmoji.setEnabled(true);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            // toString(2) pretty-prints the parsed reply with two-space
                            // indentation, for the log only.
                            Log.d("PURCHASE_RESPONSE", "Parsed JSON: " + jObj.toString(2));

                            boolean error = jObj.getBoolean("error");

                            if (!error) {
                                handleSuccessfulPurchase(jObj);
                            } else {
                                String errorMsg = jObj.getString("error_msg");
                                Log.e("PURCHASE_ERROR", "Server error: " + errorMsg);
                                handlePurchaseError(errorMsg, jObj);
                            }
                        } catch (JSONException e) {
                            Log.e("PURCHASE_JSON", "JSON Parsing error: " + e.getMessage());
                            e.printStackTrace();

                            // نمایش پیام خطا با جزئیات بیشتر
                            Toast.makeText(EmojiLotteryActivity.this,
                                    "خطا در پردازش پاسخ سرور: " + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                            // The parse error text is also copied to the clipboard so it can be
                            // pasted elsewhere.
                            ClipboardManager clipboardManager = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText("خطا در پردازش پاسخ سرور: " + e.getMessage());

                            // Restores the button label and restarts the preview animation that
                            // startPurchaseProcess stopped.
                            resetUI();
                        } catch (Exception e) {
                            Log.e("PURCHASE_GENERAL", "Error: " + e.getMessage());
                            Toast.makeText(EmojiLotteryActivity.this, "خطای ناشناخته: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            resetUI();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        btnBuyEmoji.setEnabled(true);

                        Log.e("PURCHASE_VOLLEY", "Volley error: " + error.toString());

                        // Only an HTTP error carries networkResponse; timeouts and connection
                        // failures fall through to the generic message in the else branch.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            String errorResponse = new String(error.networkResponse.data);

                            Log.e("PURCHASE_VOLLEY", "Server error response: " + errorResponse);
                            Log.e("PURCHASE_VOLLEY", "Status code: " + error.networkResponse.statusCode);

                            Toast.makeText(EmojiLotteryActivity.this,
                                    "خطای سرور (کد " + error.networkResponse.statusCode + "): " + errorResponse,
                                    Toast.LENGTH_LONG).show();

                            ClipboardManager clipboardManager = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText("خطای سرور (کد " + error.networkResponse.statusCode + "): " + errorResponse);

                        } else {
                            Toast.makeText(EmojiLotteryActivity.this, "خطا در ارتباط با سرور: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every failure, whatever the error type, so the label and
                        // animation always come back.
                        resetUI();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Same fields as the wallet request: the stored sha7 and psn plus this app's
                // package name.
                Map<String, String> params = new HashMap<>();
                params.put("sha", sha7);
                params.put("bat", psn);
                params.put("PN", getPackageName());

                Log.d("PURCHASE_PARAMS", "params: sha, bat, PN: " + getPackageName());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Declares the form encoding Volley uses for the getParams map in the POST body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                return headers;
            }
        };

        // Each attempt waits up to 10 seconds, with Volley's default number of retries; the
        // multiplier 1.0 keeps the timeout at 10 seconds on a retry instead of growing it.
        purchaseRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        request.add(purchaseRequest);
    }

    /**
     * Requires new_wallet and a won_emoji object with emoji_name and emoji_url; any missing key
     * throws JSONException, which the caller turns into a toast, a clipboard copy and resetUI.
     */
    private void handleSuccessfulPurchase(JSONObject jObj) throws JSONException {
        // بروزرسانی موجودی کیف پول با فرمت
        userWallet = jObj.getDouble("new_wallet");
        // The wallet is set before the dialog and button update so both see the post-purchase
        // balance.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        String formattedWallet = numberFormat.format((long)userWallet);
        tvWallet.setText("موجودی: " + formattedWallet + " تومان");

        // دریافت اطلاعات شکلک برنده شده
        JSONObject wonEmoji = jObj.getJSONObject("won_emoji");
        String emojiName = wonEmoji.getString("emoji_name");
        String emojiUrl = wonEmoji.getString("emoji_url");

        Log.d("PURCHASE_SUCCESS", "Won emoji: " + emojiName + ", URL: " + emojiUrl);

        // نمایش دیالوگ برنده شدن
        showWinDialog(emojiName, emojiUrl);

        // بروزرسانی وضعیت دکمه
        updateButtonState();
    }

    /**
     * current_wallet is optional in an error reply; when present it replaces userWallet and
     * refreshes the button and label, and when it is not numeric the exception is only printed and
     * the error dialog is still shown.
     */
    private void handlePurchaseError(String errorMsg, JSONObject jObj) {
        try {
            if (jObj.has("current_wallet")) {
                userWallet = jObj.getDouble("current_wallet");
                updateButtonState();

                // فرمت کردن موجودی
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                String formattedWallet = numberFormat.format((long)userWallet);
                tvWallet.setText("موجودی: " + formattedWallet + " تومان");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server's error_msg is shown as given.
        new AlertDialog.Builder(this)
                .setTitle("خطا در خرید")
                .setMessage("خطا: " + errorMsg)
                .setPositiveButton("باشه", null)
                .show();
    }

    /**
     * Builds the dialog content in code: a title, the emoji image, its name and a success message
     * stacked vertically.
     */
    private void showWinDialog(String emojiName, String emojiUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // ایجاد کانتینر برای دیالوگ
        LinearLayout dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setPadding(40, 40, 40, 20);
        dialogLayout.setGravity(4);

        // TextView برای عنوان
        TextView tvTitle = new TextView(this);
        tvTitle.setText("تبریک!");
        tvTitle.setTextColor(Color.parseColor("#4CAF50"));
        tvTitle.setTextSize(24);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Fonts/f1.ttf"));
        tvTitle.setGravity(4);
        tvTitle.setPadding(0, 0, 0, 20);

        // ImageView برای نمایش شکلک
        ImageView ivWonEmoji = new ImageView(this);
        // These sizes, like the paddings above, are raw pixels, so the image's physical size
        // varies with screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
        params.setMargins(0, 0, 0, 20);
        params.gravity = 4;
        ivWonEmoji.setLayoutParams(params);
        // Glide loads the image from emojiUrl asynchronously and shows the same gallery icon both
        // while loading and if loading fails.
        ivWonEmoji.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Load emoji image with Glide
        Glide.with(this)
                .load(emojiUrl)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_gallery)
                .into(ivWonEmoji);

        // TextView برای نام شکلک
        TextView tvEmojiName = new TextView(this);
        tvEmojiName.setText(emojiName);
        tvEmojiName.setTextColor(Color.BLACK);
        tvEmojiName.setTextSize(18);
        tvEmojiName.setTypeface(Typeface.createFromAsset(getAssets(), "Fonts/f1.ttf"));
        tvEmojiName.setGravity(4);
        tvEmojiName.setPadding(0, 0, 0, 10);

        // TextView برای پیام موفقیت
        TextView tvMessage = new TextView(this);
        tvMessage.setText("شما با موفقیت یک شکلک جدید دریافت کردید!\nاین شکلک به کلکسیون شما اضافه شد.");
        tvMessage.setTextColor(Color.DKGRAY);
        tvMessage.setTextSize(14);
        tvMessage.setTypeface(Typeface.createFromAsset(getAssets(), "Fonts/h3.ttf"));
        tvMessage.setGravity(4);
        tvMessage.setPadding(0, 20, 0, 30);

        // اضافه کردن ویوها به لایه دیالوگ
        dialogLayout.addView(tvTitle);
        dialogLayout.addView(ivWonEmoji);
        dialogLayout.addView(tvEmojiName);
        dialogLayout.addView(tvMessage);

        builder.setView(dialogLayout)
                .setPositiveButton("عالیه", (dialog, which) -> {
                    // بروزرسانی کیف پول پس از بستن دیالوگ
                    loadWallet();
                })
                .setCancelable(false);

        // With the dialog non-cancelable, back presses and outside taps do not close it; the
        // positive button is the only way out, and it calls loadWallet to fetch the balance from
        // the server again.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Used on the failure paths of purchaseRandomEmoji to undo the busy label and restart the
     * pulse stopped in startPurchaseProcess.
     */
    private void resetUI() {
        btnBuyEmoji.setText("خرید شکلک شانسی (۲ تومان)");
        ivEmojiPreview.startAnimation(fadeAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is checked for null before cancelAll, which removes only the requests carrying
        // the given tag.
        if (request != null) {
            request.cancelAll("emoji_purchase");
        }
    }
}
