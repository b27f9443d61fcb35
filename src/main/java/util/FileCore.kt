package util

/**
 * Open and empty link between [Placeholder] and [FileBase].
 */
open class FileCore : Placeholder()
