/*
 * Shows a store screen that combines purchase data from the app's own HTTPS server with products,
 * subscriptions and purchases from Cafe Bazaar through the Poolakey library. onCreate reads the
 * saved user id, loads server data, and asks the server for the billing public key. When that key
 * arrives, initPayment and connectToBazaar set up the Payment object and the connection, which
 * then fill the product list and status views. A tap on a product routes to one of three purchase
 * methods by product id. Each success reports the token to the server and reloads both data
 * sources. The purchasedItems map, subscribedItems set and paymentConnection are shared state read
 * and written by these callbacks.
 */
package com.telrozo.latife.poolaki

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrozo.latife.R
import com.telrozo.latife._01_start
import com.telrozo.latife.ahang
import com.telrozo.latife.gardoone_b1
import com.telrozo.latife.gardoone_m1
import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.config.SecurityCheck
import ir.cafebazaar.poolakey.entity.SkuDetails
import ir.cafebazaar.poolakey.request.PurchaseRequest
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Single activity that owns the UI, the HTTP calls and the Poolakey billing session; every network
 * or billing callback ends back here through runOnUiThread or showToast.
 */
class poolaki : AppCompatActivity() {

    companion object {
        const val API_BASE_URL = "https://api-server.example/get_purchase_data.php?user_id="
    }

    /**
     * Status views filled from the server reply (magham, sticker, color), from Bazaar
     * subscriptions (eshterak) and from purchasedItems (txtPurchases); foroshgah only gets a
     * custom font.
     */
    private lateinit var txtMagham: TextView
    private lateinit var txtSticker: TextView
    private lateinit var txtColor: TextView
    private lateinit var txtEshterak: TextView
    private lateinit var txtPurchases: TextView
    private lateinit var foroshgah : TextView

    // لیست محصولات
    private val SKU_PRODUCTS = listOf("7.Daemi_B", "4.Masrafi_A", "1.Roozane2","5.Masrafi_B")


    /**
     * Same list instance handed to ProductAdapter in onCreate; fetchSubscriptionsFromBazaar clears
     * and refills it in place, then calls notifyDataSetChanged.
     */
    val productList = mutableListOf<SkuDetails>()
    /**
     * Product id to flag, where only the value 1 counts as bought in updatePurchasesUI; fetchData
     * rebuilds the Daemi keys and getPurchasedProducts adds Masrafi keys with value 1.
     */
    val purchasedItems = mutableMapOf<String, Int>()
    /**
     * Product ids of active Bazaar subscriptions, replaced as a whole on each successful
     * getSubscribedProducts query.
     */
    val subscribedItems = mutableSetOf<String>()

    /**
     * Set only in initPayment, after the public key arrives; any use before that throws because it
     * is lateinit, so billing calls sit behind the paymentConnection check or run only after a
     * connection.
     */
    private lateinit var payment: Payment
    /**
     * Null means no billing session. It is set only after payment exists, so a non-null value also
     * tells the caller that payment is initialized.
     */
    var paymentConnection: Connection? = null
    /**
     * Read once from SharedPreferences in onCreate and used as the key for both the data request
     * and the purchase report.
     */
    var userId: String? = null
    lateinit var productAdapter: ProductAdapter

    /**
     * The steps run in this order: views, user id and data load, key fetch, token button, list.
     * The connection is built asynchronously later, so the product list starts empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poolaki)

        // مقداردهی نماهای UI
        txtMagham = findViewById(R.id.magham)
        txtSticker = findViewById(R.id.sticker)
        txtColor = findViewById(R.id.color)
        txtEshterak = findViewById(R.id.eshterak)
        txtPurchases = findViewById(R.id.txtPurchases)
        foroshgah=findViewById(R.id.foroshgah)


        // تنظیم فونت برای فروشگاه
        val typeface = Typeface.createFromAsset(assets, "Fonts/f2.ttf")
        foroshgah.typeface = typeface



        // دریافت شناسه کاربر از SharedPreferences
        val sharedPreferences = getSharedPreferences("PREF_NAME", MODE_PRIVATE)
        // With no saved id, neither the server data nor Bazaar data is loaded from here; Bazaar
        // data still arrives later through connectToBazaar.
        userId = sharedPreferences.getString("KEY_USER_ID", null)
        Log.d("poolakiii", "saveUserToPreferences: " + userId)

        // اگر شناسه کاربر موجود باشد، فراخوانی متدهای اصلی
        userId?.let {
            // Runs its request in the background; the views are filled later on the UI thread.
            fetchData(it)
            // At this point paymentConnection is still null, because it is only set after
            // fetchPublicKeyAndInitPayment finishes, so this call returns at its guard;
            // connectToBazaar calls it again once connected.
            fetchSubscriptionsFromBazaar()
        } ?: Toast.makeText(this, "User ID not found!", Toast.LENGTH_SHORT).show()

        // دریافت کلید عمومی و راه‌اندازی پرداخت
        fetchPublicKeyAndInitPayment()


        // Converts the typed rial amount into a toman label; it only shows a toast and does not
        // change what is sent with a purchase.
        val getToken = findViewById<Button>(R.id.get_token)
        getToken.setOnClickListener {
            val tokenInput = findViewById<EditText>(R.id.input_token).text.toString()
                .replace("ریال", "").trim() // حذف کلمه "ریال" و فضاهای اضافی
                .replace(",", "") // حذف جداکننده‌های هزارگان (ویرگول‌ها)

            // Any text left that is not a whole number, including an empty field, yields null and
            // nothing is shown.
            val tokenValue = tokenInput.toLongOrNull() // تبدیل به عدد
            if (tokenValue != null) {
                // Integer division drops remainders; for example, "125,000 ریال" becomes 125000,
                // then 12500 toman, then 12 thousand, while 9990 becomes 999 and stays in plain
                // toman.
                val tomanValue = tokenValue / 10 // تبدیل از ریال به تومان

                val formattedToman = if (tomanValue >= 1000) {
                    val thousands = tomanValue / 1000
                    "$thousands هزار تومان"
                } else {
                    "$tomanValue تومان"
                }

                showToast(formattedToman) // نمایش مقدار تومانی در Toast
            }
        }


        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewProducts)

        // The click handler passes only the SKU; the token field is read again at tap time inside
        // fetchDiscountTokenAndPurchase.
        productAdapter = ProductAdapter(productList) { selectedProduct ->
            fetchDiscountTokenAndPurchase(selectedProduct.sku)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = productAdapter
    }


    /**
     * Closes this screen without opening another one.
     */
    override fun onBackPressed(){
     finish()
    }
    /**
     * Opens the _01_start screen and closes this one; purchaseOrSubscribe calls it on success, and
     * the code after the call in that callback still runs.
     */
    fun onBackPressed2(){
        val intent = Intent(this, _01_start::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Picks the billing call by product family. The raw token text, which may be empty, goes to
     * the three known families, while unknown ids get null instead of an empty string.
     */
    private fun fetchDiscountTokenAndPurchase(productId: String) {
        val tokenInput = findViewById<EditText>(R.id.input_token).text.toString()

        // Consumables go to purchaseOrSubscribePay, which consumes and opens a follow-up screen;
        // subscriptions use subscribeProduct; permanent items use purchaseProduct without
        // consuming.
        when (productId) {
            "4.Masrafi_A", "5.Masrafi_B" -> {
                // محصولات مصرفی
                purchaseOrSubscribePay(productId, tokenInput)
            }
            "3.Mahiane", "2.Haftegi", "1.Roozane2" -> {
                // محصولات اشتراکی
                purchaseOrSubscribeE(productId, tokenInput)
            }
            "11.Daemi_F", "6.Daemi_A", "8.Daemi_C", "10.Daemi_E", "7.Daemi_B", "9.Daemi_D" -> {
                // محصولات دائمی
                purchaseOrSubscribe(productId, tokenInput)
            }
            else -> {
                // سایر محصولات؛ توکن خالی ارسال نمی‌شود
                purchaseOrSubscribe(productId, if (tokenInput.isNotEmpty()) tokenInput else null)
            }
        }
    }

    /**
     * Builds a new client on every call. Its trust store holds only the certificate in
     * res/raw/cert, so server chains not signed by it fail the TLS handshake.
     */
    private fun getSecureOkHttpClient(context: Context): OkHttpClient {
        try {
            // بارگذاری گواهی SSL از res/raw/cert
            val cf = CertificateFactory.getInstance("X.509")
            val inputStream: InputStream = context.resources.openRawResource(R.raw.cert)
            val certificate: Certificate = cf.generateCertificate(inputStream)
            // The stream is only needed to parse the certificate; it is closed right after.
            inputStream.close()

            // ایجاد یک KeyStore برای گواهی‌های مطمئن
            val keyStoreType = KeyStore.getDefaultType()
            val keyStore = KeyStore.getInstance(keyStoreType).apply {
                // Loading with null creates an empty in-memory store, so the raw certificate is
                // the only trusted entry.
                load(null, null)
                setCertificateEntry("self_signed_cert", certificate)
            }

            // مقداردهی TrustManagerFactory با KeyStore
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            val trustManagers = trustManagerFactory.trustManagers

            // ساخت SSLContext با TrustManager سفارشی
            val sslContext = SSLContext.getInstance("TLS").apply {
                // Null key managers means no client certificate is sent; only server trust is
                // customized.
                init(null, trustManagers, SecureRandom())
            }

            // The hostname verifier accepts only the exact host api-server.example, so any other
            // host, subdomain included, is refused even with a valid chain.
            return OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
                .hostnameVerifier { hostname, _ -> hostname == "api-server.example" } // بررسی دامنه
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        } catch (e: Exception) {
            // Any setup failure, such as a missing or unreadable certificate resource, is rethrown
            // unchecked, so callers get an exception rather than a usable client.
            throw RuntimeException("⚠️ خطا در تنظیم OkHttpClient امن", e)
        }
    }

    /**
     * Sends a GET for this user's purchase data and, on a "success" status, refreshes the three
     * text views and the Daemi entries of purchasedItems.
     */
    private fun fetchData(userId: String) {
        val url = "https://api-server.example/get_purchase_data.php?user_id=$userId"
        val client = getSecureOkHttpClient(this) // استفاده از OkHttpClient ایمن

        val request = Request.Builder().url(url).build()

        // enqueue runs on OkHttp's worker thread, so every view change below goes through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@poolaki, "Error fetching data!", Toast.LENGTH_SHORT).show()
                    Log.e("API Error", "Failed to fetch data: ${e.message}", e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    runOnUiThread {
                        Toast.makeText(this@poolaki, "Error fetching data! Code: ${response.code}", Toast.LENGTH_SHORT).show()
                        Log.e("API Error", "Error fetching data! Code: ${response.code}")
                    }
                    return
                }

                // The body is read on the worker thread before switching threads. A missing body
                // becomes "", which makes JSONObject throw and shows the parse-error toast.
                val responseData = response.body?.string() ?: ""
                runOnUiThread {
                    try {
                        val jsonObject = JSONObject(responseData)
                        // Any status other than "success", including a missing one, leaves the
                        // views and the map unchanged with no message.
                        val status = jsonObject.optString("status")

                        if (status == "success") {
                            // Missing keys show the default text instead of empty views.
                            val magham = jsonObject.optString("magham", "نامشخص")
                            val sticker = jsonObject.optString("sticker", "نامشخص")
                            val color = jsonObject.optString("color", "نامشخص")
                            val purchasedItems = jsonObject.optJSONObject("purchased_items")

                            txtMagham.text = magham
                            txtSticker.text = sticker
                            txtColor.text = color

                            // پاک‌سازی لیست قبلی
                            this@poolaki.purchasedItems.clear()

                            purchasedItems?.let {
                                // Each known Daemi key is always written, with 0 when the server
                                // omits it, so the map holds these six keys whenever
                                // purchased_items is present.
                                this@poolaki.purchasedItems["6.Daemi_A"] = it.optInt("6.Daemi_A", 0)
                                this@poolaki.purchasedItems["7.Daemi_B"] = it.optInt("7.Daemi_B", 0)
                                this@poolaki.purchasedItems["8.Daemi_C"] = it.optInt("8.Daemi_C", 0)
                                this@poolaki.purchasedItems["9.Daemi_D"] = it.optInt("9.Daemi_D", 0)
                                this@poolaki.purchasedItems["10.Daemi_E"] = it.optInt("10.Daemi_E", 0)
                                this@poolaki.purchasedItems["11.Daemi_F"] = it.optInt("11.Daemi_F", 0)

                            }

                            // Runs only on the success branch; if purchased_items was missing, the
                            // map stays empty and the label shows "---".
                            updatePurchasesUI()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(this@poolaki, "Error parsing JSON!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }


    /**
     * Runs three independent Poolakey queries (SKU details, subscriptions, purchases); their
     * callbacks can finish in any order and all write to shared fields.
     */
    private fun fetchSubscriptionsFromBazaar() {
        // Also stops the lateinit payment from being read before initPayment has run.
        if (paymentConnection == null) {
            Log.e("Payment", "اتصال به بازار برقرار نشده است!")
            return
        }

        // دریافت محصولات از بازار
        payment.getInAppSkuDetails(SKU_PRODUCTS) {
            getSkuDetailsSucceed { skuDetailList ->
                productList.clear()
                productList.addAll(skuDetailList)
                productAdapter.notifyDataSetChanged() // بروزرسانی UI
            }

            getSkuDetailsFailed { throwable ->
                showToast("❌ خطا در دریافت محصولات: ${throwable.message}")
            }
        }
        // Replaces subscribedItems, updates the eshterak label, marks owned items in the adapter
        // and reveals the list.
        payment.getSubscribedProducts {
            querySucceed { subscribedProducts ->
                val subscribedIds = subscribedProducts.map { it.productId }
                subscribedItems.clear()
                subscribedItems.addAll(subscribedIds)
                updateSubscriptionType(subscribedIds)

                // Values of 1 plus every Masrafi key whatever its value; for example,
                // {"6.Daemi_A":1, "7.Daemi_B":0, "4.Masrafi_A":1} gives {"6.Daemi_A",
                // "4.Masrafi_A"}.
                val purchasedIds = purchasedItems.filter { it.value == 1 }.keys
                val filteredPurchases = purchasedItems.filter { it.key in listOf("4.Masrafi_A", "5.Masrafi_B") }
                val updatedPurchasedIds = purchasedIds + filteredPurchases.keys

                productAdapter.updatePurchasedAndSubscribedItems(updatedPurchasedIds, subscribedItems)

                System.out.println("🔄 لیست اشتراک‌های کاربر: $subscribedIds")

                // The list stays hidden behind the progress bar until this subscription query
                // succeeds; if it fails, the bar stays up.
                val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewProducts)
                val progressBar = findViewById<ProgressBar>(R.id.pb7)

                recyclerView.visibility = View.VISIBLE
                progressBar.visibility = View.INVISIBLE

                // تنظیم عرض و ارتفاع ProgressBar به 0
                val params = progressBar.layoutParams
                // Shrinking the layout size to zero keeps the invisible bar from holding space
                // above the list.
                params.width = 0
                params.height = 0
                progressBar.layoutParams = params

            }

            queryFailed { throwable ->
                System.out.println("❌ خطا در دریافت اشتراک‌ها: ${throwable.message}")
            }


        }

        // دریافت لیست محصولات خریداری‌شده
        payment.getPurchasedProducts {
            // Only the two consumable ids are copied in; other Bazaar purchases are ignored here
            // and come from the server data instead.
            querySucceed { purchasedProducts ->
                val purchasedIds = purchasedProducts.map { it.productId }
// انتقال خرید‌ها به purchasedItems
                val filteredPurchases = purchasedIds.filter { it in listOf("4.Masrafi_A", "5.Masrafi_B") }
                // putAll adds to the map without clearing it, so Daemi values from fetchData are
                // kept and a Masrafi key is only ever set to 1 here.
                purchasedItems.putAll(filteredPurchases.associateWith { 1 }) // از مقدار 1 برای نشان دادن خریداری شده بودن استفاده می‌کنیم

                updatePurchasesUI()
            }

            queryFailed { throwable ->
                System.out.println("❌ خطا در دریافت خریده‌ها: ${throwable.message}")
            }
            }
        }

    /**
     * Lists the keys whose value is exactly 1; for example, {"6.Daemi_A":1, "7.Daemi_B":0} shows
     * "6.Daemi_A", and an empty result shows "---".
     */
    private fun updatePurchasesUI() {
        runOnUiThread {
            val purchasedStrings = purchasedItems.filter { it.value == 1 }.keys
            txtPurchases.text = if (purchasedStrings.isNotEmpty()) purchasedStrings.joinToString(", ") else "---"
        }
    }

    // آخرین اشتراک شناخته‌شده در لیست نوع اشتراک را تعیین می‌کند
    private fun updateSubscriptionType(subscribedIds: List<String>) {
        // An empty list or one with no known ids keeps this default label.
        var subscriptionType = "اشتراک ندارید"
        // The last known id in the list wins; for example, ["3.Mahiane", "1.Roozane2"] ends with
        // the daily label.
        for (subscribedId in subscribedIds) {
            when (subscribedId) {
                "3.Mahiane" -> subscriptionType = "ماهانه"
                "2.Haftegi" -> subscriptionType = "هفتگی"
                "1.Roozane2" -> subscriptionType = "روزانه"
            }
        }
        txtEshterak.text = subscriptionType
    }


    /**
     * Subscription purchase. On success it opens the ahang screen, reports the token as
     * "subscription", and reloads both data sources.
     */
    private fun purchaseOrSubscribeE(productId: String, dynamicPriceToken: String? ) {
        // Every request carries the same fixed payload string; the token may be null or empty,
        // depending on the dispatcher branch.
        val purchaseRequest = PurchaseRequest(productId, "purchase_payload", dynamicPriceToken)


        payment.subscribeProduct(activityResultRegistry, purchaseRequest) {
            purchaseSucceed { purchaseInfo ->
                showToast("✅ خرید موفق: ${purchaseInfo.purchaseToken}")
                startActivity(Intent(this@poolaki, ahang::class.java))
                sendPurchaseDataToServer(productId, purchaseInfo.purchaseToken, "subscription")
                // Requires a saved user id; the !! throws when onCreate found none.
                fetchData(userId!!)
                fetchSubscriptionsFromBazaar()

            }
            purchaseFailed { throwable ->
                showToast("❌ خطا در خرید: ${throwable.message}")
            }
            purchaseCanceled {
                showToast("⚠️ خرید لغو شد.")
            }
        }
    }

    /**
     * Permanent (non-consumed) purchase. On success it moves to the start screen, then reports the
     * token as "inapp" and reloads the data.
     */
    private fun purchaseOrSubscribe(productId: String, dynamicPriceToken: String?) {
        val purchaseRequest = PurchaseRequest(productId, "purchase_payload", dynamicPriceToken)

        payment.purchaseProduct(activityResultRegistry, purchaseRequest) {
            purchaseSucceed { purchaseInfo ->
                showToast("✅ خرید موفق: ${purchaseInfo.purchaseToken}")
               // finish() here does not stop the rest of this block; the report and the reloads
               // are still started.
               onBackPressed2()
                sendPurchaseDataToServer(productId, purchaseInfo.purchaseToken, "inapp")
                fetchData(userId!!)
                fetchSubscriptionsFromBazaar()
            }
            purchaseFailed { throwable ->
                showToast("❌ خطا در خرید: ${throwable.message}")
            }
            purchaseCanceled {
                showToast("⚠️ خرید لغو شد.")
            }
        }
    }

    /**
     * Consumable purchase. It opens the product's follow-up screen, consumes the token so it can
     * be bought again, reports it as "inapp" and reloads the data.
     */
    private fun purchaseOrSubscribePay(productId: String, dynamicPriceToken: String?) {
        val purchaseRequest = PurchaseRequest(productId, "purchase_payload", dynamicPriceToken)
        payment.purchaseProduct(activityResultRegistry, purchaseRequest) {
            purchaseSucceed { purchaseInfo ->
                showToast("✅ خرید موفق: ${purchaseInfo.purchaseToken}")

                if (productId == "4.Masrafi_A") {
                    startActivity(Intent(this@poolaki, gardoone_b1::class.java))
                } else if (productId == "5.Masrafi_B") {
                    startActivity(Intent(this@poolaki, gardoone_m1::class.java))
                }

                // Consumption and reporting run only for the two Masrafi ids; any other id gets
                // only the toast.
                if (productId == "5.Masrafi_B" || productId == "4.Masrafi_A") {
                    // مصرف محصول (Consume)
                    consumePurchasedProduct(purchaseInfo.purchaseToken)
                    sendPurchaseDataToServer(productId, purchaseInfo.purchaseToken, "inapp")
                    fetchData(userId!!)
                    fetchSubscriptionsFromBazaar()
                }
            }
            purchaseFailed { throwable ->
                showToast("❌ خطا در خرید: ${throwable.message}")
            }
            purchaseCanceled {
                showToast("⚠️ خرید لغو شد.")
            }
        }
    }

    /**
     * POSTs the user id, product id, purchase token and type as JSON; outcomes are only toasted
     * and logged, and the views change only through the separate fetchData call.
     */
    private fun sendPurchaseDataToServer(productId: String, purchaseToken: String, purchaseType: String) {
        // The local copy lets the null check smart-cast a mutable property that callbacks could
        // change.
        val userId = userId
        if (userId.isNullOrEmpty()) {
            showToast("❌ خطا: شناسه کاربری نامعتبر است!")
            Log.e("Payment", "شناسه کاربری نامعتبر است!")
            return
        }

        // ساخت JSON Object
        val jsonBody = JSONObject().apply {
            put("user_id", this@poolaki.userId)
            put("product_id", productId)
            put("purchase_token", purchaseToken)
            put("purchase_type", purchaseType)
        }


        // A null media type from toMediaTypeOrNull would only drop the Content-Type; the body is
        // still sent.
        val requestBody = jsonBody.toString().toRequestBody("application/json".toMediaTypeOrNull())

        val request = Request.Builder()
            .url("https://api-server.example/update_purchase.php")
            .post(requestBody)
            .build()

        // A fresh client is built here too, so each request repeats the certificate setup.
        val client = getSecureOkHttpClient(this)

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showToast("❌ ارسال اطلاعات خرید ناموفق بود! علت: ${e.message}")
                    Log.e("Payment", "ارسال اطلاعات خرید ناموفق بود! علت: ${e.message}", e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read before the thread switch, because OkHttp bodies can be consumed only once
                // and should not be read on the UI thread.
                val responseBody = response.body?.string()

                runOnUiThread {
                    if (response.isSuccessful) {
                        try {
                            // A null body becomes "", which throws JSONException and shows the
                            // parse-error toast.
                            val jsonResponse = JSONObject(responseBody ?: "")
                            val status = jsonResponse.optString("status", "error")
                            val message = jsonResponse.optString("message", "خطای نامشخص")

                            if (status == "success") {
                                val newValues = jsonResponse.optJSONObject("new_values")
                                val updatedMagham = newValues?.optInt("magham", 0)
                                val updatedSticker = newValues?.optInt("sticker", 0)
                                val updatedColor = newValues?.optInt("color", 0)

                                Log.d("Payment", "✅ خرید موفق! $jsonResponse")
                            } else {
                                showToast("❌ خطا در پردازش خرید: $message")
                                Log.e("Payment", "❌ خطا در پردازش خرید: $message")
                            }
                        } catch (e: JSONException) {
                            showToast("❌ خطای پردازش پاسخ سرور!")
                            Log.e("Payment", "❌ خطای پردازش پاسخ سرور!", e)
                        }
                    } else {
                        showToast("❌ خطا در ارسال به سرور! کد: ${response.code}")
                        Log.e("Payment", "❌ خطا در ارسال به سرور! کد: ${response.code}")
                    }
                }
            }
        })
    }

    /**
     * Disconnecting before super.onDestroy ends the billing session while the activity still
     * exists; clearing the field makes later guards treat it as gone.
     */
    override fun onDestroy() {
        paymentConnection?.disconnect()
        paymentConnection = null
        super.onDestroy()
    }

    /**
     * Requests the billing key with the device id and a SHA-256 signature; only a successful reply
     * leads to initPayment and the Bazaar connection.
     */
    private fun fetchPublicKeyAndInitPayment() {
        val deviceId = getDeviceId_2()
        val secretKey = "YOUR_SECRET_KEY"
        // The server receives the hex digest, not the key string itself.
        val signature = generateSignature(deviceId, secretKey)

        val url = "https://api-server.example/get_api_key.php?device_id=$deviceId&signature=$signature"


        val request = Request.Builder().url(url).get().build()
        val client = getSecureOkHttpClient(this)

        client.newCall(request).enqueue(object : Callback {
            // On failure, payment is never set, so paymentConnection stays null and every Bazaar
            // query returns at its guard.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("PaymentActivity", "❌ خطا در دریافت کلید: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string() ?: ""
                // A non-2xx reply is dropped silently and billing stays uninitialized.
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(responseBody)
                    val encryptedPublicKey = jsonObject.optString("rsaPublicKey", "")
                    // A missing rsaPublicKey gives "", which decodes to an empty key passed to
                    // SecurityCheck.Enable.
                    val decryptedKey = decryptPublicKey(encryptedPublicKey)
                    initPayment(decryptedKey)
                }
            }
        })
    }

    /**
     * Runs inside the OkHttp callback. It creates the Payment object with signature checking
     * enabled using the fetched key, then opens the connection.
     */
    private fun initPayment(rsaPublicKey: String) {
        val paymentConfiguration = PaymentConfiguration(
            SecurityCheck.Enable(rsaPublicKey)
        )
        payment = Payment(this@poolaki, paymentConfiguration)

        connectToBazaar() // فقط یک بار اتصال بگیریم
    }

    /**
     * Opens at most one Bazaar connection per activity; on success it loads the product,
     * subscription and purchase data.
     */
    private fun connectToBazaar() {
        // A repeat call, such as a second key reply, keeps the existing connection.
        if (paymentConnection != null) {
            Log.d("Payment", "اتصال قبلاً برقرار شده است.")
            return
        }

        // چک کردن اینکه آیا هنوز اکتیویتی فعال است یا نه
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            Log.d("Payment", "اکتیویتی در حال نابودی است، اتصال انجام نشد.")
            return
        }

        // connect returns the Connection at once, so the field is already non-null while
        // connecting; this blocks a second connect before the callbacks run.
        paymentConnection = payment.connect {
            connectionSucceed {
                // ✅ چک کردن مجدد برای جلوگیری از دسترسی به اکتیویتی نابودشده
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    disconnectFromBazaar()
                    return@connectionSucceed
                }

                paymentConnection = this@connect
                fetchSubscriptionsFromBazaar()
            }

            connectionFailed { throwable ->
                showToast("❌ اتصال ناموفق: ${throwable.message}")
                // Clearing the field lets a later connectToBazaar call try again.
                paymentConnection = null
            }

            disconnected {
                // After a drop, fetchSubscriptionsFromBazaar returns at its guard until a new
                // connection is made.
                paymentConnection = null
            }
        }
    }

    /**
     * Same teardown as onDestroy, used when a connection succeeds after the activity is already
     * destroyed.
     */
    private fun disconnectFromBazaar() {
        paymentConnection?.disconnect()
        paymentConnection = null
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, which is sent as device_id and hashed into the
     * signature.
     */
    private fun getDeviceId_2(): String {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Posts to the UI thread, so OkHttp and billing callbacks can call it from any thread.
     */
    private fun showToast(message: String) {
        runOnUiThread {
            Toast.makeText(this@poolaki, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only Base64-decodes and reads the bytes with the platform default charset; there is no key
     * step, and empty input gives an empty string.
     */
    private fun decryptPublicKey(encryptedKey: String): String {
        val decryptedBytes = Base64.decode(encryptedKey, Base64.DEFAULT)
        return String(decryptedBytes)
    }

    /**
     * Hashes "deviceId|secretKey" as UTF-8 bytes with SHA-256. The 32-byte digest becomes 64
     * lowercase hex characters, two per byte, with leading zeros kept by %02x.
     */
    private fun generateSignature(deviceId: String, secretKey: String): String {
        val signatureData = "$deviceId|$secretKey"
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(signatureData.toByteArray(Charsets.UTF_8))
        return hashBytes.joinToString("") { "%02x".format(it) }
    }


    /**
     * Consumes a bought consumable so Bazaar allows buying it again; success has no action, and
     * only failure is toasted.
     */
    private fun consumePurchasedProduct(purchaseToken: String) {
        payment.consumeProduct(purchaseToken) {
            consumeSucceed {
            }
            consumeFailed { throwable ->
                showToast("❌ خطا در مصرف محصول: ${throwable.message}")
            }
        }
    }

}
