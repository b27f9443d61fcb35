/*
 * A one-argument function type; fun interface allows passing lambdas directly.
 */
package app.function

fun interface Function1<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
