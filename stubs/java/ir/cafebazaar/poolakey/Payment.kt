/*
 * Stand-in for Cafe Bazaar's in-app billing library (Poolakey), which Maven Central does not
 * serve and which talks to the Bazaar store app: only the members the shop, the token tool and the
 * sync service call. It answers as for a user who has paid nothing: the connection succeeds, the
 * product details come from the small list below, and a purchase flow ends cancelled. Only
 * approveNextPurchase, called by a test, makes the next purchase or subscription in that app
 * report success; the store then keeps it and the purchase and subscription queries return it,
 * until a consumable is consumed. Each app (its Application) has its own store, so a new one starts
 * empty. Every callback arrives later on the main thread, never inside the call.
 */
package ir.cafebazaar.poolakey

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultRegistry
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.entity.PurchaseInfo
import ir.cafebazaar.poolakey.entity.SkuDetails
import ir.cafebazaar.poolakey.request.PurchaseRequest
import java.util.WeakHashMap

class Payment(context: Context, config: PaymentConfiguration) {

    /** What the store holds for one app: the approval a test gave, and what it sold. */
    private class Store {
        var approvedToken: String? = null
        val purchased = mutableListOf<PurchaseInfo>()
        val subscribed = mutableListOf<PurchaseInfo>()
    }

    private val store = store(context)

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val stores = WeakHashMap<Context, Store>()

        private fun store(context: Context): Store = stores.getOrPut(context.applicationContext) { Store() }

        /** The products this stand-in knows, in the order of their ids. */
        private val products = listOf(
            SkuDetails("1.Roozane2", "subs", "15,000 ریال", "اشتراک روزانه", "یک روز موسیقی"),
            SkuDetails("2.Haftegi", "subs", "50,000 ریال", "اشتراک هفتگی", "یک هفته موسیقی"),
            SkuDetails("3.Mahiane", "subs", "150,000 ریال", "اشتراک ماهانه", "یک ماه موسیقی"),
            SkuDetails("4.Masrafi_A", "inapp", "20,000 ریال", "بلیت گردونه", "یک بار چرخاندن گردونه"),
            SkuDetails("5.Masrafi_B", "inapp", "20,000 ریال", "بلیت گردونه شانس", "یک بار چرخاندن گردونه شانس"),
            SkuDetails("6.Daemi_A", "inapp", "100,000 ریال", "دائمی الف", "همیشگی"),
            SkuDetails("7.Daemi_B", "inapp", "125,000 ریال", "دائمی ب", "همیشگی"),
            SkuDetails("8.Daemi_C", "inapp", "150,000 ریال", "دائمی ج", "همیشگی"),
            SkuDetails("9.Daemi_D", "inapp", "200,000 ریال", "دائمی د", "همیشگی"),
            SkuDetails("10.Daemi_E", "inapp", "250,000 ریال", "دائمی ه", "همیشگی"),
            SkuDetails("11.Daemi_F", "inapp", "صفر ریال", "دائمی و", "همیشگی")
        )

        /** For tests only: the next purchase or subscription in this app succeeds with this token. */
        @JvmStatic
        fun approveNextPurchase(context: Context, purchaseToken: String) {
            store(context).approvedToken = purchaseToken
        }

        private fun later(task: () -> Unit) {
            main.post(task)
        }
    }

    fun connect(callback: ConnectionCallback.() -> Unit): Connection {
        val connection = ConnectionCallback().apply(callback)
        later {
            connection.state = ConnectionState.Connected
            connection.succeed()
        }
        return connection
    }

    fun getInAppSkuDetails(skuIds: List<String>, callback: GetSkuDetailsCallback.() -> Unit) {
        val answer = GetSkuDetailsCallback().apply(callback)
        // Subscription ids are answered too, because the filter ignores type; Poolakey's in-app
        // query returns only in-app products.
        later { answer.succeed(products.filter { it.sku in skuIds }) }
    }

    fun getPurchasedProducts(callback: PurchaseQueryCallback.() -> Unit) {
        val answer = PurchaseQueryCallback().apply(callback)
        val sold = store.purchased.toList()
        later { answer.succeed(sold) }
    }

    fun getSubscribedProducts(callback: PurchaseQueryCallback.() -> Unit) {
        val answer = PurchaseQueryCallback().apply(callback)
        val sold = store.subscribed.toList()
        later { answer.succeed(sold) }
    }

    /**
     * The registry is ignored, so no purchase screen opens; Poolakey launches the store app's
     * purchase flow through it.
     */
    fun purchaseProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: PurchaseCallback.() -> Unit) {
        sell(store.purchased, request, callback)
    }

    fun subscribeProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: PurchaseCallback.() -> Unit) {
        sell(store.subscribed, request, callback)
    }

    private fun sell(into: MutableList<PurchaseInfo>, request: PurchaseRequest, callback: PurchaseCallback.() -> Unit) {
        val answer = PurchaseCallback().apply(callback)
        val token = store.approvedToken
        store.approvedToken = null
        val purchase = token?.let { PurchaseInfo(it, request.productId) }
        purchase?.let { into.add(it) }
        later {
            if (purchase != null) answer.succeed(purchase) else answer.canceled()
        }
    }

    fun consumeProduct(purchaseToken: String, callback: ConsumeCallback.() -> Unit) {
        val answer = ConsumeCallback().apply(callback)
        store.purchased.removeAll { it.purchaseToken == purchaseToken }
        later { answer.succeed() }
    }
}

interface Connection {
    val state: ConnectionState
    fun disconnect()
}

sealed class ConnectionState {
    object Connected : ConnectionState()
    object Disconnected : ConnectionState()
    object Connecting : ConnectionState()
}

/** The stand-in never fails, so the failure blocks are taken and never run. */
class ConnectionCallback : Connection {
    override var state: ConnectionState = ConnectionState.Connecting
    internal var succeed: () -> Unit = {}

    fun connectionSucceed(block: () -> Unit) { succeed = block }
    fun connectionFailed(block: (Throwable) -> Unit) {}
    /**
     * This block never runs here; Poolakey calls it when the link to the store app is lost.
     */
    fun disconnected(block: () -> Unit) {}

    override fun disconnect() {
        // Only the state changes; Poolakey also unbinds from the store app's billing service.
        state = ConnectionState.Disconnected
    }
}

class GetSkuDetailsCallback {
    internal var succeed: (List<SkuDetails>) -> Unit = {}

    fun getSkuDetailsSucceed(block: (List<SkuDetails>) -> Unit) { succeed = block }
    fun getSkuDetailsFailed(block: (Throwable) -> Unit) {}
}

class PurchaseQueryCallback {
    internal var succeed: (List<PurchaseInfo>) -> Unit = {}

    fun querySucceed(block: (List<PurchaseInfo>) -> Unit) { succeed = block }
    fun queryFailed(block: (Throwable) -> Unit) {}
}

class PurchaseCallback {
    internal var succeed: (PurchaseInfo) -> Unit = {}
    internal var canceled: () -> Unit = {}

    fun purchaseSucceed(block: (PurchaseInfo) -> Unit) { succeed = block }
    fun purchaseFailed(block: (Throwable) -> Unit) {}
    fun purchaseCanceled(block: () -> Unit) { canceled = block }
}

class ConsumeCallback {
    internal var succeed: () -> Unit = {}

    fun consumeSucceed(block: () -> Unit) { succeed = block }
    fun consumeFailed(block: (Throwable) -> Unit) {}
}
