/*
 * Stand-in for Poolakey's entities (see ir/cafebazaar/poolakey/Payment.kt): a product's details
 * and a purchase, with the fields the shop, the token tool and the sync service read.
 */
package ir.cafebazaar.poolakey.entity

class SkuDetails(val sku: String, val type: String, val price: String, val title: String, val description: String)

/**
 * Poolakey's version also holds orderId and purchaseTime.
 */
class PurchaseInfo(val purchaseToken: String, val productId: String)
