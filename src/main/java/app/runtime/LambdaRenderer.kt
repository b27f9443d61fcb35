package app.runtime

/**
 * Renders a [Lambda] by the function interface it implements, e.g. "kotlin.Function<java.lang.String>".
 */
object LambdaRenderer {
    fun renderLambdaToString(lambda: Lambda<*>): String {
        val result = lambda.javaClass.genericInterfaces[0].toString()
        return if (result.startsWith("kotlin.jvm.functions.")) result.substring("kotlin.jvm.functions.".length) else result
    }
}
