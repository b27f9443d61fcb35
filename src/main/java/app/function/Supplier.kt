/*
 * A no-argument producer. It is not a fun interface, so a lambda needs an object expression.
 */
package app.function

interface Supplier<R> : Function<R> {
    fun invoke(): R
}
