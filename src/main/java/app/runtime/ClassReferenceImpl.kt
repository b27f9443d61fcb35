/*
 * Class reference backed only by a Java Class: equality and hash use jClass alone, not moduleName,
 * and members always throws KotlinReflectionNotSupportedError.
 */
package app.runtime

public class ClassReferenceImpl(public override val jClass: Class<*>, private val moduleName: String) : JClassProvider {
    override fun equals(other: Any?): Boolean = other is ClassReferenceImpl && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()

    override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw KotlinReflectionNotSupportedError()

    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
