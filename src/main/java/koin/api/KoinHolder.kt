package koin.api

import P4.a_2

interface KoinHolder {
    /**
     * The default resolves through e5.b_2.a() on every call; implementers may override it.
     */
    fun getKoin(): a_2 = e5.b_2.a().get()
}
