package app.parking

import app.enums.CreditCardType
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Credit card brand as sent by the server, mapped by name to the UI model.
 */
enum class CardBrand {
    @JsonName("Visa")
    VISA,
    @JsonName("MasterCard")
    MASTER_CARD,
    @JsonName("American Express")
    AMERICAN_EXPRESS,
    @JsonName("Diner's Club Carte Blanche")
    DINERS_CLUB,
    @JsonName("Discover")
    DISCOVER,
    @JsonName("JCB")
    JCB,
    @JsonName("invalid")
    INVALID;


    /**
     * Uses the same name-based match as CarMake. INVALID maps only if CreditCardType has a
     * constant with that name; otherwise the result is null.
     */
    fun mapToModelUI(): CreditCardType? {
        for (uiType in CreditCardType.values()) {
            if (name.equals(uiType.name)) {
                return uiType
            }
        }
        return null
    }
}
