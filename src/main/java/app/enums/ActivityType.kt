/*
 * Three kinds of activity: tip, validation and parking.
 */
package app.enums

enum class ActivityType {
    TIP,
    VALIDATION,
    PARKING
}
