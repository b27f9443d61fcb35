/*
 * Four named status values, compared by identity as enum constants.
 */
package registration

enum class RegistrationStatus {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED
}
