/*
 * Lists three instance lifetimes: singleton, factory and scoped.
 */
package app.di

enum class ScopeKind {
    Singleton,
    Factory,
    Scoped
}
