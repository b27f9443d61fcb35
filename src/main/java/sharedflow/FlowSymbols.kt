package sharedflow

import sharedflow.internal.Symbol

@JvmField
internal val NULL = Symbol("NULL")

@JvmField
internal val UNINITIALIZED = Symbol("UNINITIALIZED")

@JvmField
internal val DONE = Symbol("DONE")
