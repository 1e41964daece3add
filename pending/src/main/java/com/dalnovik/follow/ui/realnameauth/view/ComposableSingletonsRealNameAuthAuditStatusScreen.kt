/*
 * Holds four prebuilt composable lambdas for the real-name verification status screen: a centered
 * title, a back-arrow icon, a card body listing three privileges and a card body of hint lines.
 * Each is built once by composableLambdaInstance with a fixed integer key and kept in a field, so
 * callers pass the same instance on every composition. The false flag makes each lambda untracked,
 * which fits because the bodies read only constants, drawable ids and theme colors. The two card
 * bodies take a ColumnScope argument, so they fill a content slot that supplies one.
 */
package com.dalnovik.follow.ui.realnameauth.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.R
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$RealNameAuthAuditStatusScreenKt` {
    @JvmField
    val `lambda$315377724`: ComposableLambda =
        composableLambdaInstance(
            315377724,
            false,
        ) @Composable {
            // The title fills the width but has 30dp of end padding, so it centers within width
            // minus 30dp; on a 360dp bar it centers at 165dp, not 180dp.
            Text(
                text = "实名认证",
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 0.dp, end = 30.dp, bottom = 0.dp),
                color = TextColor333,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }

    @JvmField
    val `_lambda$_1192630053`: ComposableLambda =
        composableLambdaInstance(
            -1192630053,
            false,
        ) @Composable {
            // "返回" is the icon's content description for accessibility services, and the tint
            // reuses the title's TextColor333.
            Icon(Icons.Default.ArrowBack, "返回", tint = TextColor333)
        }

    // Card content listing the privileges granted by real-name verification
    @JvmField
    val `lambda$1166277026`: ComposableLambda =
        composableLambdaInstance(
            1166277026,
            false,
        ) @Composable { cardScope: ColumnScope ->
            Column(
                modifier = Modifier.padding(all = 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // spacedBy(16dp) puts 16dp between each pair of the column's four children, so the
                // three gaps add 48dp.
                Text(
                    text = "实名认证特权",
                    color = TextColor333,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The arguments are positional, two strings and then a drawable resource id, so
                // their order must match PrivilegeItem's parameters.
                PrivilegeItem(
                    "开启接单权限",
                    "完成实名认证后可立即接单,实名状态对游客可见",
                    R.drawable.ic_accept_orders,
                )
                PrivilegeItem(
                    "加入营销群",
                    "专业摄影师交流群,获取更多流量与技术支持",
                    R.drawable.ic_marketing,
                )
                PrivilegeItem(
                    "景区选择权限",
                    "可自主选择运营景区,获得独家运营资源",
                    R.drawable.ic_area_authority,
                )
            }
        }

    // Card content with the hints shown below the form
    @JvmField
    val `lambda$1268754019`: ComposableLambda =
        composableLambdaInstance(
            1268754019,
            false,
        ) @Composable { cardScope: ColumnScope ->
            Column(
                modifier = Modifier.padding(all = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This column uses Arrangement.Top with no spacing, so the only vertical gap is
                // the explicit 8dp Spacer under the heading.
                Text(
                    text = "温馨提示:",
                    color = TextColor333,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The bullets are literal "• " prefixes in the strings rather than a list layout,
                // drawn in the lighter TextColor666 at 14sp.
                Text(
                    text = "• 请确保填写的信息真实有效",
                    color = TextColor666,
                    fontSize = 14.sp,
                )
                Text(
                    text = "• 身份信息仅用于实名认证,我们将严格保护您的隐私",
                    color = TextColor666,
                    fontSize = 14.sp,
                )
                // Nothing follows this line, so the space below it comes only from the column's
                // 20dp padding.
                Text(
                    text = "• 如有疑问请联系客服",
                    color = TextColor666,
                    fontSize = 14.sp,
                )
            }
        }
}
