/*
 * Identifier kinds with numeric codes; Gson reads and writes them as strings "1" to "3".
 */
package app.enums

import com.google.gson.annotations.SerializedName as JsonName

enum class IdentifierType(val value: Int) {
    @JsonName("1")
    PHONE_NUMBER(1),

    @JsonName("2")
    TICKET_NUMBER(2),

    @JsonName("3")
    TEZ_CARD_NUMBER(3)
}
