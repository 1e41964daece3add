/*
 * Click callback that reads entity.id on each call and passes it to onClick.
 */
package com.dalnovik.follow.ui.transfer.view

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

internal class TransferScreenIdCallback(
    private val onClick: (String) -> Unit,
    private val entity: UploadTaskEntity
) : () -> Unit {
    override fun invoke() {
        onClick(entity.id)
    }
}
