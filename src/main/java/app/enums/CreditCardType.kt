/*
 * Credit card networks, plus INVALID as a separate non-network value.
 */
package app.enums

enum class CreditCardType {
    VISA,
    MASTER_CARD,
    AMERICAN_EXPRESS,
    DINERS_CLUB,
    DISCOVER,
    JCB,
    INVALID;
}
