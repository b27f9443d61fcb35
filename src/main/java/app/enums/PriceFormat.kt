/*
 * Price display choices: automatic, or currency placed before or after the amount.
 */
package app.enums

enum class PriceFormat {
    AUTO,
    CURRENCY_PREFIXED,
    CURRENCY_SUFFIXED
}
