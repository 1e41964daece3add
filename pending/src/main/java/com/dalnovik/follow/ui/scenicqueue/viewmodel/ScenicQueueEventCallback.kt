/*
 * Adapts two kinds of caller to one single-argument function, chosen by the constructor used. With
 * a view model, the argument must be ScenicQueueCallData, and it goes to onCallDataReceived with
 * the stored id and key. With a DroneLiveReceiverCoordinator, the argument must be a
 * DroneReceiverEvent, and it is filtered before being passed to the coordinator's receive. Here id
 * is the generation the source under key had when the callback was built, so events from a closed
 * coordinator or a replaced source are dropped.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.network.model.response.ScenicQueueCallData
import com.dalnovik.follow.ui.dronedock.remote.task.DroneLiveReceiverCoordinator
import com.dalnovik.follow.ui.dronedock.remote.task.DroneLiveReceiverCoordinator.Source
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent.Frame
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent.Published
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent.RoomFailed
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent.TokenExpiring
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent.VideoState

class ScenicQueueEventCallback private constructor(
    private val kind: Int,
    private val target: Any,
    private val id: Long,
    private val key: String
) : Function1<Any?, Any?> {

    /**
     * In this form, key looks up the source in coordinator.sources and id is the generation that
     * source must still have.
     */
    constructor(coordinator: DroneLiveReceiverCoordinator, key: String, id: Long) : this(1, coordinator, id, key)

    constructor(viewModel: ScenicQueueViewModel, id: Long, key: String) : this(0, viewModel, id, key)

    /**
     * The argument must match the constructor used, or the cast throws ClassCastException; the
     * coordinator branch always returns Unit.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> onCallDataReceived(target as ScenicQueueViewModel, id, key, value as ScenicQueueCallData)
        else -> {
            var event = value as DroneReceiverEvent
            val coordinator = target as DroneLiveReceiverCoordinator
            val source: Source? = coordinator.sources[key]
            // 只转发当前代次来源、且房间匹配的事件
            if (!coordinator.closed && source != null && source.generation == id) {
                // Event types without a room id give null here and pass the room check below.
                val roomId = when (event) {
                    is Published -> event.roomId
                    is Frame -> event.roomId
                    is VideoState -> event.roomId
                    is RoomFailed -> event.roomId
                    is TokenExpiring -> event.roomId
                    else -> null
                }
                // Example: a source configured for room A drops a Frame for room B but forwards a
                // Frame for room A.
                if (roomId == null || roomId == source.configuration.roomId) {
                    // Frame and VideoState are forwarded as copies marked fromCoordinator = true;
                    // other events are forwarded unchanged.
                    if (event is Frame) {
                        event = event.copy(fromCoordinator = true)
                    } else if (event is VideoState) {
                        event = event.copy(fromCoordinator = true)
                    }
                    coordinator.receive(event)
                }
            }
            Unit
        }
    }
}
