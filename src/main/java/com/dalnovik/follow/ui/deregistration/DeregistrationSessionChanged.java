/*
 * Checked exception whose fixed message reports changed login or identity.
 */
package com.dalnovik.follow.ui.deregistration;

public final class DeregistrationSessionChanged extends Exception {
public DeregistrationSessionChanged() {
        super("登录状态或当前身份已变化，请重新进入注销页面");
    }
}
