/*
 * The three API environments ApiConfig can hold; PRODUCTION is its starting value.
 */
package app.environment

enum class ApiEnvironment {
    PRODUCTION,
    STAGE,
    TEST
}
