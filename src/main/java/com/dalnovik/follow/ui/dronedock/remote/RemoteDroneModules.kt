package com.dalnovik.follow.ui.dronedock.remote

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.network.NetworkConfig
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.network.modules.KtorFeatureTransport
import com.dalnovik.follow.ui.deregistration.DeregistrationRestrictions
import com.dalnovik.follow.ui.dronedock.remote.delivery.RemoteDroneDeliveryScreen
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreen
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMaterialsScreen
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationScreen
import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskSocket
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskScreen
import com.dalnovik.follow.ui.scenicmaterials.remote.RemoteScenicMaterialsScreen
import io.ktor.client.HttpClient
import kotlinx.serialization.json.JsonObject
import org.koin.compose.koinInject
import org.koin.core.qualifier.named

// Label shown inside the back button.
val returnButtonContent: @Composable RowScope.() -> Unit =
    @Composable { -> Text("返回") }

/**
 * 遥控无人机模块入口：读取当前会话后进入工作台。
 */
@Composable
fun RemoteDroneDockEntry(onBack: () -> Unit, onExit: () -> Unit = {}) {
  val (context, transport, currentContext) = moduleSession()
  RemoteDroneDockContent(context, transport, onBack, currentContext, onExit)
}

/**
 * 工作台及其下属页面（备飞 / 任务 / 资料 / 交付 / 确认）的页面切换。
 */
@Composable
fun RemoteDroneDockContent(
  context: DroneBusinessContext,
  transport: FeatureTransport,
  onBack: () -> Unit,
  currentContext: () -> DroneBusinessContext = { context },
  onExit: () -> Unit = {},
  /** 传给任务页的任务 socket，可为空。 */
  socket: DroneTaskSocket? = null,
) {
  if (!context.valid) {
    MissingModuleContext(onBack)
    return
  }
  // Account, scenic and store are all in the key, so each session gets its own retained models
  // instead of reusing another session's.
  val contextKey = "dock-models-${context.accountId}-${context.scenicId}-${context.storeId}"
  val models: RemoteDroneRetainedModels = viewModel(
    key = contextKey,
    factory = object : ViewModelProvider.Factory {
      // The factory returns RemoteDroneRetainedModels whatever class is asked for, so the cast
      // holds only for that type.
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RemoteDroneRetainedModels(context, transport, currentContext) as T
    },
  )
  // Keeps the workbench's saveable state while another page is shown, so it comes back intact.
  val holder = rememberSaveableStateHolder()
  // Keyed on context, so a different session starts again from the home page with cleared order
  // and step.
  val page = rememberSaveable(context) { mutableStateOf("home") }
  val currentOrder = rememberSaveable(context) { mutableStateOf("") }
  val preparationStep = rememberSaveable(context) { mutableIntStateOf(0) }
  val currentTaskId = rememberSaveable(context) { mutableIntStateOf(0) }
  val returnPage = rememberSaveable(context) { mutableStateOf("home") }
  val pendingCoverUrl = rememberSaveable(context) { mutableStateOf<String?>(null) }
  // These two use plain remember, so they start as null again after saved state is restored.
  val initialReceipt = remember(context) { mutableStateOf<JsonObject?>(null) }
  val taskOwner = remember(context) { mutableStateOf<ViewModelStoreOwner?>(null) }

  fun home() {
    taskOwner.value?.viewModelStore?.clear()
    taskOwner.value = null
    page.value = "home"
  }

  // 切到新任务时换一个独立的 ViewModelStoreOwner，旧任务的 ViewModel 随之清理。
  fun openTask(id: Int, order: String) {
    if (id <= 0 || order.isBlank()) return
    // Reopening the task already shown does nothing, which keeps its ViewModels alive.
    if (page.value == "task" && currentTaskId.intValue == id && currentOrder.value == order) return
    // The old store is cleared before it is replaced, because once dropped it can no longer be
    // cleared.
    taskOwner.value?.viewModelStore?.clear()
    taskOwner.value = object : ViewModelStoreOwner {
      override val viewModelStore = ViewModelStore()
    }
    pendingCoverUrl.value = null
    initialReceipt.value = null
    currentTaskId.intValue = id
    currentOrder.value = order
    page.value = "task"
  }

  fun materials(order: String) {
    if (page.value != "materials") {
      // The page check stops a page from recording itself as its return target, which would trap
      // Back on that page.
      returnPage.value = page.value
      currentOrder.value = order
      page.value = "materials"
    }
  }

  fun delivery(order: String) {
    if (page.value != "delivery") {
      returnPage.value = page.value
      currentOrder.value = order
      page.value = "delivery"
    }
  }

  fun confirmation(order: String) {
    if (page.value != "confirmation") {
      returnPage.value = page.value
      currentOrder.value = order
      page.value = "confirmation"
    }
  }

  // Clears the task ViewModels when the context changes or the content leaves composition.
  DisposableEffect(context) {
    onDispose {
      taskOwner.value?.viewModelStore?.clear()
      taskOwner.value = null
    }
  }
  // Detail pages return to the page that opened them; task and preparation go home and release the
  // task store.
  BackHandler(page.value != "home") {
    when (page.value) {
      "materials", "delivery", "confirmation" -> page.value = returnPage.value
      else -> home()
    }
  }

  // From preparation, openTask resets the cover URL, so that callback saves it first and puts it
  // back afterwards.
  when (page.value) {
    "preparation" -> RemoteDronePreparationScreen(
      context = context,
      orderNumber = currentOrder.value,
      type = preparationStep.intValue,
      transport = transport,
      onBack = ::home,
      onTask = { taskId, receipt ->
        val cover = pendingCoverUrl.value
        openTask(taskId, currentOrder.value)
        pendingCoverUrl.value = cover
        initialReceipt.value = receipt
      },
      contextProvider = currentContext,
    ) { pendingCoverUrl.value = it }
    "task" -> RemoteDroneTaskScreen(
      context = context,
      taskId = currentTaskId.intValue,
      orderNumber = currentOrder.value,
      transport = transport,
      onBack = ::home,
      onMaterials = { materials(currentOrder.value) },
      liveKey = pendingCoverUrl.value,
      taskMessage = initialReceipt.value,
      currentContext = currentContext,
      taskSocket = socket,
      viewModelStoreOwner = taskOwner.value,
      )
    "materials" -> RemoteDroneMaterialsScreen(
      context, currentOrder.value, transport, onBack = {
      page.value = returnPage.value
    }, isActive = { currentContext() == context })
    "delivery", "confirmation" -> RemoteDroneDeliveryScreen(
      context = context,
      prepId = currentOrder.value,
      transport = transport,
      onBack = { page.value = returnPage.value },
      isActive = { currentContext() == context },
      readOnly = page.value == "confirmation",
    )
    else -> holder.SaveableStateProvider("workbench") {
      RemoteDroneWorkbenchScreen(
        context = context,
        transport = transport,
        onBack = onBack,
        onOpenPreparation = { prepId, startStep ->
          if (prepId.isNotBlank()) {
            // A blank prepId is ignored and the page stays the same.
            currentOrder.value = prepId
            preparationStep.intValue = startStep
            page.value = "preparation"
          }
        },
        onOpenTask = ::openTask,
        onOpenMaterials = ::materials,
        onOpenDelivery = ::delivery,
        currentContext = currentContext,
        onExit = onExit,
        preparationsViewModel = models.home,
        deliveryViewModel = models.orders,
        paymentViewModel = models.payment,
        onOpenConfirmation = ::confirmation,
      )
    }
  }
}

/**
 * 景区资料集入口：需要有效的景区和账号。
 */
@Composable
fun RemoteScenicMaterialsEntry(onBack: () -> Unit) {
  val (context, transport, currentContext) = moduleSession()
  // Needs a positive scenicId and a non-blank accountId; the store is not checked here.
  if (context.scenicId <= 0 || context.accountId.isBlank()) {
    MissingModuleContext(onBack)
    return
  }
  RemoteScenicMaterialsScreen(
    scenicId = context.scenicId,
    transport = transport,
    onBack = onBack,
    accountId = context.accountId,
    isActive = { currentContext() == context },
  )
}

@Composable
private fun MissingModuleContext(onBack: () -> Unit) {
  Column(
    modifier = Modifier.fillMaxSize().padding(24.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text("\u8bf7\u5148\u767b\u5f55\u5e76\u9009\u62e9\u6709\u6548\u666f\u533a\u548c\u95e8\u5e97")
    Button(onClick = onBack) {
      Text("返回")
    }
  }
}

@Composable
private fun moduleSession(): Triple<DroneBusinessContext, FeatureTransport, () -> DroneBusinessContext> {
  val appStore = koinInject<AppStoreDataSource>()
  val http = koinInject<HttpClient>(named("nonRetrying"))
  val networkConfig = koinInject<NetworkConfig>()
  fun current() = DroneBusinessContext(
    scenicId = AppStoreDataSource.currentScenicId.toIntOrNull() ?: 0,
    storeId = AppStoreDataSource.getCurrentStoreId(AppStoreDataSource.currentScenicId),
    accountId = AppStoreDataSource.accountCachePrefix,
    scenicName = appStore.getCurrentScenicName(),
  )
  // Session fields are read once, on first composition; later session changes are seen only
  // through readContext.
  val context = remember { current() }
  // The token is also fixed on first composition; the transport checks it on every call and stays
  // usable only while the session read here is still the current one.
  val token = remember { AppStoreDataSource.token }
  val transport = remember(http) {
    KtorFeatureTransport(http, networkConfig, { current() == context }, onRestricted = DeregistrationRestrictions::publish)
  }
  // Builds a fresh context on every call, so comparing it with the remembered context tells
  // whether the session has changed.
  val readContext = remember(appStore, transport) { { current() } }
  return Triple(context, transport, readContext)
}
