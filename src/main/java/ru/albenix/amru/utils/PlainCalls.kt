package ru.albenix.amru.utils

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v7.app.AlertDialog

/*
 * The plain-call form of extensions that the dialogs and views call with the receiver as the first
 * argument.
 */

fun getColorCompat(context: Context, @ColorRes color: Int) = context.getColorCompat(color)

fun paintButtons(dialog: AlertDialog, @ColorInt textColor: Int, vararg buttonIds: Int) = dialog.paintButtons(textColor, *buttonIds)


