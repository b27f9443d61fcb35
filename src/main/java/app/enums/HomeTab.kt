/*
 * Home screen tabs, each with an explicit order equal to its ordinal.
 */
package app.enums

enum class HomeTab(val order: Int) {
    VEHICLES(0),
    HISTORY(1),
    VALIDATIONS(2),
    LEAVE_TIP(3)
}
