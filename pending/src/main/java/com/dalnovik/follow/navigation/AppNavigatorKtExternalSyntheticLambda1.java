/*
 * Packs several small one-argument functions that each capture one int into a single Function1
 * type: classId picks the body run by invoke, and value is the captured int. The bodies set nav
 * options that pop up to a destination id, write an "id" JSON field, clamp upload progress into
 * ImageUploadState copies, pick the slide direction for hero media transitions, and fill in
 * accessibility semantics. Note that the constructor takes value first and classId second.
 */
package com.dalnovik.follow.navigation;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureResultKt;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation.NavOptionsBuilder;
import com.dalnovik.follow.component.checkbox.CustomCheckboxKtExternalSyntheticLambda0;
import com.dalnovik.follow.di.OtgModuleKtExternalSyntheticLambda0;
import com.dalnovik.follow.ui.punchpoint.viewmodel.ImageUploadState;
import com.dalnovik.follow.ui.scenicpromotion.view.components.HeroMediaTransitionTarget;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * 按 classId 选择行为的 Function1，value 为捕获的整数参数
 */
public final class AppNavigatorKtExternalSyntheticLambda1 implements Function1 {
    /**
     * classId 0 to 8 pick their own cases, and any other value falls through to the sort-order
     * semantics in default.
     */
    public final int classId;
    public final int value;

    public AppNavigatorKtExternalSyntheticLambda1(int value, int classId) {
        this.classId = classId;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                NavOptionsBuilder navigate = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(navigate, "$this$navigate");
                // Here value is an int destination id, and single-top keeps a second copy of the
                // target from being stacked on top.
                navigate.popUpTo(value, new OtgModuleKtExternalSyntheticLambda0(21));
                navigate.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            case 1:
                return LazyStaggeredGridMeasureResultKt.$r8$lambda$zrKDE8NeLJQfFAtNHxZKq6lOKCE(value,
                        (LazyStaggeredGridItemInfo) obj);
            case 2:
                // Puts value into the JSON object being built as a numeric "id" property.
                JsonElementBuildersKt.put((JsonObjectBuilder) obj, "id", Integer.valueOf(value));
                return Unit.INSTANCE;
            case 3:
                // Progress is clamped to 0..100 before the copy, so 150 becomes 100 and -5 becomes
                // 0.
                return ImageUploadState.copy$default((ImageUploadState) obj, false, false, RangesKt.coerceIn(value, 0, 100), null, null, 119);
            case 4:
                // Same as case 3.
                return ImageUploadState.copy$default((ImageUploadState) obj, false, false, RangesKt.coerceIn(value, 0, 100), null, null, 119);
            case 5:
                AnimatedContentTransitionScope animatedContent = (AnimatedContentTransitionScope) obj;
                Intrinsics.checkNotNullParameter(animatedContent, "$this$AnimatedContent");
                int index = ((HeroMediaTransitionTarget) animatedContent.getInitialState()).index;
                int index2 = ((HeroMediaTransitionTarget) animatedContent.getTargetState()).index;
                int count = value;
                // 是否按向前方向切换（含从末尾回到开头的循环）
                boolean forward = count <= 1 || index == index2 || !((index != count - 1 || index2 != 0) && ((index == 0 && index2 == count - 1) || index2 <= index));
                // The incoming content fades and slides in over 420 ms, and the outgoing content
                // fades and slides out over 280 ms, both with fast-out-slow-in easing; forward is
                // passed to the slide offset functions.
                FiniteAnimationSpec<Float> tween = AnimationSpecKt.tween(420, 0, EasingKt.getFastOutSlowInEasing());
                return AnimatedContentKt.togetherWith(EnterExitTransitionKt.fadeIn(tween, 0.0f).plus(EnterExitTransitionKt.slideInHorizontally(AnimationSpecKt.tween(420, 0, EasingKt.getFastOutSlowInEasing()), new CustomCheckboxKtExternalSyntheticLambda0(forward, 7))), EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(280, 0, EasingKt.getFastOutSlowInEasing()), 0.0f).plus(EnterExitTransitionKt.slideOutHorizontally(AnimationSpecKt.tween(280, 0, EasingKt.getFastOutSlowInEasing()), new CustomCheckboxKtExternalSyntheticLambda0(forward, 8))));
            case 6:
                // Same 0..100 clamp, applied to the scenic application ImageUploadState type.
                return com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState.copy$default((com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ImageUploadState) obj, false, false, RangesKt.coerceIn(value, 0, 100), null, null, 119);
            case 7:
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(semantics, "$this$semantics");
                // The description is a fixed prefix, then value, then a fixed suffix, so screen
                // readers hear the current selected count.
                SemanticsPropertiesKt.setContentDescription(semantics, "AI\u4fee\u56fe\uff0c\u5df2\u9009\u62e9 " + value + " \u5f20\u7167\u7247");
                return Unit.INSTANCE;
            case 8:
                SemanticsPropertyReceiver semantics2 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(semantics2, "$this$semantics");
                // Same pattern as case 7 with a different fixed prefix.
                SemanticsPropertiesKt.setContentDescription(semantics2, "\u5220\u9664\uff0c\u5df2\u9009\u62e9 " + value + " \u5f20\u7167\u7247");
                return Unit.INSTANCE;
            default:
                SemanticsPropertyReceiver semantics3 = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(semantics3, "$this$semantics");
                // Marks the node as a button for accessibility services.
                SemanticsPropertiesKt.setRole_kuIjeqM(semantics3, Role.Companion.getButton_o7Vup1c());
                // Value 1, 3 and 4 each get their own label; value 2 and any value outside 1..4
                // get the same label.
                String str = value != 1 ? value != 2 ? value != 3 ? value != 4 ? "\u65f6\u95f4 \u2193" : "\u540d\u79f0 \u2193" : "\u540d\u79f0 \u2191" : "\u65f6\u95f4 \u2193" : "\u65f6\u95f4 \u2191";
                // The final description is a fixed prefix joined directly to the chosen label.
                SemanticsPropertiesKt.setContentDescription(semantics3, "\u6392\u5e8f\uff0c\u5f53\u524d" + str);
                return Unit.INSTANCE;
        }
    }
}
