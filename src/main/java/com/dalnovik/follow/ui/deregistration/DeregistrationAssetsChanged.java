/*
 * Checked exception whose fixed message reports changed asset balances.
 */
package com.dalnovik.follow.ui.deregistration;

public final class DeregistrationAssetsChanged extends Exception {
    /**
 * 流程异常。
 */
public DeregistrationAssetsChanged() {
        super("资产余额已变化，请刷新后重新确认");
    }
}
