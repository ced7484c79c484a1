/*
 * Carries the single link string returned in a response.
 */
package ru.albenix.amru.net

data class LinkResponse(val link: String)
