/*
 * Routes one three-argument call to one of thirty static content functions spread over the wallet,
 * travel album, wired camera transfer and wild report screens, choosing by an integer fixed at
 * construction. On every invoke an instance casts the receiver to the scope its target expects
 * (RowScope, LazyItemScope, LazyGridItemScope or AnimatedVisibilityScope), passes the composer
 * through and unboxes the change flags to int. The target's return value is handed back unchanged.
 * Instances share no state; the id is their only field and is never reassigned after the
 * constructor.
 */
package com.dalnovik.follow.ui.wallet.view;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$TravelAlbumDetailScreenKt;
import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$TravelAlbumEntryScreenKt;
import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$TravelAlbumPhotoPreviewDialogKt;
import com.dalnovik.follow.ui.travelalbum.view.ComposableSingletons$WiredCameraTransferScreenKt;
import com.dalnovik.follow.ui.wildreport.view.ComposableSingletons$WildReportScreensKt;

import kotlin.jvm.functions.Function3;

/**
 * Shared composable lambda dispatching to the singleton lambda selected by its class id.
 */
public final class ComposableSingletons$WalletScreenKt$$ExternalSyntheticLambda0 implements Function3 {
    /**
     * Selects the branch in invoke; ids 0 to 28 each name one target, and any other value,
     * negative ones included, falls to the default target.
     */
    public final int $r8$classId;

    /**
     * No range check is made here, so an id outside 0..28 is accepted and only shows its effect at
     * invoke time, where it reaches the default branch.
     */
    public ComposableSingletons$WalletScreenKt$$ExternalSyntheticLambda0(int classId) {
        $r8$classId = classId;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        // Example: an instance built with 16 takes the case 16 branch and runs the wallet screen's
        // LazyItemScope content, while one built with 0 runs the wallet screen's RowScope content.
        switch ($r8$classId) {
            case 0:
                // Id 0 is the only wallet case with a RowScope receiver; the other wallet ids, 16
                // and 17, take LazyItemScope.
                return ComposableSingletons$WalletScreenKt.$r8$lambda$NQFQcMryz_sw002J9p2dL4kj7Rk((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 1:
                return ComposableSingletons$TravelAlbumDetailScreenKt.$r8$lambda$cTKFtHb8eVHW14l9gretGowB6ww((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 2:
                // Id 2 is the single branch that expects a LazyGridItemScope receiver.
                return ComposableSingletons$TravelAlbumDetailScreenKt.$r8$lambda$aF16IqF5mAI8pjvYDKhyMM5KEyo((LazyGridItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 3:
                return ComposableSingletons$TravelAlbumEntryScreenKt.$r8$lambda$yQOiE7_bgoL6dquqsI0zN_1l3_Y((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 4:
                return ComposableSingletons$TravelAlbumPhotoPreviewDialogKt.$r8$lambda$hJx56gI7vSMiyxzB0lMuq0dn7Bg((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 5:
                // Id 5 is the single branch that expects an AnimatedVisibilityScope receiver; the
                // other photo preview dialog ids, 4, 6 and 7, take RowScope.
                return ComposableSingletons$TravelAlbumPhotoPreviewDialogKt.$r8$lambda$S__UsbiTHfkrAMDGBl2WT4i_OgQ((AnimatedVisibilityScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 6:
                return ComposableSingletons$TravelAlbumPhotoPreviewDialogKt.$r8$lambda$_6EbvcL8zHJwpnqoGtbP0T8l_EA((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 7:
                return ComposableSingletons$TravelAlbumPhotoPreviewDialogKt.$r8$lambda$zxNFK5pbhXic5NoxUrv2_uLR_vE((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 8:
                // Ids 8 through 15 all go to the wired camera transfer screen and all take a
                // RowScope receiver.
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$XUyZcF6O3LlYXPmjbNNtNl70aUY((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 9:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$Jw85RSnRe0w0rPf0ZyEV2hAKfP0((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 10:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$pS6C8arkF_ARPeXri5WKckPRsLg((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 11:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$jqsaBIBwZl4MAbNyz6Ua_vRRSiE((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 12:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$NnD9zAoUVJleQwckB8OqYkoBDEM((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 13:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$3hkOfjk_2oc89I3yKkPJ8Urcyrc((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 14:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$IqQwssVfeGYVrTkijqaZfJC7Urg((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 15:
                return ComposableSingletons$WiredCameraTransferScreenKt.$r8$lambda$PwzM0YGHVBRE29yXqCbu1x9zCs8((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 16:
                // Ids 16 and 17 point at two different wallet functions, and the wallet singletons
                // show both of them end up drawing the same loading item.
                return ComposableSingletons$WalletScreenKt.$r8$lambda$uvSomI_IbkmLJvMAbjtcnFxnN6A((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 17:
                return ComposableSingletons$WalletScreenKt.$r8$lambda$_JmB85rOHdpT85AdvRQzbw6US_k((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 18:
                // Ids 18 to 28 and the default all go to the wild report screens, mixing
                // LazyItemScope receivers (18 to 23, 27 and the default) with RowScope receivers
                // (24 to 26 and 28).
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$5UmIdSjpNt2AqNjEmV1lh8biTLs((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 19:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$ScPO10yCYNbwarxu7MWsmnTTM30((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 20:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$b8YsxeckdTJAq7jJQ6AiI4H2RRM((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 21:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$xQVlKuuxXpsJaIAsgiblv4ArTzU((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 22:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$7F9pOsnPtskMFoPxZXFJMbQpXXU((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 23:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$ecLyzN0f2vaxRoLSEivmfe053L4((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 24:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$8B_985exeBlPJkUZU6RUZuT1Pmg((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 25:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$IFqFMrBv5sA0jB7vo7jt0xlbqow((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 26:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$QgAoaSbd0XiTsIC_bo_zmLhl1r8((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 27:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$RPBuKKRgPZsr5rLocK_GwoolYNo((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
            case 28:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$BrMJcvu1Riu4vHzadD3DT6b_KvU((RowScope) receiver,
                        (Composer) composer, (Integer) changed);
            // Catches every id not listed above, so this wild report target also runs for any
            // out-of-range id such as 29 or -1, always casting the receiver to LazyItemScope.
            default:
                return ComposableSingletons$WildReportScreensKt.$r8$lambda$tnu3fCwdXjxBlgU0il0C6nMw8aI((LazyItemScope) receiver,
                        (Composer) composer, (Integer) changed);
        }
    }
}
