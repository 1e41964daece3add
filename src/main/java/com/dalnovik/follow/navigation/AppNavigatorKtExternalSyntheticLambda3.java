/*
 * Serves both nested builder blocks for a NavigateToWithPopUpTo event. The classId 0 instance sets
 * up the navigate options and creates a classId 1 instance of itself for the popUpTo block, which
 * copies the event's inclusive flag. event must be a NavigateToWithPopUpTo, or the cast fails.
 */
package com.dalnovik.follow.navigation;

import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * NavigateToWithPopUpTo 的导航选项：classId 为 0 时配置 navigate，否则配置 popUpTo
 */
public final class AppNavigatorKtExternalSyntheticLambda3 implements Function1 {
    public final int classId;
    public final NavigationEvent event;

    /**
     * The event comes first and classId second.
     */
    public AppNavigatorKtExternalSyntheticLambda3(NavigationEvent navigationEvent, int classId) {
        this.classId = classId;
        this.event = navigationEvent;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        final NavigationEvent navigationEvent = this.event;
        switch (this.classId) {
            case 0:
                final NavigationEvent.NavigateToWithPopUpTo navigateToWithPopUpTo = (NavigationEvent.NavigateToWithPopUpTo) navigationEvent;
                NavOptionsBuilder navigate = (NavOptionsBuilder) obj;
                Intrinsics.checkNotNullParameter(navigate, "$this$navigate");
                // Pops everything above popUpToRoute, and inclusive decides, in the nested block,
                // whether that route is popped as well.
                navigate.popUpTo(navigateToWithPopUpTo.getPopUpToRoute(), new AppNavigatorKtExternalSyntheticLambda3(navigateToWithPopUpTo, 1));
                navigate.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            default:
                // Any non-zero classId runs this branch, which expects a PopUpToBuilder.
                Intrinsics.checkNotNullParameter((PopUpToBuilder) obj, "$this$popUpTo");
                ((PopUpToBuilder) obj).setInclusive(((NavigationEvent.NavigateToWithPopUpTo) navigationEvent).getInclusive());
                return Unit.INSTANCE;
        }
    }
}
