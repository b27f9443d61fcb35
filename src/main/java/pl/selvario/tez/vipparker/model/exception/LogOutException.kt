/*
 * Declares an IOException subtype that takes no message or cause.
 */
package pl.selvario.tez.vipparker.model.exception

import java.io.IOException

class LogOutException : IOException()
