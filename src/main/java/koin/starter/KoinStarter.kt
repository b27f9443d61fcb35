package koin.starter

import P4.b_2

/**
 * Top-level shortcut that forwards to the starter returned by e5.b_2.a().
 */
fun startKoin(appDeclaration: (b_2) -> Unit): b_2 = e5.b_2.a().startKoin(appDeclaration)
