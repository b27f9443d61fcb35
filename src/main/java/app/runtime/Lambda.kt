/*
 * Serializable base for function objects that stores their parameter count and builds toString
 * through LambdaRenderer.
 */
package app.runtime

import java.io.Serializable

abstract class Lambda<R> : LambdaArity<R>, Serializable {
    override val arity: Int
        get() = _arity
    private val _arity: Int

    public constructor(arity: Int) {
        this._arity = arity
    }

    override fun toString(): String {
        val s = LambdaRenderer.renderLambdaToString(this)
        return s
    }
}
