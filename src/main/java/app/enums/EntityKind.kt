/*
 * Three kinds of entity: status, request and property.
 */
package app.enums

enum class EntityKind {
    STATUS,
    REQUEST,
    PROPERTY
}
