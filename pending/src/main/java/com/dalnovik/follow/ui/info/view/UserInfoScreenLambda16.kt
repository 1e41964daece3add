/*
 * Stores every argument of one UserInfoScreen call and repeats that call when invoked, passing the
 * Composer it receives, so the same screen can be composed again with identical inputs. The int
 * argument of invoke is ignored, and only the stored flag words reach the call.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.network.model.response.BankCardInfo
import com.dalnovik.follow.network.model.response.RealNameInfo
import com.dalnovik.follow.network.model.response.UserInfoResponse

/**
 * Field order mirrors the parameter order of UserInfoScreen, and changed to changed3 together with
 * defaults and defaults1 are the packed Compose change and default bit words from the first call;
 * passing any of them out of order would feed values to the wrong parameters.
 */
class UserInfoScreenLambda16 public constructor(private val action: () -> Unit, private val userInfo: UserInfoResponse?, private val onValue: (Any?) -> Unit?, private val text: String, private val text1: String, private val text2: String, private val text3: String, private val text4: String, private val text5: String, private val text6: String, private val onValue1: (Any?) -> Unit?, private val action1: () -> Unit?, private val action2: () -> Unit?, private val action3: () -> Unit?, private val action4: () -> Unit?, private val action5: () -> Unit?, private val action6: () -> Unit?, private val action7: () -> Unit?, private val action8: () -> Unit?, private val flag: Boolean, private val realNameInfo: RealNameInfo?, private val bankCardInfo: BankCardInfo?, private val onValue2: (Any?) -> Unit?, private val text7: String, private val flag1: Boolean, private val text8: String, private val onValue3: (Any?) -> Unit?, private val action9: () -> Unit?, private val action10: () -> Unit?, private val action11: () -> Unit?, private val flag2: Boolean, private val flag3: Boolean, private val changed: Int, private val changed1: Int, private val changed2: Int, private val changed3: Int, private val defaults: Int, private val defaults1: Int) : Function2<Composer?, Int, Unit?> {
    override fun invoke(composer: Composer?, i: Int): Unit? {
        // Only the first change word gets its lowest bit set before going through
        // updateChangedFlags, the other three pass through it as stored, and both default masks
        // are handed on untouched.
        UserInfoScreen(this.action, this.userInfo, this.onValue, this.text, this.text1, this.text2, this.text3, this.text4, this.text5, this.text6, this.onValue1, this.action1, this.action2, this.action3, this.action4, this.action5, this.action6, this.action7, this.action8, this.flag, this.realNameInfo, this.bankCardInfo, this.onValue2, this.text7, this.flag1, this.text8, this.onValue3, this.action9, this.action10, this.action11, this.flag2, this.flag3, composer, updateChangedFlags(this.changed or 1), updateChangedFlags(this.changed1), updateChangedFlags(this.changed2), updateChangedFlags(this.changed3), this.defaults, this.defaults1)
        return Unit
    }
}
