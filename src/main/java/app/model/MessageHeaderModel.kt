/*
 * A mutable holder pairing an optional title with an integer position.
 */
package app.model

data class MessageHeaderModel(
        var title: String?,
        var position: Int)
