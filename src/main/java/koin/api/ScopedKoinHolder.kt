package koin.api

import a5.a_2

interface ScopedKoinHolder : KoinHolder {
    /**
     * No default, so every implementer must supply its own scope.
     */
    fun getScope(): a_2

}
