/*
 * Function type that also reports how many parameters it takes.
 */
package app.runtime

interface LambdaArity<R> : Function<R> {
    val arity: Int
}
