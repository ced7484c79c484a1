/*
 * Gson maps the snake_case token fields access_token, expires_in, token_type and refresh_token
 * onto camelCase properties.
 */
package ru.albenix.amru.net

import com.google.gson.annotations.SerializedName

data class TokenResponse(@SerializedName("access_token") val accessToken: String,
                         @SerializedName("expires_in") val expiresIn: Long,
                         @SerializedName("token_type") val tokenType: String,
                         @SerializedName("refresh_token") val refreshToken: String
)
