package com.dalnovik.follow.ui.project

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dalnovik.follow.StandInMainActivity
import com.dalnovik.follow.awaitMain
import com.dalnovik.follow.awaitToast
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Project pages from MainActivity on the backend stand-in, as a user opens them from home. */
@RunWith(RobolectricTestRunner::class)
class ProjectPagesTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val app = StandInMainActivity(compose)

    /** 项目经理: two projects show as cards, one opens its detail and editor; the add page refuses a missing name and leads back to the list. */
    @Test
    fun storeManagerProjectPagesOpenAndLeadBack() {
        for ((id, name) in listOf(5 to "晨光跟拍", 6 to "夜游跟拍")) {
            app.backend.store.rows("store_projects") += Json.parseToJsonElement(
                """{"id": $id, "type": 19, "name": "$name", "price": "99.00", "cover_project": "", "extra": {"scenic": [7]}}"""
            ).jsonObject
        }
        app.start().open("project/project_manager_list")
        app.awaitText("夜游跟拍")
        compose.onAllNodesWithText("查看详情")[0].performClick()
        app.awaitText("项目详情")
        app.tap("编辑")
        app.awaitText("保存")
        // Leaving the editor with its loaded name asks first.
        app.back()
        app.tap("确定")
        app.awaitText("删除")
        app.back()
        app.awaitText("新增")
        app.tap("新增")
        app.awaitText("提交")
        app.tap("提交")
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast())
        app.back()
        app.awaitText("夜游跟拍")
    }

    /** 项目经理: 查看详情 → 删除 → 确认 deletes the project, and back on the list its card is gone. */
    @Test
    fun aProjectDeletedFromItsDetailLeavesTheList() {
        openStoreManagerProjectDetail()
        app.tap("删除")
        app.tap("确认")
        awaitToast("删除成功")
        awaitMain("the list without the card") {
            compose.onAllNodesWithText("项目管理").fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText("晨光跟拍").fetchSemanticsNodes().isEmpty()
        }
    }

    /** 项目经理: 查看详情 → 编辑 → 保存 a new name, and back on the list the card shows it. */
    @Test
    fun aProjectEditedFromItsDetailShowsItsNewNameInTheList() {
        openStoreManagerProjectDetail()
        app.tap("编辑")
        app.awaitText("保存")
        awaitMain("the loaded name") { compose.onAllNodes(hasSetTextAction() and hasText("晨光跟拍")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction() and hasText("晨光跟拍")).performTextReplacement("暮色跟拍")
        app.tap("保存")
        awaitToast("提交成功")
        app.awaitText("暮色跟拍")
        app.back()
        awaitMain("the list card with the new name") {
            listOf("项目管理", "暮色跟拍").all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } &&
                compose.onAllNodesWithText("晨光跟拍").fetchSemanticsNodes().isEmpty()
        }
    }

    /** 项目经理 → 新增 → 线下商品: the product shows as a card, its detail names its type and status, and its editor saves a new price. */
    @Test
    fun anOfflineProductAddedShowsInTheListAndTakesANewPrice() {
        app.start().open("project/project_manager_list")
        app.tap("新增")
        app.tap("线下商品")
        for (choice in listOf("请选择所属景区", "青岚山景区", "山门旅拍店", "山门牌坊")) app.tap(choice)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("山门冰箱贴")
        compose.onAllNodes(hasSetTextAction())[2].performTextInput("15")
        app.tap("提交")
        app.tap("查看详情")
        listOf("类型: 线下产品", "状态: 上架中").forEach { app.awaitText(it) }
        app.tap("编辑")
        app.tap("请选择所属门店")
        app.tap("山门旅拍店")
        awaitMain("the spot menu") { compose.onAllNodesWithText("山门牌坊").fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("山门牌坊").onLast().performClick()
        compose.onAllNodes(hasSetTextAction())[2].performTextReplacement("18")
        app.tap("保存")
        awaitToast("提交成功")
        app.awaitText("价格: 18", substring = true)
        app.back()
        app.awaitText("¥18", substring = true)
    }

    /** 项目经理: one project 晨光跟拍 in the list, its detail opened. */
    private fun openStoreManagerProjectDetail() {
        app.backend.store.rows("store_projects") += Json.parseToJsonElement(
            """{"id": 5, "type": 19, "name": "晨光跟拍", "price": "99.00", "cover_project": "", "extra": {"scenic": [7]}}"""
        ).jsonObject
        app.start().open("project/project_manager_list")
        app.tap("查看详情")
    }

    /** 项目管理 → 编辑: an empty introduction is refused, then a decimal price, an introduction and the status switched off are saved. */
    @Test
    fun projectEditSavesADecimalPriceAndTheStatus() {
        val row = app.backend.store.rows("projects")[0]
        app.backend.store.rows("projects")[0] = JsonObject(row + ("scenic_list" to Json.parseToJsonElement("""[{"id": 31, "name": "山门牌坊"}]""")))
        app.start().open("project/project_list")
        app.tap("山门经典旅拍")
        app.tap("编辑")
        app.awaitText("山门牌坊")
        app.tap("保存")
        assertEquals("请输入项目简介", ShadowToast.getTextOfLatestToast())
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[1].performTextInput("山门晨光套餐")
        fields[2].performTextReplacement("520.50")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        app.tap("保存")
        app.awaitText("项目详情")
        val saved = app.backend.store.rows("projects")[0]
        assertEquals(listOf("山门晨光套餐", "520.50", "299.00", "0"), listOf("description", "ot_price", "price", "status").map { saved[it].toString().trim('"') })
    }
}
