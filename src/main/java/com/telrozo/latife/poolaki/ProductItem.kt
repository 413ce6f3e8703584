/*
 * Holds one product's store details and whether it is purchased.
 */
package com.telrozo.latife.poolaki

data class ProductItem(
    val sku: String,
    val title: String,
    val description: String,
    val price: String,
    var isPurchased: Boolean
)
