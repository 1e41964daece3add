/*
 * Binds a file-click callback to one file as a no-argument function that calls onClick(file) and
 * returns Unit. Both classId branches do the same thing, so classId does not change the result.
 */
package com.dalnovik.follow.ui.album.view

import com.dalnovik.follow.network.model.entity.AlbumFileEntity

class AlbumDetailsScreenSyntheticLambda25(
    val onClick: (AlbumFileEntity) -> Unit,
    val file: AlbumFileEntity,
    val classId: Int,
) :
    Function0<Any?> {
    public override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                onClick(file)
                return Unit
            }

            else -> {
                onClick(file)
                return Unit
            }
        }
    }
}
