/*
 * Binds a list of Poolakey SkuDetails into rows of the clv_shop layout, showing each product's
 * label, title, description and a price converted from rial to toman. Purchase and subscription
 * state lives in two SKU sets that the caller replaces through updatePurchasedAndSubscribedItems,
 * which rebinds every row. During binding, those sets decide the status label and whether the buy
 * button is enabled, and clicks on an enabled button go to onProductClick.
 */
package com.telrozo.latife.poolaki

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrozo.latife.R

import ir.cafebazaar.poolakey.entity.SkuDetails

class ProductAdapter(
    private val productList: List<SkuDetails>,
    private val onProductClick: (SkuDetails) -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    /**
     * SKUs reported as purchased; they are checked before subscribedItems, so a SKU in both sets
     * shows as purchased.
     */
    private val purchasedItems = mutableSetOf<String>()
    private val subscribedItems = mutableSetOf<String>()
    /**
     * Each key maps to itself, so the label equals the SKU for these eleven entries, and any other
     * SKU shows the fallback text.
     */
    private val skuMap = mapOf(
        "1.Roozane2" to "1.Roozane2",
        "2.Haftegi" to "2.Haftegi",
        "3.Mahiane" to "3.Mahiane",
        "4.Masrafi_A" to "4.Masrafi_A",
        "5.Masrafi_B" to "5.Masrafi_B",
        "6.Daemi_A" to "6.Daemi_A",
        "7.Daemi_B" to "7.Daemi_B",
        "8.Daemi_C" to "8.Daemi_C",
        "9.Daemi_D" to "9.Daemi_D",
        "10.Daemi_E" to "10.Daemi_E",
        "11.Daemi_F" to "11.Daemi_F"
    )

    /**
     * Both sets are cleared and refilled rather than merged, so a SKU left out of the new sets
     * loses its status; notifyDataSetChanged then rebinds every row.
     */
    fun updatePurchasedAndSubscribedItems(purchased: Set<String>, subscribed: Set<String>) {
        purchasedItems.clear()
        purchasedItems.addAll(purchased)
        subscribedItems.clear()
        subscribedItems.addAll(subscribed)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.clv_shop, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = productList[position]
        val displayName = skuMap[product.sku]?: "نامشخص"
        holder.txtunicName.text = displayName
        holder.txtProductName.text = product.title
        holder.txtProductPrice.text = product.price
        holder.tvtozih.text = product.description
        // The price is read back from the view, so the parsing below works on the store's
        // formatted string.
        val price = holder.txtProductPrice.text.toString()
        if (price == "صفر ریال") {
            holder.txtProductPrice.text = "رایگان"
        } else {
            // Removes the currency word and the comma separators, then divides by 10 with integer
            // division: 12,500,000 rial gives 1,250,000 toman, shown as 1250 thousand toman, and
            // 15,990 rial gives 1599, shown as 1 thousand toman.
            val priceValue = price.replace("ریال", "").trim().replace(",", "").toLongOrNull()
            if (priceValue != null) {
                val convertedPrice = priceValue / 10
                if (convertedPrice >= 1000) {
                    val priceInThousands = convertedPrice / 1000
                    holder.txtProductPrice.text = "$priceInThousands هزار تومان"
                } else {
                    holder.txtProductPrice.text = "$convertedPrice تومان"
                }
            } else {
                return
            }
        }

        // The image depends on the row position, not the SKU, so reordering productList changes
        // which product gets which image.
        when (position) {
            0 -> holder.iv1.setBackgroundResource(R.drawable.music)
            1 -> holder.iv1.setBackgroundResource(R.drawable.g1)
            2 -> holder.iv1.setBackgroundResource(R.drawable.g2)
            3 -> holder.iv1.setBackgroundResource(R.drawable.ooo)
            else -> holder.iv1.setBackgroundResource(R.drawable.empty)
        }

        // A purchased or subscribed SKU disables the buy button, but the check below always
        // re-enables 4.Masrafi_A and 5.Masrafi_B.
        var shouldEnable = true
        when {
            purchasedItems.contains(product.sku) -> {
                val params = holder.txtStatus.layoutParams
                // The else branch sets 0 to collapse the label on recycled rows.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                holder.txtStatus.layoutParams = params
                holder.txtStatus.text = "خریداری شده✔"
                holder.txtStatus.setTextColor(Color.BLUE)
                shouldEnable = product.sku == "4.Masrafi_A" || product.sku == "5.Masrafi_B"
            }
            subscribedItems.contains(product.sku) -> {
                val params = holder.txtStatus.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                holder.txtStatus.layoutParams = params
                holder.txtStatus.text = "اشتراک فعال✔"
                holder.txtStatus.setTextColor(Color.BLUE)
                shouldEnable = product.sku == "4.Masrafi_A" || product.sku == "5.Masrafi_B"
            }
            else -> {
                val params = holder.txtStatus.layoutParams
                params.width = 0
                params.height = 0
                holder.txtStatus.layoutParams = params
            }
        }
        if (product.sku == "4.Masrafi_A" || product.sku == "5.Masrafi_B") {
            shouldEnable = true
        }
        holder.btnBuy.isEnabled = shouldEnable
        holder.btnBuy.alpha = if (shouldEnable) 1.0f else 0.5f
        // The listener captures the final shouldEnable, so a click on a disabled row does not
        // reach onProductClick.
        holder.btnBuy.setOnClickListener {
            if (shouldEnable) {
                onProductClick(product)
            }
        }
    }

    override fun getItemCount(): Int = productList.size

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtunicName: TextView = view.findViewById(R.id.unicName)
        val txtProductName: TextView = view.findViewById(R.id.txtProductName)
        val txtProductPrice: TextView = view.findViewById(R.id.txtProductPrice)
        val tvtozih: TextView = view.findViewById(R.id.tvtozih)
        val iv1: ImageView = view.findViewById(R.id.iv1)
        val txtStatus: TextView = view.findViewById(R.id.txtStatus)
        val btnBuy: LinearLayout = view.findViewById(R.id.btnBuy)
    }
}
