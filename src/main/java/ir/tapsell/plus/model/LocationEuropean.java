/*
 * Gson target holding one boolean read from the "result" key.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class LocationEuropean {
    @SerializedName("result")
    public boolean result;
}
