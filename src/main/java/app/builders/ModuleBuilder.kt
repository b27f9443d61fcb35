package app.builders

import org.koin.core.module.Module

/**
 * Creates a [Module] and runs [moduleDeclaration] on it to declare its definitions.
 */
fun createModule(
    createdAtStart: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    // The declaration runs with the new module as receiver, after the createdAtStart flag is set.
    return Module(createdAtStart).apply(moduleDeclaration)
}
