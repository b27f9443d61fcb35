/*
 * Builds a text key of the class's full name, the qualifier value and the scope qualifier, joined
 * by colons. A null name leaves its segment empty.
 */
package app.di

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

object QualifiedKeys {

    @JvmStatic
    fun buildKey(clazz: KClass<*>, name: Qualifier?, scopeQualifier: Qualifier): String {
        val nameKey: String = name?.value ?: ""
        return "${clazz.getFullName()}:$nameKey:$scopeQualifier"
    }
}
