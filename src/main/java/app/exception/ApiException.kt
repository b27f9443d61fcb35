package app.exception

import java.io.IOException

/**
 * Thrown by the remote data sources when there is no network connection, before any request.
 */
class ApiException(message: String? = null) : IOException(message)
