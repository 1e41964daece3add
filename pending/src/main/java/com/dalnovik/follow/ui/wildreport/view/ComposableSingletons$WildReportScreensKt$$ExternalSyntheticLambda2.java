/*
 * Routes a three-argument call to one of fifteen static composable bodies on
 * ComposableSingletons$WildReportScreensKt, chosen by an integer fixed when the object is built.
 * invoke casts its arguments to a layout scope, a Composer and an Integer, then returns whatever
 * the chosen body returns. Which scope type is expected (LazyItemScope, RowScope or ColumnScope)
 * depends on the id.
 */
package com.dalnovik.follow.ui.wildreport.view;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$WildReportScreensKt$$ExternalSyntheticLambda2 implements Function3 {
    /**
     * Set once in the constructor and read on every invoke, so one instance always forwards to the
     * same body.
     */
    public final int $r8$classId;

    /**
     * Any int is accepted here; values outside 0 to 13 are not rejected and fall to the default
     * branch when invoked.
     */
    public ComposableSingletons$WildReportScreensKt$$ExternalSyntheticLambda2(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.$r8$classId;
        // Id 0 skips the switch and reaches the RowScope call at the end of the method.
        if (i != 0) {
            switch (i) {
                case 1:
                    // The caller must pass the scope type that matches the id; for example, id 5
                    // expects a RowScope, and passing a LazyItemScope would throw
                    // ClassCastException at the cast.
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$xvjB84dclQkUPy5h1oHoZGM5AqI((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 2:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$L9kXSGzC_7IssL84ftVa_DT2_Ak((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 3:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$Z_MqTTiBNUYW2CsZqxc0Ro_Ia_Y((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 4:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$ATSUtaUzvq2F5Gu74GRmaCotOsg((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 5:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$0bk5QnJ4blJvWK3B1tNMVU5QA30((RowScope) obj, (Composer) obj2, (Integer) obj3);
                case 6:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$MorKONnAZw2iv4gdp1NypuBpbK8((RowScope) obj, (Composer) obj2, (Integer) obj3);
                case 7:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$OAFq0iLsxBX1SnXldHwM1uuNdzU((ColumnScope) obj, (Composer) obj2, (Integer) obj3);
                case 8:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$fAjJblB3cxtvK9_McnItBFRi7kc((RowScope) obj, (Composer) obj2, (Integer) obj3);
                case 9:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$fimyE7jcJGsdAV71oI1_iU6EBA4((ColumnScope) obj, (Composer) obj2, (Integer) obj3);
                case 10:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$JngEJy46tBST2VMkHOqg0_dEhRk((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 11:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$Tk9gPWkrLGg0sOTqRDor2DR1ZfY((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 12:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$4QyAJHsaEKVjCRoM6N0l6gCs8us((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
                case 13:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$PSOm5xldhYhL8VQjLJc_BV_7IxU((ColumnScope) obj, (Composer) obj2, (Integer) obj3);
                // Catches 14 and every other unmatched value, negatives included; ids 14 and -1
                // both land on this LazyItemScope body.
                default:
                    return ComposableSingletons$WildReportScreensKt.$r8$lambda$p1CeJNtlKU_ykZ0z2cJ609RORek((LazyItemScope) obj, (Composer) obj2, (Integer) obj3);
            }
        }
        // Only id 0 reaches this line.
        return ComposableSingletons$WildReportScreensKt.$r8$lambda$XQCJdzJnXGPNwpn2iY9sht1zBsk((RowScope) obj, (Composer) obj2, (Integer) obj3);
    }
}
