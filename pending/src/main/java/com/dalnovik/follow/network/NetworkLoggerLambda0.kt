/*
 * Runs one of many small one-argument callbacks, picked by classId: logging, Koin registration of
 * three qualified HttpClient singletons and a NetworkApi, JSON and navigation-argument builder
 * setup, byte-to-hex formatting, account key building and lazy-grid span sizing. The caller fixes
 * the behavior once at construction, then invokes the instance with an argument of the type that
 * branch expects. Branches that compute a value return it; every other branch returns Unit.
 */
package com.dalnovik.follow.network

import android.util.Log

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import com.google.android.gms.internal.mlkit_common.zzpk
import com.dalnovik.follow.di.ViewModelModuleLambda4
import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.ui.accountswitch.data.AccountSwitchAccount
import com.dalnovik.follow.ui.deregistration.DeregistrationRestrictions

import io.ktor.client.HttpClient

import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * classId holds for the instance's whole life; any value outside 0 to 28, negatives included,
 * reaches the else branch, which needs an Int argument.
 */
class NetworkLoggerLambda0(private val classId: Int) : Function1<Any?, Any?> {
  override fun invoke(arg0: Any?): Any? {
    // Each branch casts arg0 to the type it expects without checking, so an argument of the wrong
    // type for the chosen classId throws ClassCastException.
    when (classId) {
      0 -> {
        val it = arg0 as String
        Log.d("NetworkApi", it)
      }
      1 -> {
        val `module`: Module = arg0 as Module
        // The three HttpClient singletons are told apart only by these qualifier names, so
        // whatever resolves them must use the same default, upload and nonRetrying strings.
        val defaultQualifier: StringQualifier = named("default")

        val defaultLambda: Function2<Scope, ParametersHolder, HttpClient> = ViewModelModuleLambda4(15)
        `module`.single<HttpClient>(defaultQualifier, definition = defaultLambda)
        val uploadQualifier: StringQualifier = named("upload")

        val uploadLambda: Function2<Scope, ParametersHolder, HttpClient> = ViewModelModuleLambda4(16)
        `module`.single<HttpClient>(uploadQualifier, definition = uploadLambda)
        val nonRetryingQualifier: StringQualifier = named("nonRetrying")

        val nonRetryingLambda: Function2<Scope, ParametersHolder, HttpClient> = ViewModelModuleLambda4(17)
        `module`.single<HttpClient>(nonRetryingQualifier, definition = nonRetryingLambda)

        val networkApiLambda: Function2<Scope, ParametersHolder, NetworkApi> = ViewModelModuleLambda4(18)
        // NetworkApi gets no qualifier, so it is resolved by its type alone.
        `module`.single<NetworkApi>(null, definition = networkApiLambda)
      }
      2 -> {
        val it = arg0 as JsonObjectBuilder
        it.put("local_error", "请求已取消")
      }
      3 -> {
        val it = arg0 as String
        // Long text is split into 3000-character pieces to stay under Logcat's per-entry limit; a
        // 7000-character string logs as 3000, 3000 and 1000, and an empty string logs nothing.
        for (chunk in it.chunked(3000)) {
          Log.i("ModuleJSON", chunk)
        }
      }
      4 -> {
        val reason = arg0 as String
        DeregistrationRestrictions.publish(reason)
      }
      5 -> {
        val it = arg0 as NetworkResponse<Any?>
      }
      6 -> {}
      7 -> {
        val it = arg0 as Byte
        // Formats the byte as two hex digits; a negative byte is shown unsigned, so -1 gives ff
        // and 10 gives 0a.
        return java.lang.String.format("%02x", *arrayOf<Any?>(it)).toString()
      }
      8 -> {
        val it = arg0 as OtgCameraFile
        // The result of that call for the file is returned as is.
        return zzpk.canContinueAfterCameraDisconnect(it)
      }
      9 -> {
        val it = arg0 as JsonBuilder
        // These settings let JSON with extra fields or non-strict syntax decode instead of
        // failing.
        it.ignoreUnknownKeys = true
        it.isLenient = true
      }
      10 -> {
        val it = arg0 as NavArgumentBuilder
        it.defaultValue = "switch"
      }
      11 -> {
        val it = arg0 as AccountSwitchAccount
        // Builds a key by joining the two fields with an underscore, so accountType 1 and
        // businessUserId 42 give 1_42.
        return "${it.accountType}_${it.businessUserId}"
      }
      12 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.IntType
        // The route argument is an Int that falls back to 0 when absent.
        it.defaultValue = 0
      }
      13 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.StringType
      }
      14 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.IntType
      }
      15 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.IntType
      }
      16 -> {
        val it = arg0 as Int
      }
      17 -> {
        val it = arg0 as AlbumFileEntity
      }
      18 -> {
        val it = arg0 as AlbumFileEntity
      }
      19 -> {
        val it = arg0 as LazyGridItemSpanScope
        // Every item takes a fixed span of 3 columns, whatever the grid width.
        return GridItemSpan(3)
      }
      20 -> {
        val it = arg0 as String
      }
      21 -> {
        val it = arg0 as AlbumFolderEntity
      }
      22 -> {
        val span = arg0 as LazyGridItemSpanScope
        // maxCurrentLineSpan is the space left on the current row, so the item fills the rest of
        // that row.
        return GridItemSpan(span.maxCurrentLineSpan)
      }
      23 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.IntType
        it.defaultValue = 0
      }
      24 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.IntType
        it.defaultValue = 0
      }
      25 -> {
        val it = arg0 as NavArgumentBuilder
        it.type = NavType.IntType
        it.defaultValue = 0
      }
      26 -> {
        val key = arg0 as String
      }
      27 -> {
        val count = arg0 as Int
      }
      28 -> {
        val count = arg0 as Int
      }
      else -> {
        val it = arg0 as Int
      }
    }
    return Unit
  }
}
