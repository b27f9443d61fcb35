/*
 * A five-argument function type shape that declares no invoke method.
 */
package app.function

interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
