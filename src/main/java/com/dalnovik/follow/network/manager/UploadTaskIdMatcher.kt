/*
 * A predicate that matches an entity to the given task by equal id, however their other fields
 * differ.
 */
package com.dalnovik.follow.network.manager

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

internal class UploadTaskIdMatcher(private val task: UploadTaskEntity) :
    (UploadTaskEntity) -> Boolean {
    override fun invoke(entity: UploadTaskEntity): Boolean {
        return entity.id == task.id
    }

}
