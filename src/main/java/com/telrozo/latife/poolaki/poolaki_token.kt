/*
 * Builds a screen that lists in-app products from the Cafe Bazaar payment service and, when a
 * product is tapped, requests a discount token for it from a remote server. On start, a
 * device-bound signed request fetches an encoded RSA public key, which is decoded and used to
 * configure Payment. The connection is then opened, and on success the product details are loaded
 * into productList for the RecyclerView. All network calls go through an OkHttpClient that accepts
 * only the certificate bundled as a raw resource and one exact host name. Background callbacks
 * hand UI work back to the main thread.
 */
package com.telrozo.latife.poolaki

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrozo.latife.R
import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.config.SecurityCheck
import ir.cafebazaar.poolakey.entity.SkuDetails
import java.io.IOException
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class poolaki_token : ComponentActivity() {

    /**
     * Created in onCreate around the same productList instance, so getAvailableProducts only has
     * to mutate that list and notify the adapter.
     */
    lateinit var productAdapter: ProductAdapter

    /**
     * Assigned only in initPayment, after the asynchronous key request succeeds, so any use before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var payment: Payment
    /**
     * Non-null only between connectionSucceed and disconnect; onDestroy reads it through a safe
     * call, so it never touches the possibly uninitialized payment.
     */
    var connection: Connection? = null

    /**
     * These SKUs are requested in a single call, and only the details the store returns end up in
     * productList.
     */
    private val SKU_PRODUCTS = listOf(
        "1.Roozane2","2.Haftegi","3.Mahiane","4.Masrafi_A","5.Masrafi_B","6.Daemi_A","7.Daemi_B",
        "8.Daemi_C","9.Daemi_D","10.Daemi_E", "11.Daemi_F"
    )

    val productList = mutableListOf<SkuDetails>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poolaki_token)

        // Starts asynchronously and returns at once, so the product list stays empty until the key
        // request and the store connection have both completed.
        fetchPublicKeyAndInitPayment()

        setupCopyButton()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewProducts)
        // Tapping a row uses the tapped product's sku together with the current price and expiry
        // fields.
        productAdapter = ProductAdapter(productList) { selectedProduct ->
            showToast("روی محصول ${selectedProduct.sku} کلیک شد")
            fetchDiscountToken(selectedProduct.sku)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = productAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnectFromBazaar()
    }

    /** اتصال به بازار **/
    private fun connectToBazaar() {
        payment.connect {
            connectionSucceed {
                // Inside connectionSucceed, `this` is the Connection, which is kept so that
                // onDestroy can close it.
                connection = this
                // Products are requested only after a successful connection, because the SKU query
                // goes through the connected payment object.
                getAvailableProducts()
            }
            connectionFailed {
                showToast("❌ اتصال ناموفق: ${it.message}")
                Log.e("PaymentActivity", "خطا در اتصال به بازار", it)
            }
            disconnected {
                connection = null
            }
        }
    }

    /** قطع اتصال از بازار **/
    private fun disconnectFromBazaar() {
        connection?.disconnect()
        connection = null
    }

    fun getAvailableProducts() {
        payment.getInAppSkuDetails(SKU_PRODUCTS) {
            getSkuDetailsSucceed {
                // Clearing before addAll means a repeated load replaces the list instead of
                // appending duplicates.
                productList.clear()
                productList.addAll(it)
                productAdapter.notifyDataSetChanged()
                showToast("✅ لیست محصولات دریافت شد!")
            }
            getSkuDetailsFailed {
                Log.e("PaymentActivity", "❌ خطا در دریافت محصولات: ${it.message}")
                showToast("❌ خطا در دریافت محصولات: ${it.message}")
            }
        }
    }

    private fun fetchDiscountToken(productId: String) {

        // The fields are read at tap time, so the values shown then are the ones sent.
        val price = findViewById<EditText>(R.id.editTextPrice).text.toString()
        val expiry = findViewById<EditText>(R.id.editTextExp).text.toString()
        val token = findViewById<EditText>(R.id.token_text)

        // بررسی ورودی‌های کاربر
        if (price.isEmpty() || expiry.isEmpty()) {
            showToast("لطفا مبلغ و زمان انقضا را وارد کنید")
            return
        }

        // A price of "1500" parses to 1500.0 and is sent as price=1500.0. Expiry must be a
        // positive whole number, so "0", "-3" and "2.5" are all rejected.
        val priceValue = price.toDoubleOrNull()
        val expiryValue = expiry.toIntOrNull()

        if (priceValue == null || expiryValue == null || expiryValue <= 0) {
            showToast("مقدار مبلغ یا زمان انقضا معتبر نیست!")
            return
        }

        // The sku is interpolated as is, with no URL encoding.
        val url = "https://api.example/token_creator.php?sku=$productId&price=$priceValue&exp=$expiryValue"
        val client = getSecureOkHttpClient(this)

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TokenActivity", "❌ خطا در دریافت توکن: ${e.message}", e)
                runOnUiThreadSafely {
                    showToast("❌ دریافت توکن ناموفق بود! اینترنت خود را بررسی کنید.")
                    token.setText("")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can only be read once, so it is captured here before the status is
                // checked.
                val responseBody = response.body?.string().orEmpty()

                // A non-2xx status or an empty body clears any previously shown token, so a stale
                // token is never left in the field.
                if (!response.isSuccessful || responseBody.isEmpty()) {
                    runOnUiThreadSafely {
                        showToast("❌ مشکلی در دریافت توکن رخ داد.")
                        token.setText("")
                    }
                    return
                }

                try {
                    val jsonResponse = JSONObject(responseBody)
                    // A missing "token" key yields an empty string, which is reported below as an
                    // invalid token.
                    val discountToken = jsonResponse.optString("token", "")

                    // OkHttp runs this callback on a background thread, so the EditText is updated
                    // through the main thread.
                    runOnUiThreadSafely {
                        if (discountToken.isNotEmpty()) {
                            token.setText(discountToken)
                            showToast("✅ توکن دریافت شد!")
                        } else {
                            token.setText("")
                            showToast("❌ توکن نامعتبر است.")
                        }
                    }
                } catch (e: JSONException) {
                    Log.e("TokenActivity", "❌ خطا در پردازش پاسخ سرور", e)
                    runOnUiThreadSafely {
                        token.setText("")
                        showToast("❌ مشکل در پردازش داده‌های سرور!")
                    }
                }
            }
        })
    }

    /**
     * A new client is built, and the certificate reloaded, on every call. Any failure is wrapped
     * and rethrown to the caller, which is onCreate or the click handler.
     */
    private fun getSecureOkHttpClient(context: Context): OkHttpClient {
        try {
            // بارگذاری گواهی SSL از فایل raw
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val inputStream = context.resources.openRawResource(R.raw.cert)
            val caCert = certificateFactory.generateCertificate(inputStream) as X509Certificate
            // The certificate is parsed completely before this line, so closing the stream here
            // does not affect the trust setup.
            inputStream.close()

            // ایجاد KeyStore امن
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null initializes an empty store; setCertificateEntry would throw on an
            // uninitialized KeyStore.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", caCert)

            // ایجاد TrustManagerFactory با گواهی مشخص
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // The store holds only the bundled certificate, so server chains that do not lead to
            // it fail the TLS handshake.
            trustManagerFactory.init(keyStore)

            val trustManagers = trustManagerFactory.trustManagers
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())

            // ایجاد OkHttpClient با SSL سفارشی
            return OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
                .hostnameVerifier { hostname, _ -> hostname == "api.example" }
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        } catch (e: Exception) {
            throw RuntimeException("⚠️ خطا در تنظیم OkHttpClient امن", e)
        }
    }

    /**
     * Runs the action inline when called on the main looper, avoiding an extra post; from OkHttp
     * threads it queues the action on the UI thread.
     */
    private fun runOnUiThreadSafely(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action() // اجرای مستقیم اگر در Main Thread هستیم
        } else {
            runOnUiThread { action() } // درخواست اجرا در Main Thread
        }
    }

    private fun setupCopyButton() {
        val copyButton = findViewById<Button>(R.id.copy_button)
        val tokenEditText = findViewById<EditText>(R.id.token_text)

        copyButton.setOnClickListener {
            // The text is read at click time, so it copies whatever is currently in the field,
            // including a manually edited value.
            val token = tokenEditText.text.toString()
            if (token.isNotEmpty()) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Token", token)
                clipboard.setPrimaryClip(clip)
                showToast("✅ توکن کپی شد!")
            } else {
                showToast("⚠️ توکنی برای کپی وجود ندارد!")
            }
        }
    }

    private fun fetchPublicKeyAndInitPayment() {
        val deviceId = getDeviceId_2()
        val secretKey = "YOUR_SECRET_KEY"
        // The server receives the device id together with this hash, which it can recompute to
        // check the pairing.
        val hashedSignature = generateSignature(deviceId, secretKey)

        val url = "https://api.example/get_api_key.php?device_id=$deviceId&signature=$hashedSignature"

        val client = getSecureOkHttpClient(this)
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            // A failure is only logged, so payment stays uninitialized and no products ever load
            // on this screen.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("PaymentActivity", "❌ خطا در دریافت کلید: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string().orEmpty()

                // A non-2xx response is ignored without logging.
                if (response.isSuccessful) {
                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // If the key is absent, this is an empty string, which decodes to an empty
                        // key that is still passed to initPayment.
                        val rsaPublicKey = jsonResponse.optString("rsaPublicKey", "")

                        val decryptedKey = decryptPublicKey(rsaPublicKey) // **رمزگشایی کلید عمومی**
                        // This runs on the OkHttp callback thread, so Payment is created and
                        // connected from there.
                        initPayment(decryptedKey) // **مقداردهی اولیه پرداخت با کلید دریافتی**
                    } catch (e: JSONException) {
                        Log.e("PaymentActivity", "❌ خطا در پردازش پاسخ کلید", e)
                    }
                }
            }
        })
    }

    private fun initPayment(rsaPublicKey: String) {
        val paymentConfiguration = PaymentConfiguration(
            localSecurity = SecurityCheck.Enable(rsaPublicKey = rsaPublicKey)
        )
        // Replaces the lateinit field; connectToBazaar immediately depends on it.
        payment = Payment(context = this, config = paymentConfiguration)
        connectToBazaar()
    }

    /** دریافت شناسه دستگاه **/
    private fun getDeviceId_2(): String {
        // Returns the per-device ANDROID_ID, which is embedded in both the URL and the signature
        // input.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    /** تولید هش SHA-256 برای احراز هویت **/
    private fun generateSignature(deviceId: String, secretKey: String): String {
        // The device id and secret are joined with '|' before hashing, so the server must join
        // them the same way.
        val rawData = "$deviceId|$secretKey"
        val digest = MessageDigest.getInstance("SHA-256")
        // Kotlin's toByteArray uses UTF-8. SHA-256 always yields 32 bytes, which become 64 hex
        // characters below.
        val hashBytes = digest.digest(rawData.toByteArray())

        val hexString = StringBuilder()
        for (byte in hashBytes) {
            // Masking with 0xff removes sign extension, so byte -1 becomes 255 and then "ff"
            // rather than "ffffffff".
            val hex = Integer.toHexString(0xff and byte.toInt())
            // Single-digit values are zero-padded, so byte 10 becomes "0a" and every byte takes
            // exactly two characters.
            if (hex.length == 1) hexString.append('0')
            hexString.append(hex)
        }
        return hexString.toString()
    }

    /** رمزگشایی Base64 کلید عمومی **/
    private fun decryptPublicKey(encryptedKey: String): String {
        // This is a plain Base64 decode; the resulting bytes are turned into a String with
        // Kotlin's default UTF-8 charset.
        val decodedKey = Base64.decode(encryptedKey, Base64.DEFAULT)
        return String(decodedKey)
    }

    /** نمایش پیام کوتاه **/
    fun showToast(message: String) {
        // This always posts to the UI thread, so showToast can be called from network callbacks as
        // well as from UI code.
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}
