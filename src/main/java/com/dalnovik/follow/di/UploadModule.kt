/*
 * Declares the upload stack as singletons: the OSS helpers and the notifier, then UploadManager,
 * whose named arguments are all pulled from the container, and two feature uploaders that each
 * take that manager.
 */
package com.dalnovik.follow.di

import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionMaterialUploader
import com.dalnovik.follow.ui.wildreport.data.WildReportAttachmentUploader
import com.dalnovik.follow.utils.AliyunOSSUtil
import com.dalnovik.follow.utils.cloud.CloudOssUtils
import com.dalnovik.follow.utils.cloud.UploadNotifier
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val uploadModule: Module = module { // UploadManager：全局单例
    single { AliyunOSSUtil(get()) }
    single { CloudOssUtils(get(), androidContext()) }
    single { UploadNotifier() }
    single<UploadManager> {
        UploadManager(
                localDataSource = get(),
                networkRepository = get(),
                context = androidContext(),
                aliyunOSSUtil = get(),
                transferRepository = get(),
                applicationScope = get(named("scope.main")))
    }
    // Because UploadManager is a single, both uploaders share the same manager instance.
    single<WildReportAttachmentUploader> {
        WildReportAttachmentUploader(context = androidContext(), uploadManager = get())
    }
    single<ScenicPromotionMaterialUploader> {
        ScenicPromotionMaterialUploader(context = androidContext(), uploadManager = get())
    }
}
