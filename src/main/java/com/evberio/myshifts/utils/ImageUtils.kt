/*
 * Encodes an image view's bitmap as JPEG bytes and decodes such bytes back into a Bitmap.
 */
package com.evberio.myshifts.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import java.io.ByteArrayOutputStream

fun ImageView.toByteArray(): ByteArray? {
    return if (drawable != null) {
        // Only a BitmapDrawable passes this cast, and any other drawable type throws.
        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        baos.toByteArray()
    } else {
        null
    }
}

fun ByteArray.toBitmap(): Bitmap {
    return BitmapFactory.decodeByteArray(this, 0, this.size)
}
