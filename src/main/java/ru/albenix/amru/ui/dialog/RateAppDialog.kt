/*
 * Shows a star-rating dialog and passes the settled rating to closeWithResult, together with the
 * name given to newInstance. The rating bar is tinted yellow first, and the dialog's single button
 * reports a cancel to analytics and then dismisses.
 */
package ru.albenix.amru.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.widget.RatingBar

import ru.albenix.amru.R
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.widgets.OrthodoxRatingBar
import ru.albenix.amru.utils.AndroidUtils

class RateAppDialog : BaseFragmentDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.fragment_dialog_rate_app, null)
        val ratingBar = view.findViewById<OrthodoxRatingBar>(R.id.ratingView)!!
        val progressDrawable = ratingBar.progressDrawable
        val yellowColor = ContextCompat.getColor(context!!, R.color.yellow)
        // If the drawable is a LayerDrawable and AndroidUtils.isLollipop() returns false, its
        // first three layers are colored one by one with SRC_ATOP. Otherwise the whole drawable is
        // tinted through DrawableCompat.
        if (progressDrawable is LayerDrawable && !AndroidUtils.isLollipop()) {
            progressDrawable.getDrawable(0).setColorFilter(yellowColor, PorterDuff.Mode.SRC_ATOP)
            progressDrawable.getDrawable(1).setColorFilter(yellowColor, PorterDuff.Mode.SRC_ATOP)
            progressDrawable.getDrawable(2).setColorFilter(yellowColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            DrawableCompat.setTint(progressDrawable, yellowColor)
        }

        ratingBar.setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener { bar, rating, fromUser ->
            if (rating - Math.floor(rating.toDouble()) > 0.05) {
                bar.rating = Math.floor(rating.toDouble()).toFloat() + 1
            } else {
                val string = arguments!!.getString(NAME_EXTRA)!!
                closeWithResult(string, rating)
            }
        })

        val dialog = AlertDialog.Builder(activity!!, R.style.AlertDialogCustom_New)
            .setTitle(R.string.about_dialog_rate_app_title)
            .setView(view)
            .setPositiveButton(R.string.dialog_button_cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, which: Int) {
                    // The cancel is recorded through the analytics registry before the dialog
                    // closes without a result.
                    Registry.registry().analytics.rate.cancel()
                    dismiss()
                }
            })
            .create()
        return dialog
    }

    companion object {

        private const val NAME_EXTRA = "name_extra"

        /**
         * The name is read back when a rating is reported, and the listener's non-null assertion
         * throws if it is absent.
         */
        fun newInstance(nameExtra: String): RateAppDialog {
            val dialog = RateAppDialog()
            val bundle = Bundle()
            bundle.putString(NAME_EXTRA, nameExtra)
            dialog.arguments = bundle
            return dialog
        }
    }


}
