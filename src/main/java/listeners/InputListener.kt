/*
 * Reports edited text with its ErrorCode, and separately the text length.
 */
package listeners

import app.enums.ErrorCode

interface InputListener {

    fun onInputChanged(errorCode: ErrorCode, text : String)
    fun onLengthChanged(length: Int)
}
