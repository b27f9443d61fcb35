package koin.starter

import org.koin.core.KoinApplication
import org.koin.mp.KoinPlatformTools

/**
 * Top-level shortcut that forwards to the starter returned by KoinPlatformTools.defaultContext().
 */
fun startKoin(appDeclaration: (KoinApplication) -> Unit): KoinApplication = KoinPlatformTools.defaultContext().startKoin(appDeclaration)
