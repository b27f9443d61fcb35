/*
 * The only outcome a link can lead to.
 */
package viewmodel

/**
 * Where an incoming link leads.
 */
enum class DeeplinkEvent {
    REDIRECT_MAIN_SCREEN
}
