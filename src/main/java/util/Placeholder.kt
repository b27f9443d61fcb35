/*
 * Declares an open class with no members, for other classes to extend.
 */
package util

open class Placeholder {
}
