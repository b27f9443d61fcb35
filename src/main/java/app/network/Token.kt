package app.network

/**
 * The access token handed out by the server at login and on refresh.
 */
data class Token(val accessToken: String)
