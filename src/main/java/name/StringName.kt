/*
 * A Koin qualifier that wraps a plain string. Equality, hashing and the text form all depend only
 * on that string, so two instances built from equal strings are interchangeable.
 */
package name

import org.koin.core.qualifier.Qualifier

class StringName(override val value: String) : Qualifier {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringName) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }

}
