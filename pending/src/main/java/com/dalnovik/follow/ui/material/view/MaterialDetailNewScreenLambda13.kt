/*
 * Holds one material response and an index as a composable lambda, and uses variant to pick which
 * of three rendering functions receives them.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.network.model.response.MaterialDetailResponse
import kotlin.jvm.functions.Function2

/**
 * 按 variant 分发到三个素材详情内容 lambda
 */
internal class MaterialDetailNewScreenLambda13(
    private val response: MaterialDetailResponse,
    private val index: Int,
    private val variant: Int,
) : Function2<Composer, Int, Any> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ): Any {
        // 0 renders the section and 1 the header, while any other value, for example 2 or -1,
        // renders the footer; changed is not forwarded.
        return if (variant == 0) {
            materialResponseSection(response, composer, index)
        } else if (variant == 1) {
            materialResponseHeader(response, composer, index)
        } else {
            materialResponseFooter(response, composer, index)
        }
    }
}
