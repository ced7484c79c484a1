/*
 * Holds one mutable site user id as a data class with value equality.
 */
package ru.albenix.amru.net

data class UserIdResponse(var siteUserId: String)
