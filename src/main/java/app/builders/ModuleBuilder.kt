package app.builders

import app.module.Module

/**
 * Creates a [Module] and runs [moduleDeclaration] on it to declare its definitions.
 */
fun createModule(
    overridable: Boolean = false,
    moduleDeclaration: Module.() -> Unit
): Module {
    // The declaration runs with the new module as receiver, after the overridable flag is set.
    return Module(overridable).apply(moduleDeclaration)
}
