/*
 * Declares an open subclass of FileCore that adds no members.
 */
package util

open class FileBase : FileCore() {

}
