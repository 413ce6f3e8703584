/*
 * Stand-in for Poolakey's purchase request (see ir/cafebazaar/poolakey/Payment.kt): the product,
 * the payload and the discount token the shop sends with a purchase.
 */
package ir.cafebazaar.poolakey.request

class PurchaseRequest(val productId: String, val payload: String?, val dynamicPriceToken: String?)
