/*
 * Captures a list, a no-argument callback, a one-argument callback and an int for a composable
 * call. Which of two bodies runs depends only on which constructor built the instance: the first
 * sets $r8$classId to 0 and the second sets it to 1.
 */
package com.dalnovik.follow.ui.profile.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dalnovik.follow.ui.task.view.TaskManagementEditorScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileInfoScreenKt$$ExternalSyntheticLambda58 implements Function2 {
    // Selects which lambda body this instance runs; set by the constructor used.
    public final int $r8$classId;
    public final List f$0;
    public final Function0 f$1;
    public final Function1 f$2;
    public final int f$3;

    public ProfileInfoScreenKt$$ExternalSyntheticLambda58(List list, Function0 function0, Function1 function1, int i) {
        this.$r8$classId = 0;
        this.f$0 = list;
        this.f$1 = function0;
        this.f$2 = function1;
        this.f$3 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        Function1 function1 = this.f$2;
        Function0 function0 = this.f$1;
        List list = this.f$0;
        // The Composer is the first argument, and the second is not read.
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                // Only this branch ORs 1 into f$3 before updateChangedFlags, so 2 becomes 3; the
                // default branch hands f$3 over unchanged.
                ProfileInfoScreenKt.AlbumCard(list, function0, function1, composer, RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1));
                return Unit.INSTANCE;
            default:
                return TaskManagementEditorScreenKt.$r8$lambda$_42B8qYIHd8HZ8msU26xdJxtbxg(list, function0, function1, composer, this.f$3);
        }
    }

    /**
     * Takes the same captures with the two callbacks swapped in the parameter list. Choosing this
     * overload routes invoke to the TaskManagementEditorScreenKt body.
     */
    public ProfileInfoScreenKt$$ExternalSyntheticLambda58(List list, Function1 function1, Function0 function0, int i) {
        this.$r8$classId = 1;
        this.f$0 = list;
        this.f$2 = function1;
        this.f$1 = function0;
        this.f$3 = i;
    }
}
