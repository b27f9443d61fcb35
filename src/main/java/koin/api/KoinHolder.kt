package koin.api

import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

interface KoinHolder {
    /**
     * The default resolves through KoinPlatformTools.defaultContext() on every call; implementers may override it.
     */
    fun getKoin(): Koin = KoinPlatformTools.defaultContext().get()
}
