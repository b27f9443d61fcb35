/*
 * Name/value row for a car, by default a non-highlighted PROPERTY.
 */
package app.model

import app.enums.EntityKind

data class CarFieldModel(
    val name: String?,
    val value: String?,
    val type: EntityKind = EntityKind.PROPERTY,
    val isHighlighted: Boolean = false
)
