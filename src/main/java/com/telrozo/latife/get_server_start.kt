/*
 * Runs as a started, unbound Service that gathers a user's magham, sticker and color values from
 * an HTTPS endpoint and their Bazaar purchase and subscription state, saves them in
 * SharedPreferences, and broadcasts them locally. onStartCommand resets the shared state and
 * launches two independent asynchronous tracks: a server request, and a key request that rebuilds
 * Payment, connects to Bazaar and queries purchased and subscribed products. Each track ends by
 * setting its own done flag, either on success or after retries run out with defaults saved.
 * checkAndFinish stops the service only once both flags are true. Both tracks share one retryCount
 * and one main-thread Handler for delayed retries.
 */
package com.telrozo.latife

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.ConnectionState
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.config.SecurityCheck

import java.io.IOException
import java.io.InputStream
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

class get_server_start : Service() {
    private lateinit var payment: Payment
    /**
     * Set from payment.connect's return value and again in connectionSucceed. It is cleared by the
     * disconnected callback, in checkAndFinish and in onDestroy, so null means this service holds
     * no connection.
     */
    var paymentConnection: Connection? = null
    private lateinit var client: OkHttpClient
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Read once in onCreate. A null or empty value makes fetchDataFromServer skip the network and
     * report defaults.
     */
    private var userId: String? = null
    /**
     * True once the Bazaar track has ended, either by the subscriptions query succeeding or by
     * giving up. checkAndFinish needs both this and serverDataFetched before stopping.
     */
    var bazaarDataFetched = false
    private var serverDataFetched = false
    /**
     * Shared by handleFailure and handleBazaarFailure, so failures from either track count toward
     * the same maxRetries. It is reset only in onStartCommand.
     */
    private var retryCount = 0
    private val maxRetries = 3
    /**
     * Bound to the main looper, so delayed retries run on the main thread. Its queue is cleared in
     * checkAndFinish and onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        const val ACTION_UPDATE_STATUS = "com.telrozo.latife.UPDATE_STATUS"
        const val ACTION_UPDATE_DATA = "com.telrozo.latife.UPDATE_DATA"
        const val EXTRA_STATUS_MESSAGE = "status_message"
        const val EXTRA_PROGRESS_VISIBLE = "progress_visible"
        const val EXTRA_RETRY_BUTTON_VISIBLE = "retry_button_visible"
        const val EXTRA_MAGHAM = "magham"
        const val EXTRA_STICKER = "sticker"
        const val EXTRA_COLOR = "color"
        const val EXTRA_ESHTRAK = "eshterak"
        const val EXTRA_PURCHASES = "purchases"
        const val EXTRA_SUBSCRIPTIONS = "subscriptions"
        // userId is appended directly after this prefix when the request URL is built.
        private const val API_BASE_URL = "https://api-host.example/get_purchase_data.php?user_id="
    }

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE)
        userId = sharedPreferences.getString("KEY_USER_ID", null)
        Log.d("DataFetchService", "Service created with userId: $userId")
        // getSecureOkHttpClient throws RuntimeException if the bundled certificate cannot be
        // loaded, which makes onCreate itself fail.
        client = getSecureOkHttpClient(this)
        // This first Payment uses getRsaPublicKey. Bazaar queries start only after
        // fetchPublicKeyAndInitPayment has replaced it with one built from the downloaded key.
        payment = Payment(
            context = this,
            config = PaymentConfiguration(
                securityCheck = SecurityCheck.Enable(rsaPublicKey = getRsaPublicKey())
            )
        )
    }

    /**
     * Each start clears both done flags and the retry counter, then runs the two tracks
     * concurrently. START_NOT_STICKY means the system does not recreate the service after killing
     * it unless a new start arrives.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("DataFetchService", "Service started")
        serverDataFetched = false
        bazaarDataFetched = false
        retryCount = 0
        fetchDataFromServer()
        fetchPublicKeyAndInitPayment()
        return START_NOT_STICKY
    }

    // Builds a client that only trusts the bundled certificate and the expected host.
    private fun getSecureOkHttpClient(context: Context): OkHttpClient {
        // Any failure while reading the certificate or building the TLS context is logged and
        // rethrown. There is no fallback to a default client.
        return try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val certInputStream: InputStream = context.resources.openRawResource(R.raw.cert)
            val certificate = certificateFactory.generateCertificate(certInputStream) as X509Certificate
            certInputStream.close()
            // The keystore starts empty and holds only the bundled certificate under alias "ca",
            // so the trust manager accepts only chains anchored at that certificate.
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null, null)
                setCertificateEntry("ca", certificate)
            }
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            val trustManagers = trustManagerFactory.trustManagers
            val sslContext = SSLContext.getInstance("TLS").apply {
                init(null, trustManagers, SecureRandom())
            }
            // The hostname check is an exact string comparison, so any other name, including a
            // subdomain, is rejected.
            OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
                .hostnameVerifier { hostname, _ -> hostname == "api-host.example" }
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        } catch (e: Exception) {
            Log.e("DataFetchService", "Error initializing OkHttpClient: ${e.message}", e)
            throw RuntimeException("⚠️ خطا در تنظیم OkHttpClient امن", e)
        }
    }

    private fun fetchDataFromServer() {
        // With no user id, the server track completes at once with defaults, so only the Bazaar
        // track can keep the service running.
        if (userId.isNullOrEmpty()) {
            saveDefaultServerData()
            sendDataUpdate("0", "0", "0", "اشتراک ندارید", emptySet(), emptySet())
            serverDataFetched = true
            checkAndFinish()
            return
        }

        val url = "$API_BASE_URL$userId"
        val request = Request.Builder().url(url).build()
        sendStatusUpdate("در حال دریافت اطلاعات از سرور...", true)

        // The callbacks run on OkHttp's dispatcher thread, not the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handleFailure("خطا در دریافت اطلاعات سرور: ${e.message}", e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // A missing body becomes an empty string. JSONObject rejects that with
                    // JSONException, so it goes through handleFailure as a retry.
                    val responseData = response.body?.string() ?: ""
                    try {
                        val json = JSONObject(responseData)
                        // Any status other than "success", including a missing one, counts as a
                        // finished lookup: defaults are saved and the track ends without retrying.
                        if (json.optString("status") == "success") {
                            // Missing fields default to "0". The values are stored as the strings
                            // the server returned.
                            val magham = json.optString("magham", "0")
                            val sticker = json.optString("sticker", "0")
                            val color = json.optString("color", "0")
                            sharedPreferences.edit().apply {
                                putString("magham", magham)
                                putString("sticker", sticker)
                                putString("color", color)
                                apply()
                            }
                            sendStatusUpdate("اطلاعات سرور با موفقیت ذخیره شد", false)
                            // eshterak and both item sets come from preferences. They may still
                            // hold a previous run's values if the Bazaar track has not finished
                            // yet.
                            sendDataUpdate(
                                magham, sticker, color,
                                sharedPreferences.getString("eshterak", "اشتراک ندارید")!!,
                                sharedPreferences.getStringSet("KEY_PURCHASED_ITEMS", emptySet())!!,
                                sharedPreferences.getStringSet("KEY_SUBSCRIBED_ITEMS", emptySet())!!
                            )
                        } else {
                            saveDefaultServerData()
                            sendStatusUpdate("کاربر یافت نشد!", false)
                            sendDataUpdate("0", "0", "0", "اشتراک ندارید", emptySet(), emptySet())
                        }
                        // Reached on both the success and not-found branches. Only HTTP or parse
                        // errors lead to a retry.
                        serverDataFetched = true
                        checkAndFinish()
                    } catch (e: JSONException) {
                        handleFailure("خطا در پردازش اطلاعات سرور!", e)
                    }
                } else {
                    handleFailure("خطا در دریافت اطلاعات سرور! کد: ${response.code}", null)
                }
            }
        })
    }


    private fun handleFailure(message: String, e: Exception?) {
        // retryCount is pre-incremented. With maxRetries 3, the first and second failures each
        // schedule a new attempt 2 s later, and the third gives up. That means at most three
        // attempts, fewer if Bazaar failures have already raised the shared count.
        Log.e("DataFetchService", "$message, Retry count: ${++retryCount}")
        if (retryCount < maxRetries) {
            handler.postDelayed({ fetchDataFromServer() }, 2000)
        } else {
            // Giving up still sets the done flag, so the service can stop once the Bazaar track
            // ends.
            saveDefaultServerData()
            sendStatusUpdate("$message (تلاش‌ها تمام شد)", false, true)
            sendDataUpdate("0", "0", "0", "اشتراک ندارید", emptySet(), emptySet())
            serverDataFetched = true
            checkAndFinish()
        }
    }


    private fun getAllBazaarData() {
        if (paymentConnection != null) {
            // Disconnected and any other state both go to connectToBazaar, which itself decides
            // whether to wait, reuse or reconnect.
            when (paymentConnection!!.state) {
                ConnectionState.Connected -> {
                    Log.d("DataFetchService", "Already connected to Bazaar, fetching data")
                    fetchBazaarData(paymentConnection!!)
                }
                ConnectionState.Disconnected -> {
                    Log.d("DataFetchService", "Connection disconnected, reconnecting")
                    connectToBazaar()
                }
                else -> {
                    Log.d("DataFetchService", "Connection in progress or failed, attempting to connect")
                    connectToBazaar()
                }
            }
        } else {
            Log.d("DataFetchService", "No connection exists, connecting to Bazaar")
            connectToBazaar()
        }
    }

    /**
     * The two queries are issued back to back and their callbacks may arrive in either order. Only
     * the subscriptions success marks the Bazaar track done.
     */
    fun fetchBazaarData(connection: Connection) {
        sendStatusUpdate("در حال دریافت اطلاعات از بازار...", true)
        payment.getPurchasedProducts {
            querySucceed { purchasedProducts ->
                val purchasedItems = purchasedProducts.map { it.productId }.toSet()
                sharedPreferences.edit().apply {
                    putStringSet("KEY_PURCHASED_ITEMS", purchasedItems)
                    apply()
                }
                // eshterak is recomputed from purchased IDs here and from subscribed IDs below, so
                // whichever query succeeds last decides the stored label.
                updateSubscriptionType(purchasedItems.toList())
                sendDataUpdate(
                    sharedPreferences.getString("magham", "0")!!,
                    sharedPreferences.getString("sticker", "0")!!,
                    sharedPreferences.getString("color", "0")!!,
                    sharedPreferences.getString("eshterak", "اشتراک ندارید")!!,
                    purchasedItems,
                    sharedPreferences.getStringSet("KEY_SUBSCRIBED_ITEMS", emptySet())!!
                )
            }
            // Any query failure goes through handleBazaarFailure's default retry, which runs
            // getAllBazaarData again.
            queryFailed { throwable ->
                handleBazaarFailure("خطا در دریافت خریدها: ${throwable.message}", throwable)
            }
        }
        payment.getSubscribedProducts {
            querySucceed { subscribedProducts ->
                val subscribedItems = subscribedProducts.map { it.productId }.toSet()
                sharedPreferences.edit().apply {
                    putStringSet("KEY_SUBSCRIBED_ITEMS", subscribedItems)
                    apply()
                }
                updateSubscriptionType(subscribedItems.toList())
                sendStatusUpdate("اطلاعات بازار با موفقیت ذخیره شد", false)
                sendDataUpdate(
                    sharedPreferences.getString("magham", "0")!!,
                    sharedPreferences.getString("sticker", "0")!!,
                    sharedPreferences.getString("color", "0")!!,
                    sharedPreferences.getString("eshterak", "اشتراک ندارید")!!,
                    sharedPreferences.getStringSet("KEY_PURCHASED_ITEMS", emptySet())!!,
                    subscribedItems
                )
                // The only success path that sets bazaarDataFetched. A successful purchases query
                // alone never ends the track.
                bazaarDataFetched = true
                checkAndFinish()
            }
            queryFailed { throwable ->
                handleBazaarFailure("خطا در دریافت اشتراک‌ها: ${throwable.message}", throwable)
            }
        }
    }

    /**
     * retry defaults to getAllBazaarData, which reuses or reopens the connection. Key-fetch
     * failures pass their own lambda so that the key request itself is repeated.
     */
    fun handleBazaarFailure(message: String, throwable: Throwable?, retry: () -> Unit = { getAllBazaarData() }) {
        Log.e("DataFetchService", "$message, Retry count: ${++retryCount}")
        if (retryCount < maxRetries) {
            handler.postDelayed(retry, 2000)
        } else {
            // Giving up wipes the stored item sets and eshterak. The broadcast also carries "0"
            // for magham, sticker and color, whatever the server track saved.
            saveDefaultBazaarData()
            sendStatusUpdate("$message (تلاش‌ها تمام شد)", false, true)
            sendDataUpdate("0", "0", "0", "اشتراک ندارید", emptySet(), emptySet())
            bazaarDataFetched = true
            checkAndFinish()
        }
    }

    /**
     * Resets only the three server-side keys, leaving the Bazaar keys untouched.
     */
    private fun saveDefaultServerData() {
        sharedPreferences.edit().apply {
            putString("magham", "0")
            putString("sticker", "0")
            putString("color", "0")
            apply()
        }
    }

    /**
     * Resets only the Bazaar-side keys, so a server result saved earlier survives.
     */
    private fun saveDefaultBazaarData() {
        sharedPreferences.edit().apply {
            putStringSet("KEY_PURCHASED_ITEMS", emptySet())
            putStringSet("KEY_SUBSCRIBED_ITEMS", emptySet())
            putString("eshterak", "اشتراک ندارید")
            apply()
        }
    }

    /**
     * Called at the end of every completing path of both tracks. The first caller sees one flag
     * false and returns, and the second performs the shutdown. Clearing the handler drops any
     * retry still pending.
     */
    fun checkAndFinish() {
        if (serverDataFetched && bazaarDataFetched) {
            handler.removeCallbacksAndMessages(null)
            paymentConnection?.disconnect()
            paymentConnection = null
            stopSelf()
            Log.d("DataFetchService", "Service stopped after completing tasks")
        }
    }

    /**
     * The last recognised ID in the list wins. For example, ["3.Mahiane", "1.Roozane2"] ends on
     * the label for "1.Roozane2". An empty list or unrecognised IDs leave the default label, which
     * is still written and so replaces any earlier value.
     */
    fun updateSubscriptionType(productIds: List<String>) {
        var newEshterak = "اشتراک ندارید"
        for (productId in productIds) {
            when (productId) {
                "1.Roozane2" -> newEshterak = "روزانه"
                "2.Haftegi" -> newEshterak = "هفتگی"
                "3.Mahiane" -> newEshterak = "ماهانه"
            }
        }
        sharedPreferences.edit().putString("eshterak", newEshterak).apply()
    }

    private fun fetchPublicKeyAndInitPayment() {
        // The device id and its signature are sent together as query parameters.
        val deviceId = this.getDeviceId_2()
        val secretKey = "YOUR_SECRET_KEY"
        val signature = generateSignature(deviceId, secretKey)
        val url = "https://api-host.example/get_api_key.php?device_id=$deviceId&signature=$signature"
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handleBazaarFailure("خطا در دریافت کلید بازار: ${e.message}", e) { fetchPublicKeyAndInitPayment() }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status check, on both branches.
                val responseData = response.body?.string() ?: ""
                if (response.isSuccessful) {
                    // Only JSONException is caught here. On success the Payment is rebuilt before
                    // getAllBazaarData, so the connection uses the downloaded key.
                    try {
                        val json = JSONObject(responseData)
                        val encryptedPublicKey = json.optString("rsaPublicKey", "")
                        val decryptedPublicKey = decryptPublicKey(encryptedPublicKey)
                        val securityCheck = SecurityCheck.Enable(rsaPublicKey = decryptedPublicKey)
                        payment = Payment(
                            context = this@get_server_start,
                            config = PaymentConfiguration(securityCheck = securityCheck)
                        )
                        getAllBazaarData()
                    } catch (e: JSONException) {
                        handleBazaarFailure("خطا در پردازش کلید بازار!", e) { fetchPublicKeyAndInitPayment() }
                    }
                } else {
                    handleBazaarFailure("خطا در دریافت کلید بازار!", null) { fetchPublicKeyAndInitPayment() }
                }
            }
        })
    }

    /**
     * A live connection is reused and a disconnected one is dropped before reconnecting.
     */
    private fun connectToBazaar() {
        if (paymentConnection != null) {
            when (paymentConnection!!.state) {
                ConnectionState.Connected -> {
                    Log.d("DataFetchService", "Already connected to Bazaar, skipping new connection")
                    fetchBazaarData(paymentConnection!!)
                    return
                }
                ConnectionState.Disconnected -> {
                    Log.d("DataFetchService", "Existing connection disconnected, cleaning up")
                    paymentConnection?.disconnect()
                    paymentConnection = null
                }
                else -> {
                    Log.d("DataFetchService", "Connection in progress, waiting")
                    return
                }
            }
        }
        Log.d("DataFetchService", "Creating new connection to Bazaar")
        // The returned Connection is stored right away, so a repeated call sees its state while it
        // is still connecting.
        paymentConnection = payment.connect {
            connectionSucceed {
                paymentConnection = this
                Log.d("DataFetchService", "Connected to Bazaar successfully")
                fetchBazaarData(this)
            }
            connectionFailed { throwable ->
                Log.e("DataFetchService", "Failed to connect to Bazaar: ${throwable.message}")
                // Connection failures share the retry budget and retry through getAllBazaarData.
                handleBazaarFailure("خطا در اتصال به بازار: ${throwable.message}", throwable)
            }
            // Clearing the field here makes the next getAllBazaarData open a fresh connection.
            disconnected {
                paymentConnection = null
                Log.d("DataFetchService", "Disconnected from Bazaar")
            }
        }
    }

    private fun getDeviceId_2(): String {
        // Returns the device's ANDROID_ID from secure settings.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    // The key arrives Base64-encoded; decoding it is all the "decryption" there is.
    private fun decryptPublicKey(encryptedKey: String): String {
        val decodedBytes = Base64.decode(encryptedKey, Base64.DEFAULT)
        return String(decodedBytes, Charsets.UTF_8)
    }

    // Hex-encoded SHA-256 of "deviceId|secretKey".
    private fun generateSignature(deviceId: String, secretKey: String): String {
        val input = "$deviceId|$secretKey"
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val hashBytes = messageDigest.digest(input.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (byte in hashBytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff". A value
            // below 16, such as 10, gives "a" and is padded to "0a", so the result is always 64
            // hex characters.
            val hex = Integer.toHexString(0xff and byte.toInt())
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Used only for the Payment built in onCreate.
     */
    private fun getRsaPublicKey(): String {
        return "your_rsa_public_key_here"
    }

    /**
     * retryButtonVisible is true only on the give-up paths of handleFailure and
     * handleBazaarFailure.
     */
    private fun sendStatusUpdate(message: String, progressVisible: Boolean, retryButtonVisible: Boolean = false) {
        val intent = Intent(ACTION_UPDATE_STATUS).apply {
            putExtra(EXTRA_STATUS_MESSAGE, message)
            putExtra(EXTRA_PROGRESS_VISIBLE, progressVisible)
            putExtra(EXTRA_RETRY_BUTTON_VISIBLE, retryButtonVisible)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The sets are copied into ArrayLists because putStringArrayListExtra takes an ArrayList.
     */
    fun sendDataUpdate(magham: String, sticker: String, color: String, eshterak: String, purchases: Set<String>, subscriptions: Set<String>) {
        val intent = Intent(ACTION_UPDATE_DATA).apply {
            putExtra(EXTRA_MAGHAM, magham)
            putExtra(EXTRA_STICKER, sticker)
            putExtra(EXTRA_COLOR, color)
            putExtra(EXTRA_ESHTRAK, eshterak)
            putStringArrayListExtra(EXTRA_PURCHASES, ArrayList(purchases))
            putStringArrayListExtra(EXTRA_SUBSCRIPTIONS, ArrayList(subscriptions))
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Pending retries are removed so they cannot run after the service is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        paymentConnection?.disconnect()
        paymentConnection = null
        Log.d("DataFetchService", "Service destroyed")
        super.onDestroy()
    }

    /**
     * Binding is not supported; the service works only when started.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
