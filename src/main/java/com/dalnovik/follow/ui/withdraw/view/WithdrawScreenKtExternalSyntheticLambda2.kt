/*
 * Filters each new text value for a withdraw input field and calls onValueChange only when the
 * text is accepted. An empty value is always accepted. In decimal mode the text must match a
 * two-decimal pattern or be shorter than the current text, and a leading zero is normalized.
 * Otherwise only maxLength limits it.
 */
package com.dalnovik.follow.ui.withdraw.view

class WithdrawScreenKtExternalSyntheticLambda2(
    val currentText: String,
    val maxLength: Int,
    val classId: Int,
    val decimalOnly: Boolean,
    val onValueChange: Function1<String, Unit>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        var newText = p1 as String
        // The other branch performs the same steps, so classId does not change the result.
        when (classId) {
            0 -> {
                // Clearing the field bypasses the pattern and length checks.
                if (newText.length == 0) {
                    onValueChange(newText)
                } else {
                    if (decimalOnly) {
                        // Digits with an optional decimal point and at most two decimals
                        if (Regex("^\\d*\\.?\\d{0,2}\$").matches(newText)) {
                            if (newText.startsWith(".")) {
                                // A leading point gets a zero, so ".5" becomes "0.5".
                                newText = "0" + newText
                            } else if (newText.startsWith("0") && newText.length > 1 &&
                                !newText.startsWith("0.") && newText[1] != '.'
                            ) {
                                // Drops one leading zero before a digit, so "05" becomes "5" and
                                // "007" becomes "07"; "0" and "0.5" stay as they are.
                                newText = newText.substring(1)
                            }
                            // The cap applies after normalizing, so with maxLength 3 the input
                            // ".55" becomes "0.55" and is rejected.
                            if (newText.length <= maxLength) {
                                onValueChange(newText)
                            }
                        } else if (newText.length < currentText.length) {
                            // Deletions are always accepted
                            onValueChange(newText)
                        }
                    } else if (newText.length <= maxLength) {
                        onValueChange(newText)
                    }
                }
                // A rejected value returns Unit without calling onValueChange.
                return Unit
            }
            else -> {
                if (newText.length == 0) {
                    onValueChange(newText)
                } else {
                    if (decimalOnly) {
                        // Digits with an optional decimal point and at most two decimals
                        if (Regex("^\\d*\\.?\\d{0,2}\$").matches(newText)) {
                            if (newText.startsWith(".")) {
                                newText = "0" + newText
                            } else if (newText.startsWith("0") && newText.length > 1 &&
                                !newText.startsWith("0.") && newText[1] != '.'
                            ) {
                                newText = newText.substring(1)
                            }
                            if (newText.length <= maxLength) {
                                onValueChange(newText)
                            }
                        } else if (newText.length < currentText.length) {
                            // Deletions are always accepted
                            onValueChange(newText)
                        }
                    } else if (newText.length <= maxLength) {
                        onValueChange(newText)
                    }
                }
                return Unit
            }
        }
    }
}
