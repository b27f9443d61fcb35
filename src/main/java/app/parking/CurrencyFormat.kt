package app.parking

import app.enums.PriceFormat
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Currency placement as sent by the server, mapped by name to the UI model.
 */
enum class CurrencyFormat {
    @JsonName("0")
    AUTO,
    @JsonName("1")
    CURRENCY_PREFIXED,
    @JsonName("2")
    CURRENCY_SUFFIXED;

    /**
     * Throws NoSuchElementException if PriceFormat lacks a constant with the same name.
     */
    fun mapToModelUI(): PriceFormat {
        return PriceFormat.values().first { name.equals(it.name)}
    }
}
