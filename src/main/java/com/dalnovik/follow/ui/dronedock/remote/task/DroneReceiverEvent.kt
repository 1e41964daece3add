/*
 * Defines a closed set of drone receiver events, so a when over DroneReceiverEvent can be
 * exhaustive without an else branch. Object cases carry no data; class cases carry room and stream
 * identifiers, integer codes or boolean flags.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

internal sealed interface DroneReceiverEvent {
    /**
     * Data objects print their own name from toString and are equal by type, so they can be logged
     * and compared without fields.
     */
    data object ConnectionRestored : DroneReceiverEvent

    data object ConnectionLost : DroneReceiverEvent

    data class TokenExpiring(
        val roomId: String,
    ) : DroneReceiverEvent

    data class Fatal(
        val code: Int,
    ) : DroneReceiverEvent

    data class RoomFailed(
        val roomId: String,
        val code: Int,
    ) : DroneReceiverEvent

    data class Published(
        val roomId: String,
        val streamId: String,
        val published: Boolean,
    ) : DroneReceiverEvent

    data class VideoState(
        val roomId: String,
        val streamId: String,
        val decoding: Boolean,
        val roomScoped: Boolean,
    ) : DroneReceiverEvent

    data class Frame(
        val roomId: String,
        val streamId: String,
        val roomScoped: Boolean,
    ) : DroneReceiverEvent
}
