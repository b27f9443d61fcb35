/*
 * Turns a lambda into a readable type string by reflection instead of calling its toString.
 */
package app.runtime

/**
 * Stands in for the stdlib's Reflection.renderLambdaToString, which takes only kotlin's own Lambda.
 * Renders a [Lambda] by the function interface it implements, e.g. "kotlin.Function<java.lang.String>".
 */
object LambdaRenderer {
    fun renderLambdaToString(lambda: Lambda<*>): String {
        val result = lambda.javaClass.genericInterfaces[0].toString()
        // Example: "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
        // "Function1<java.lang.String, kotlin.Unit>". Any other prefix is kept.
        return if (result.startsWith("kotlin.jvm.functions.")) result.substring("kotlin.jvm.functions.".length) else result
    }
}
