/*
 * Builds one of twenty-one ViewModel types from a numeric id fixed at construction, and pulls
 * every constructor argument out of a Koin Scope by type. The class is a Function2<Scope,
 * ParametersHolder, Any>, so an instance has the same shape as a Koin definition lambda,
 * Scope.(ParametersHolder) -> T. One class can therefore serve many registrations that differ only
 * in classId. Each call to invoke builds a new object and returns it as Any, so the caller must
 * cast it to the expected ViewModel type.
 */
package com.dalnovik.follow.di

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.push.MessageUnreadManager
import com.dalnovik.follow.share.wechat.WechatShareClient
import com.dalnovik.follow.ui.camera.viewmodel.QrCodeScanViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageListViewModel
import com.dalnovik.follow.ui.cloud.viewmodel.CloudStorageTransitViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.BindAcquirerViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CommissionRateLogViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationOrderListViewModel
import com.dalnovik.follow.ui.cooperationorder.viewmodel.ReferralOrderSelectViewModel
import com.dalnovik.follow.ui.invite.viewmodel.InviteRecordViewModel
import com.dalnovik.follow.ui.invite.viewmodel.PhotographerInviteViewModel
import com.dalnovik.follow.ui.login.viewmodel.InviteCodeViewModel
import com.dalnovik.follow.ui.login.viewmodel.RegisterViewModel
import com.dalnovik.follow.ui.material.viewmodel.EditMaterialViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialDetailNewViewModel
import com.dalnovik.follow.ui.material.viewmodel.MaterialPreviewViewModel
import com.dalnovik.follow.ui.material.viewmodel.UploadMaterialViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgDetailViewModel
import com.dalnovik.follow.ui.msg.viewmodel.MsgViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleDetailViewModel
import com.dalnovik.follow.ui.sample.viewmodel.SampleListViewModel
import com.dalnovik.follow.ui.sample.viewmodel.UploadSampleViewModel
import com.dalnovik.follow.utils.cloud.DownloadRepository
import com.dalnovik.follow.utils.cloud.UploadNotifier
import com.dalnovik.follow.utils.cloud.UploadRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** ViewModel 工厂：用于根据 classId 创建对应的 ViewModel 实例，统一注入依赖 */
class ViewModelOfFactory(
    val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Picks the branch by classId and resolves each argument with scope.get in the position the
     * constructor expects. For example, id 11 passes SavedStateHandle before NetWorkRepository,
     * while id 1 passes it last. Every branch starts with AppNavigator and AppState. Ids 1, 2, 3,
     * 6 and 11 also need a SavedStateHandle that the scope can resolve, and ids 3, 4, 7 and 8 need
     * a Context. If a requested type has no definition, Koin's get throws and nothing is returned.
     * Any id outside 0 to 19, such as 20 or -1, falls through to else and yields
     * InviteCodeViewModel.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any =
        when (classId) {
            // 0: 注册页
            0 ->
                RegisterViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                )

            // 1: 素材详情
            1 ->
                MaterialDetailNewViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<SavedStateHandle>(),
                )

            // 2: 素材预览
            2 ->
                MaterialPreviewViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<SavedStateHandle>(),
                )

            // 3: 编辑素材
            3 ->
                EditMaterialViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                    scope.get<UploadManager>(),
                    scope.get<Context>(),
                    scope.get<SavedStateHandle>(),
                )

            // 4: 上传素材
            4 ->
                UploadMaterialViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                    scope.get<UploadManager>(),
                    scope.get<Context>(),
                )

            // 5: 样片列表
            5 ->
                SampleListViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                )

            // 6: 样片详情
            6 ->
                SampleDetailViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<SavedStateHandle>(),
                )

            // 7: 上传样片
            7 ->
                UploadSampleViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                    scope.get<UploadManager>(),
                    scope.get<Context>(),
                )

            // 8: 摄影师邀请页
            8 ->
                PhotographerInviteViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<Context>(),
                    scope.get<WechatShareClient>(),
                )

            // 9: 邀请记录
            9 ->
                InviteRecordViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                )

            // 10: 消息列表
            10 ->
                MsgViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<MessageUnreadManager>(),
                )

            // 11: 消息详情
            11 ->
                MsgDetailViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<SavedStateHandle>(),
                    scope.get<NetWorkRepository>(),
                )

            // 12: 二维码扫码
            12 ->
                QrCodeScanViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                )

            // 13: 合作订单列表
            13 ->
                CooperationOrderListViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                )

            // 14: 合作收款人列表
            14 ->
                CooperationAcquirerViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                )

            // 15: 绑定收款账号
            15 ->
                BindAcquirerViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                )

            // 16: 佣金记录
            16 ->
                CommissionRateLogViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                )

            // 17: 圈客订单选择
            17 ->
                ReferralOrderSelectViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                )

            // 18: 云盘列表
            18 ->
                CloudStorageListViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<UploadNotifier>(),
                    scope.get<UploadRepository>(),
                    scope.get<DownloadRepository>(),
                )

            // 19: 云盘中转
            19 ->
                CloudStorageTransitViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                    scope.get<NetWorkRepository>(),
                    scope.get<AppStoreDataSource>(),
                    scope.get<UploadRepository>(),
                    scope.get<DownloadRepository>(),
                )

            // 默认：邀请码页
            else ->
                InviteCodeViewModel(
                    scope.get<AppNavigator>(),
                    scope.get<AppState>(),
                )
        }
}
