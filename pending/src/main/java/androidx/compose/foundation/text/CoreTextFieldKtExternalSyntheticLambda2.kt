/*
 * Pairs an untyped object with a Long in a one-argument function used for three unrelated jobs: a
 * text-field draw step, an inline icon drawing, and a filter that forwards drone receiver events.
 * invoke casts the object according to classId. The Long is read as a packed color in one branch
 * and as a generation number in another.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.dalnovik.follow.ui.dronedock.remote.task.DroneLiveReceiverCoordinator
import com.dalnovik.follow.ui.dronedock.remote.task.DroneReceiverEvent
import com.dalnovik.follow.ui.dronedock.remote.task.`DroneReceiverEvent$Frame`
import com.dalnovik.follow.ui.dronedock.remote.task.`DroneReceiverEvent$VideoState`

/**
 * Shared one-argument lambda holding an object and a long value; [classId] picks the body to run.
 */
class CoreTextFieldKtExternalSyntheticLambda2(state: Any?, value: Long, classId: Int) :
    Function1<Any?, Any?> {
    val classId: Int
    val value: Long
    val state: Any?

    init {
        this.classId = classId
        this.state = state
        this.value = value
    }

    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> return CoreTextFieldKt.`TextFieldDecorator$lambda$59$lambda$58`(
                state as LegacyTextFieldState,
                value,
                arg as DrawScope
            )

            1 -> {
                val path = state as Path
                // Color wraps a ULong, so the stored Long is reinterpreted bit for bit as the
                // packed color value.
                val color = Color(value.toULong())
                val scope = arg as DrawScope
                // The icon is laid out on a 40-unit grid, scaled to the smaller side of the canvas
                val scale = scope.size.minDimension / 40.0f
                val drawContext: DrawContext = scope.drawContext
                // The size is saved alongside the canvas state, and both are restored in finally.
                // Later drawing in this scope then sees the original size and matrix even if a
                // draw call throws.
                val previousSize: Size = drawContext.size
                drawContext.canvas.save()
                try {
                    // Example: on an 80 by 120 canvas the scale is 80 / 40 = 2, so the circle at
                    // (27.5, 10.5) with radius 2.5 is drawn at (55, 21) with radius 5.
                    drawContext.transform.scale(scale, scale, Offset.Zero)
                    scope.drawPath(path, color, style = Stroke(width = 1.8f, cap = StrokeCap.Round))
                    scope.drawCircle(color, 2.5f, Offset(27.5f, 10.5f), style = Stroke(width = 1.0f))
                    scope.drawCircle(color, 2.5f, Offset(12.5f, 28.5f), style = Stroke(width = 1.0f))
                } finally {
                    drawContext.canvas.restore()
                    drawContext.size = previousSize
                }
                return Unit
            }

            else -> {
                var event = arg as DroneReceiverEvent
                val coordinator = state as DroneLiveReceiverCoordinator
                // Only events from the current engine generation reach an open coordinator
                if (!coordinator.closed) {
                    val engineGeneration = coordinator.engineGeneration
                    // Example: a callback captured at generation 3 keeps firing after the engine
                    // moves to 4, and each of its events is discarded here.
                    if (value == engineGeneration) {
                        // Frame and VideoState events are replaced by copies made with false
                        // passed to copy$default. Other event types pass through unchanged.
                        if (event is `DroneReceiverEvent$Frame`) {
                            event = `DroneReceiverEvent$Frame`.`copy$default`(event, false)
                        } else if (event is `DroneReceiverEvent$VideoState`) {
                            event = `DroneReceiverEvent$VideoState`.`copy$default`(event, false)
                        }
                        coordinator.receive(event)
                    }
                }
                return Unit
            }
        }
    }
}
