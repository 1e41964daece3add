/*
 * Keeps a content function and a changed mask for five footer composables so the runtime can run
 * each again when its scope recomposes. DeliveryDesignFooterContent and RemoteMediaFooterContent
 * force recomposition by setting bit 0 and passing the mask through updateChangedFlags. The other
 * three forward changed as captured. LazySaveableStateProviderContent also forwards the runtime's
 * Int and puts changed ahead of the Composer.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.foundation.lazy.layout.`$r8$lambda$y54HeV7T8tZf3EmbmtQxYlWS_O0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.dronedock.remote.delivery.DeliveryDesignFooter
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaFooter
import com.dalnovik.follow.ui.payment.view.brandedPaymentCollectionFooterContent

/**
 * content is an untyped three-parameter function, and nothing here checks its argument or return
 * types.
 */
class WildReportFooterContent(
    private val content: Function3<*, *, *, *>?,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        wildReportFooterContent(content, p1, changed)
    }
}

class LazySaveableStateProviderContent(
    private val content: Function3<*, *, *, *>?,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        // The argument order here is content, changed, Composer, then p2. It differs from the
        // other classes and must stay in this order for the imported function.
        `$r8$lambda$y54HeV7T8tZf3EmbmtQxYlWS_O0`(content, changed, p1, p2)
    }
}

// Re-runs the footer with the caller's arguments when its scope recomposes.
class DeliveryDesignFooterContent(
    private val content: Function3<*, *, *, *>?,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        // With a captured changed of 4, the footer receives updateChangedFlags(5), so the force
        // bit is always set.
        DeliveryDesignFooter(content, p1, updateChangedFlags(changed or 1))
    }
}

// Re-runs the footer with the caller's arguments when its scope recomposes.
class RemoteMediaFooterContent(
    private val content: Function3<*, *, *, *>?,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        RemoteMediaFooter(content, p1, updateChangedFlags(changed or 1))
    }
}

class BrandedPaymentCollectionFooterContent(
    private val content: Function3<*, *, *, *>?,
    private val changed: Int
) : (Composer?, Int) -> Unit {
    override fun invoke(p1: Composer?, p2: Int) {
        brandedPaymentCollectionFooterContent(content, p1, changed)
    }
}
