package com.dalnovik.follow.ui.scenicmaterials.remote

/** 以默认参数重新加载远程素材列表。 */
internal suspend fun reloadScenicMaterials(model: RemoteScenicMaterialsViewModel) = model.load()
