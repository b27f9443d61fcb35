package app.runtime

import functions.FunctionType

/**
 * A function type that reports how many parameters it takes.
 */
interface LambdaArity<R> : FunctionType<R> {
    val arity: Int
}
