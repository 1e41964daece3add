/*
 * Exposes the given context's ContentResolver, read once at construction.
 */
package com.dalnovik.follow.utils

import android.content.ContentResolver
import android.content.Context

class ResolverMediaSource(context: Context) {

    val resolver: ContentResolver = context.contentResolver

}
