/*
 * A two-argument function type; fun interface allows passing lambdas directly.
 */
package app.function

fun interface Function2<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
