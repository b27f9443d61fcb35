/*
 * Declares callbacks for an owner's events and its registration.
 */
package app.listener

interface Listener {
    fun onEvent(owner: Owner, event: String)
    fun onRegistered(owner: Owner)
}
