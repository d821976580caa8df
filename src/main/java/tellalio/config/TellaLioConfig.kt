package tellalio.config

import app.style.AppStyle
import data.entity.AppTheme

/**
 * TellaLio SDK configuration model.
 *
 * Defines user context, campaign parameters, and offerwall style.
 * Use [ConfigBuilder] to construct instances.
 *
 * Example:
 *     val config = TellaLioConfig.ConfigBuilder()
 *         .setCountry("US")
 *         .setLanguage("en")
 *         .build(
 *             token = "TOKEN",
 *             advertisingId = "ADVERTISING_ID",
 *             userId = "your-user-id"
 *         )
 *
 * @property token Authentication token.
 * @property advertisingId User advertising ID.
 * @property userId User identifier.
 * @property country Optional country code.
 * @property language Optional language code.
 * @property gender Optional gender.
 * @property age Optional age.
 * @property uaChannel Optional UA channel.
 * @property uaNetwork Optional UA network.
 * @property adPlacement Optional ad placement.
 * @property style Visual style configuration.
 * @property theme Optional theme.
 */
data class TellaLioConfig(
    val token: String,
    val advertisingId: String,
    val userId: String,
    val country: String?,
    val language: String?,
    val gender: String?,
    val age: Int?,
    val uaChannel: String?,
    val uaNetwork: String?,
    val adPlacement: String?,
    val style: AppStyle,
    var theme: AppTheme? = null
) {
    /** The Authorization header of every request. */
    internal val authorizationHeader: String get() = token

    /**
     * Builder for [TellaLioConfig].
     *
     * Use fluent setters to configure optional attributes, then call [build]
     * to create the final instance.
     */
    class ConfigBuilder {
        /**
         * Each optional field stays null unless its setter is called. Passing null to a setter
         * clears an earlier value.
         */
        private var country: String? = null
        private var language: String? = null
        private var gender: String? = null
        private var age: Int? = null
        private var uaChannel: String? = null
        private var uaNetwork: String? = null
        private var adPlacement: String? = null
        /**
         * Null here makes build fall back to a default style from AppStyle.SettingsBuilder.
         */
        private var style: AppStyle? = null

        /**
         * Sets the ad placement identifier.
         * @param adPlacement Ad placement identifier.
         */

        fun setAdPlacement(adPlacement: String?): ConfigBuilder {
            this.adPlacement = adPlacement
            return this
        }

        /**
         * Sets the user age.
         * @param age User age.
         */

        fun setAge(age: Int?): ConfigBuilder {
            this.age = age
            return this
        }

        /**
         * Sets the country code.
         * @param country Country code.
         */

        fun setCountry(country: String?): ConfigBuilder {
            this.country = country
            return this
        }

        /**
         * Sets the user gender.
         * @param gender User gender.
         */

        fun setGender(gender: String?): ConfigBuilder {
            this.gender = gender
            return this
        }

        /**
         * Sets the language code.
         * @param language Language code.
         */

        fun setLanguage(language: String?): ConfigBuilder {
            this.language = language
            return this
        }

        /**
         * Sets the app style configuration.
         * @param style Application style settings.
         */

        fun setStyle(style: AppStyle?): ConfigBuilder {
            this.style = style
            return this
        }

        /**
         * Sets the UA channel identifier.
         * @param uaChannel UA channel identifier.
         */

        fun setUaChannel(uaChannel: String?): ConfigBuilder {
            this.uaChannel = uaChannel
            return this
        }

        /**
         * Sets the UA network identifier.
         * @param uaNetwork UA network identifier.
         */

        fun setUaNetwork(uaNetwork: String?): ConfigBuilder {
            this.uaNetwork = uaNetwork
            return this
        }

        /**
         * Builds the final [TellaLioConfig] instance.
         *
         * @param token Authentication token.
         * @param advertisingId User advertising identifier.
         * @param userId User identifier.
         * @return Configured [TellaLioConfig] instance.
         */
        fun build(token: String, advertisingId: String, userId: String): TellaLioConfig {
            // Required values are given only at build time, so one builder can produce configs for
            // several users with the same optional settings. No checks are made: blank token or
            // ids pass through unchanged. theme is always null here. It is a var in a data class,
            // so assigning it later changes equals and hashCode. Don't change it while the config
            // is a key in a hash-based set or map.
            return TellaLioConfig(
                token = token,
                advertisingId = advertisingId,
                userId = userId,
                country = country,
                language = language,
                gender = gender,
                age = age,
                uaChannel = uaChannel,
                uaNetwork = uaNetwork,
                adPlacement = adPlacement,
                style = style ?: AppStyle.SettingsBuilder().build(),
                theme = null,
            )
        }
    }
}
