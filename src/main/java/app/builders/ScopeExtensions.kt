package app.builders

import app.di.Definition
import app.di.QualifiedKeys
import kotlin.reflect.KClass

/**
 * Adds another class to an already defined [Definition] and registers it with the [Module].
 */
fun <S : Any> Definition<out S>.addClass(clazz: KClass<S>): Definition<out S> {
    // Every added class shares this same factory, keyed by the class plus the provider's qualifier
    // and scope.
    factory.provider.classes += clazz
    val key = QualifiedKeys.buildKey(clazz, factory.provider.qualifier, factory.provider.scope)
    module.register(key, factory)
    return this
}

/**
 * Adds other classes to an already defined [Definition] and registers them with the [Module].
 */
fun Definition<*>.addClasses(classes: Array<KClass<*>>): Definition<*> {
    factory.provider.classes += classes
    // One key per class, all mapping to the one factory.
    classes.forEach { clazz ->
        val key = QualifiedKeys.buildKey(clazz, factory.provider.qualifier, factory.provider.scope)
        module.register(key, factory)
    }
    return this
}
