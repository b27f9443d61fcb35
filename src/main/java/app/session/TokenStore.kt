/*
 * Persists the access token in private shared preferences and keeps ApiConfig.accessToken in step
 * with it. save writes both the preference and ApiConfig, and restore copies the stored value back
 * into ApiConfig, using an empty string when none was saved. clear removes the key and blanks
 * ApiConfig.
 */
package app.session

import android.content.Context
import app.config.ApiConfig
import app.network.Token

/**
 * Keeps the access token in the settings prefs and mirrors it into ApiConfig.
 */
class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences("SettingsPrefKey\$VipParker", Context.MODE_PRIVATE)

    fun save(token: Token) {
        prefs.edit().putString(TOKEN_PREF_KEY, token.accessToken).apply()
        ApiConfig.accessToken = token.accessToken
    }

    fun restore() {
        ApiConfig.accessToken = prefs.getString(TOKEN_PREF_KEY, "") ?: ""
    }

    fun clear() {
        prefs.edit().remove(TOKEN_PREF_KEY).apply()
        ApiConfig.accessToken = ""
    }

    private companion object {
        const val TOKEN_PREF_KEY = "AccessTokenPrefKey\$VipParker"
    }
}
