/*
 * Holds a tab item and a callback so that a no-argument handler can report that item's page index;
 * both classId branches behave the same way.
 */
package com.dalnovik.follow.ui.maintab.view

// Passes the tab's page index to the tab change callback.
class MainTabScreenLambda20(
    @JvmField val onTabChanged: Function1<Any?, Unit>,
    @JvmField val item: TabItem,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                onTabChanged.invoke(item.pageIndex)
                Unit
            }
            else -> {
                onTabChanged.invoke(item.pageIndex)
                Unit
            }
        }
    }
}
