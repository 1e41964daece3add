// Stand-in for an R8 outline helper that the build placed in the vivo push package (not served,
// and no real vivo SDK holds it): checks two composable lambda arguments for null and tells
// whether a composition trace is running, as every caller expects.
package com.vivo.push.g;

import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.internal.Intrinsics;

public final class c$$ExternalSyntheticOutline0 {
    private c$$ExternalSyntheticOutline0() {
    }

    public static boolean m(Object first, String firstName, Object second, String secondName) {
        Intrinsics.checkNotNullParameter(first, firstName);
        Intrinsics.checkNotNullParameter(second, secondName);
        return ComposerKt.isTraceInProgress();
    }
}
