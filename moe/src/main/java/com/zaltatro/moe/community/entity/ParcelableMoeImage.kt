/*
 * Marks an image type that is both Parcelable and IMoeImage.
 */
package com.zaltatro.moe.community.entity

import android.os.Parcelable

interface ParcelableMoeImage : Parcelable, IMoeImage
