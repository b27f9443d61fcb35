/*
 * Switches the app between three fixed API endpoints, each paired with its own key. The choice is
 * saved in private shared preferences, and FcmTokenManager and SessionManager also use that
 * preferences file. The values are then copied into the global ApiConfig. Each use* method writes
 * the URL and key, applies them, and calls reloadSettings, which pulls them back into ApiConfig
 * and works out the environment from the URL. isConfigValid reloads first, so it checks the
 * persisted values and not whatever ApiConfig last held.
 */
package app.core

import android.content.Context
import app.config.ApiConfig
import app.environment.ApiEnvironment

class ApiEndpointSettings(context: Context) : ScopedComponent() {

    private val prefs = context.getSharedPreferences("SettingsPrefKey\$VipParker", Context.MODE_PRIVATE)
    /**
     * A single editor is kept for the object's lifetime. Each method batches its puts or removes
     * on it and applies them together.
     */
    private val editor = prefs.edit()

    private companion object {
        const val PROD_URL = "https://api.service.example/api/"
        const val STAGE_URL = "https://stage.service.example/api/"
        const val TEST_URL = "https://test.service.example/api/"

        const val PROD_KEY = "PRODUCTION_API_KEY_PLACEHOLDER"
        const val STAGE_KEY = "STAGE_API_KEY_PLACEHOLDER"
        const val TEST_KEY = "TEST_API_KEY_PLACEHOLDER"

        const val URL_PREF_KEY = "ServerApiUrlPrefKey\$VipParker"
        const val KEY_PREF_KEY = "ApiKeyPrefKey\$VipParker"
    }

    fun isConfigValid(): Boolean {
        reloadSettings()
        // The URL and the key are each checked on their own against the three known values.
        return isValidServerUrl() && isKnownApiKey()
    }

    fun useProduction() {
        editor.putString(URL_PREF_KEY, PROD_URL)
        editor.putString(KEY_PREF_KEY, PROD_KEY)
        editor.apply()
        reloadSettings()
    }

    fun useStage() {
        editor.putString(URL_PREF_KEY, STAGE_URL)
        editor.putString(KEY_PREF_KEY, STAGE_KEY)
        editor.apply()
        reloadSettings()
    }

    fun useTest() {
        editor.putString(URL_PREF_KEY, TEST_URL)
        editor.putString(KEY_PREF_KEY, TEST_KEY)
        editor.apply()
        reloadSettings()
    }

    fun resetToProduction() {
        editor.remove(URL_PREF_KEY)
        editor.remove(KEY_PREF_KEY)
        editor.apply()
        // After the removes, the preferences hold no URL or key. reloadSettings then falls back to
        // ApiConfig's current values, so setting them to production here is what keeps them as
        // production.
        ApiConfig.serverApiUrl = PROD_URL
        ApiConfig.apiKey = PROD_KEY
        reloadSettings()
    }

    private fun reloadSettings() {
        // The stored value is read with the current ApiConfig value as the default, so a missing
        // key leaves ApiConfig unchanged. apply updates the in-memory preferences at once, so
        // values written just before are seen here.
        ApiConfig.serverApiUrl = prefs.getString(URL_PREF_KEY, ApiConfig.serverApiUrl) ?: ApiConfig.serverApiUrl
        ApiConfig.apiKey = prefs.getString(KEY_PREF_KEY, ApiConfig.apiKey) ?: ApiConfig.apiKey
        ApiConfig.environment = getEnvironment()
    }

    private fun getEnvironment(): ApiEnvironment {
        // Any URL other than the stage or test URL maps to PRODUCTION, including an unknown URL.
        return when (ApiConfig.serverApiUrl) {
            STAGE_URL -> ApiEnvironment.STAGE
            TEST_URL -> ApiEnvironment.TEST
            else -> ApiEnvironment.PRODUCTION
        }
    }

    private fun isValidServerUrl(): Boolean {
        val api = ApiConfig.serverApiUrl
        return api == PROD_URL || api == STAGE_URL || api == TEST_URL
    }

    private fun isKnownApiKey(): Boolean {
        val key = ApiConfig.apiKey
        return key == PROD_KEY || key == STAGE_KEY || key == TEST_KEY
    }
}
