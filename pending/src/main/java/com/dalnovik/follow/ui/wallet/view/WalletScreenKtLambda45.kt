/*
 * Dispatches one four-argument callback, chosen by classId, over a single captured target. Most
 * branches forward to a screen or library function, while three do the work inline. Branch 2
 * builds a SQLiteCursor after copying recorded bindings into a framework program, branch 3 applies
 * a zoom factor to a float state, and branch 5 passes values to the home view model.
 */
package com.dalnovik.follow.ui.wallet.view

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.room.driver.SupportSQLiteStatement.SupportAndroidSQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.ralnevan.lite.nativecrash.a
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.view.DroneDockScreenKt
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel
import com.dalnovik.follow.ui.points.view.PointsRedemptionScreenKt
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoSection
import com.dalnovik.follow.ui.travelalbum.view.TravelAlbumPhotoPreviewDialogKt
import com.dalnovik.follow.ui.travelalbum.view.WiredCameraTransferScreenKt
import com.dalnovik.follow.ui.wallet.data.WalletUiState

/**
 * target is cast to a different type in each branch, so classId and target must agree or invoke
 * throws ClassCastException. Any id outside 0 to 7 falls to the wired-transfer branch.
 */
class WalletScreenKtLambda45(
    private val target: Any?,
    private val classId: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        return when (classId) {
            0 -> {
                WalletScreenKt.`$r8$lambda$NIPRJh1Klsw3_Dmpef_pXPrC18M`(
                    target as WalletUiState?, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
            1 -> {
                AndroidParagraphIntrinsics.`$r8$lambda$xx0hTFbntkzAQ66OQwJgwhY5944`(
                    target as AndroidParagraphIntrinsics?, p1 as FontFamily?, p2 as FontWeight?, p3 as FontStyle?, p4 as FontSynthesis?
                )
            }
            // The argument types match SQLiteDatabase.CursorFactory.newCursor: a cursor driver, an
            // edit table name and a query in p2 to p4. p1 is ignored.
            2 -> {
                val query = p4 as SQLiteQuery
                val program: SupportSQLiteProgram = FrameworkSQLiteProgram(query)
                val bindings = (target as a).a_5 as SupportAndroidSQLiteStatement
                // Binding type codes: 1 long, 2 double, 3 string, 4 blob, 5 null
                for (i in 1 until bindings.bindingTypes.size) {
                    when (bindings.bindingTypes[i]) {
                        3 -> program.bindString(i, bindings.stringBindings[i]!!)
                        2 -> program.bindDouble(i, bindings.doubleBindings[i])
                        4 -> program.bindBlob(i, bindings.blobBindings[i]!!)
                        1 -> program.bindLong(i, bindings.longBindings[i])
                        5 -> program.bindNull(i)
                    }
                }
                // The cursor is built over the same SQLiteQuery object that the loop bound through
                // FrameworkSQLiteProgram.
                SQLiteCursor(p2 as SQLiteCursorDriver?, p3 as String?, query)
            }
            3 -> {
                // Only p3, the zoom change, is used. The result is kept between 1 and 4, so 3.0
                // times 1.5 gives 4.0 rather than 4.5, and 1.2 times 0.5 gives 1.0.
                val scale = target as MutableFloatState
                val zoomChange = p3 as Float
                scale.floatValue = (scale.floatValue * zoomChange).coerceIn(1f, 4f)
                Unit
            }
            4 -> {
                DroneDockScreenKt.`$r8$lambda$dXvKGsCSWl532CGJIkS0t_Ssg94`(
                    target as DroneDockState?, p1 as PagerScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
            // All four arguments are cast to non-null types (two Doubles, a String and an Int), so
            // a null in any of them throws before reportLocation runs.
            5 -> {
                (target as HomeViewModel).reportLocation(p1 as Double, p2 as Double, p3 as String, p4 as Int)
                Unit
            }
            6 -> {
                PointsRedemptionScreenKt.`$r8$lambda$hWk8VEwHzlY2UITqJivEdcrukpM`(
                    target as PointsRedemptionUiState?, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
            7 -> {
                // The captured MutableIntState goes first, followed by the image scope and the
                // error state from Coil's SubcomposeAsyncImage.
                TravelAlbumPhotoPreviewDialogKt.`$r8$lambda$Mdy_4HVCoMZTa6PLlItal47Z4ME`(
                    target as MutableIntState?, p1 as SubcomposeAsyncImageScope?, p2 as AsyncImagePainter.State.Error?, p3 as Composer?, p4 as Int
                )
            }
            else -> {
                WiredCameraTransferScreenKt.`$r8$lambda$Q9diKu3zoftf0SIcLOFRIBMLazc`(
                    target as WiredTransferPhotoSection?, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int
                )
            }
        }
    }
}
