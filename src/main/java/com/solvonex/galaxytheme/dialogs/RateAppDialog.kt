/*
 * Builds and shows a star-rating dialog over the given Activity, swapping an animated GIF as the
 * user moves the rating and offering cancel, close, share and submit actions. showDialog creates a
 * new Dialog on every call and stores it in the dialog field, which dismissDialog later reads, so
 * dismissDialog only acts on the most recently shown dialog. Share opens a plain-text send
 * chooser, and submit passes a market URI to Config.goToMarket.
 */
package com.solvonex.galaxytheme.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RatingBar
import com.bumptech.glide.Glide
import com.solvonex.galaxytheme.R
import com.solvonex.galaxytheme.utils.Config

class RateAppDialog (private val ctx: Activity) {
    private var dialog: Dialog? = null
    fun showDialog() {
        dialog = Dialog(ctx)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.dialog_rate_app)
        val ratingBar = dialog!!.findViewById<RatingBar>(R.id.rb_add)
        val ivGif = dialog!!.findViewById<ImageView>(R.id.iv_gif)
        // The first branch whose upper bound holds wins: a rating of 3.0 fails the 1.0 and 2.0
        // checks, matches the 3.0 check and loads the winking GIF. So 1 to 2 stars show
        // persevering, 3 to 4 show winking, and 5 shows smiling.
        ratingBar.setOnRatingBarChangeListener { v, rating, b ->
            when {
                rating <= 1.0f -> {
                    //gif
                    Glide.with(ctx).asGif().centerCrop().load(R.raw.gi_persevering).into(ivGif)
                }
                rating <= 2.0f -> {
                    //gif
                    Glide.with(ctx).asGif().centerCrop().load(R.raw.gi_persevering).into(ivGif)
                }
                rating <= 3.0f -> {
                    //gif
                    Glide.with(ctx).asGif().centerCrop().load(R.raw.gi_winking).into(ivGif)
                }
                rating <= 4.0f -> {
                    //gif
                    Glide.with(ctx).asGif().centerCrop().load(R.raw.gi_winking).into(ivGif)
                }
                rating <= 5.0f -> {
                    //gif
                    Glide.with(ctx).asGif().centerCrop().load(R.raw.gi_smiling).into(ivGif)
                }
                else -> {
                    //gif
                    Glide.with(ctx).asGif().centerCrop().load(R.raw.gi_smiling).into(ivGif)
                }
            }

        }
        // A step of 1 keeps ratings on whole stars, so each value lands exactly on one of the
        // bounds above.
        ratingBar.setStepSize(1f)
        dialog!!.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissDialog() }
        dialog!!.findViewById<View>(R.id.iv_close).setOnClickListener { dismissDialog() }
        dialog!!.findViewById<View>(R.id.iv_share).setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Download Dark Icon Pack app. It's FREE https://play.google.com/store/apps/details?id=com.solvonex.galaxytheme"
            )
            sendIntent.type = "text/plain"
            ctx.startActivity(Intent.createChooser(sendIntent, ctx.getString(R.string.share_to)))
        }
        dialog!!.findViewById<View>(R.id.tv_submit).setOnClickListener {
            Config.goToMarket(ctx, "market://details?id=com.solvonex.galaxytheme")
        }
        (dialog!!.window!!).setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog!!.show()
        // The window fills the screen width and wraps its height, applied once the dialog is
        // showing.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun dismissDialog() {
        // Skips the call when showDialog was never called or the dialog is already hidden.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

}
