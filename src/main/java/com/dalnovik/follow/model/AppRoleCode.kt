/*
 * Maps server role codes and free-text role names to one enum of staff roles. fromCode needs an
 * exact code after trimming. fromRoleName tests keywords in a fixed order and only then falls back
 * to display names in declaration order.
 */
package com.dalnovik.follow.model

/**
 * App 角色码：[code] 为服务端 app_role_code / role_code，[displayName] 为角色名。
 */
enum class AppRoleCode(val code: String, val displayName: String) {
    PHOTOGRAPHER("photographer", "摄影师"),
    PHOTOGRAPHER_ASSISTANT("photographer_assistant", "摄影师助理"),
    SCENIC_CS("scenic_cs", "景区客服"),
    SCENIC_ADMIN("scenic_admin", "景区管理员"),
    SCENIC_OPERATION("scenic_operation", "景区运营"),
    STORE_ADMIN("store_admin", "店长"),
    EDITOR("editor", "剪辑师"),
    /**
     * This name, 特约 and IP match none of the keyword checks in fromRoleName, so only the
     * displayName fallback reaches them. A lower-case "ip" matches nothing.
     */
    ENTERPRISE_ADMIN("enterprise_admin", "企业管理员"),
    ASSISTANT_MANAGER("assistant_manager", "副店长"),
    CLERK("clerk", "店员"),
    DRIVER("driver", "司机"),
    ESPECIALLY("especially", "特约"),
    FLORIST_BUILDER("florist_builder", "搭建花艺师"),
    FRONT_DESK("front_desk", "前台"),
    IP("ip", "IP"),
    LIVE_STREAM("live_stream", "直播"),
    MAKEUP_ARTIST("makeup_artist", "化妆师");

    companion object {
        /** Surrounding whitespace is ignored; an unknown or blank code gives null. */
        fun fromCode(code: String?): AppRoleCode? {
            // Comparison is exact and case-sensitive after trimming: " photographer " maps, but
            // "Photographer" gives null.
            val value = code?.trim()
            return entries.firstOrNull { it.code == value }
        }

        /**
         * Maps a role name by the words it contains. Longer names are checked before names they
         * contain ("摄影师助理" before "摄影师", "副店长" before "店长"); blank gives null.
         */
        fun fromRoleName(roleName: String?): AppRoleCode? {
            val role = roleName?.trim().orEmpty()
            if (role.isBlank()) return null
            return when {
                role.contains("摄影师助理") -> PHOTOGRAPHER_ASSISTANT
                role.contains("副店长") -> ASSISTANT_MANAGER
                role.contains("搭建花艺") || role.contains("花艺师") -> FLORIST_BUILDER
                // Example: "店长助理" matches no earlier keyword and contains "店长", so it maps to
                // STORE_ADMIN.
                role.contains("店铺管理") || role.contains("店长") -> STORE_ADMIN
                role.contains("景区管理") -> SCENIC_ADMIN
                role.contains("景区运营") -> SCENIC_OPERATION
                role.contains("景区客服") || role.contains("飞手") -> SCENIC_CS
                role.contains("剪辑") -> EDITOR
                role.contains("化妆师") -> MAKEUP_ARTIST
                // Example: "资深摄影师" fails every check above, including 化妆师, and lands here as
                // PHOTOGRAPHER.
                role.contains("摄影师") -> PHOTOGRAPHER
                role.contains("司机") -> DRIVER
                role.contains("店员") -> CLERK
                role.contains("直播") -> LIVE_STREAM
                role.contains("前台") -> FRONT_DESK
                else -> entries.firstOrNull { role.contains(it.displayName) }
            }
        }
    }
}
