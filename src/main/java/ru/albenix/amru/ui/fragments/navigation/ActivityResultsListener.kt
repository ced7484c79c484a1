/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package ru.albenix.amru.ui.fragments.navigation

interface ActivityResultsListener
