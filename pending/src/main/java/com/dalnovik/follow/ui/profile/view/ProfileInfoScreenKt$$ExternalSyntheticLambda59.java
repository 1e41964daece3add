/*
 * Builds the content of a lazy list: invoke adds thirteen items in a fixed order, alternating
 * seven prebuilt composables from ComposableSingletons$ProfileInfoScreenKt with six composables
 * assembled from captured state. The thirty-nine captured values are split into consecutive runs,
 * and each run goes to one item's lambda, so the field numbering follows the order of the items.
 * Nothing is changed after construction, and every call to invoke adds the same items again to the
 * scope it is given.
 */
package com.dalnovik.follow.ui.profile.view;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.dalnovik.follow.ui.album.view.AlbumListScreenKt$$ExternalSyntheticLambda13;
import com.dalnovik.follow.ui.home.view.HomeTabScreenKt$$ExternalSyntheticLambda45;
import com.dalnovik.follow.ui.task.view.AddTaskModalKt$$ExternalSyntheticLambda29;
import com.dalnovik.follow.ui.task.view.TaskListScreenKt$$ExternalSyntheticLambda28;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProfileInfoScreenKt$$ExternalSyntheticLambda59 implements Function1 {
    /**
     * f$0 to f$13 feed the first built item, the AlbumListScreenKt lambda, in this order.
     */
    public final Context f$0;
    public final String f$1;
    public final Function1 f$2;
    public final String f$3;
    public final String f$4;
    public final String f$5;
    public final List f$6;
    public final boolean f$7;
    public final String f$8;
    public final Function0 f$9;
    public final Function1 f$10;
    public final Function1 f$11;
    public final boolean f$12;
    public final Function0 f$13;
    /**
     * f$14 to f$19 and f$33 to f$38 both go to AddTaskModalKt$$ExternalSyntheticLambda29, each run
     * followed by a trailing int.
     */
    public final List f$14;
    public final List f$15;
    public final Function1 f$16;
    public final Function1 f$17;
    public final Function1 f$18;
    public final Function1 f$19;
    /**
     * The four LocalTime values and the four Function0 values after them, f$20 to f$27, go
     * together to the HomeTabScreenKt lambda.
     */
    public final LocalTime f$20;
    public final LocalTime f$21;
    public final LocalTime f$22;
    public final LocalTime f$23;
    public final Function0 f$24;
    public final Function0 f$25;
    public final Function0 f$26;
    public final Function0 f$27;
    /**
     * f$28 to f$30 feed ProfileInfoScreenKt$$ExternalSyntheticLambda48, and f$31 with f$32 feed
     * the TaskListScreenKt lambda.
     */
    public final List f$28;
    public final Function1 f$29;
    public final Function0 f$30;
    public final int f$31;
    public final Function1 f$32;
    public final Map f$33;
    public final LocalDate f$34;
    public final Function1 f$35;
    public final Function0 f$36;
    public final Function1 f$37;
    public final Function1 f$38;

    /**
     * Stores each argument in the field at the same position, so the caller must pass all
     * thirty-nine values in exactly this order. The types alone do not catch a swap between two
     * Function1 or two String arguments.
     */
    public ProfileInfoScreenKt$$ExternalSyntheticLambda59(Context context, String str, Function1 function1, String str2, String str3, String str4, List list, boolean z, String str5, Function0 function0, Function1 function12, Function1 function13, boolean z2, Function0 function02, List list2, List list3, Function1 function14, Function1 function15, Function1 function16, Function1 function17, LocalTime localTime, LocalTime localTime2, LocalTime localTime3, LocalTime localTime4, Function0 function03, Function0 function04, Function0 function05, Function0 function06, List list4, Function1 function18, Function0 function07, int i, Function1 function19, Map map, LocalDate localDate, Function1 function110, Function0 function08, Function1 function111, Function1 function112) {
        this.f$0 = context;
        this.f$1 = str;
        this.f$2 = function1;
        this.f$3 = str2;
        this.f$4 = str3;
        this.f$5 = str4;
        this.f$6 = list;
        this.f$7 = z;
        this.f$8 = str5;
        this.f$9 = function0;
        this.f$10 = function12;
        this.f$11 = function13;
        this.f$12 = z2;
        this.f$13 = function02;
        this.f$14 = list2;
        this.f$15 = list3;
        this.f$16 = function14;
        this.f$17 = function15;
        this.f$18 = function16;
        this.f$19 = function17;
        this.f$20 = localTime;
        this.f$21 = localTime2;
        this.f$22 = localTime3;
        this.f$23 = localTime4;
        this.f$24 = function03;
        this.f$25 = function04;
        this.f$26 = function05;
        this.f$27 = function06;
        this.f$28 = list4;
        this.f$29 = function18;
        this.f$30 = function07;
        this.f$31 = i;
        this.f$32 = function19;
        this.f$33 = map;
        this.f$34 = localDate;
        this.f$35 = function110;
        this.f$36 = function08;
        this.f$37 = function111;
        this.f$38 = function112;
    }

    // Fills the profile list: static items from the singletons alternate with items built from the captured state.
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        LazyListScope lazyListScope = (LazyListScope) obj;
        // Each call passes a null key and a null content type with mask 3, which makes
        // item$default use its defaults for both. Items are therefore told apart only by position,
        // so inserting or reordering a call shifts every item after it.
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt.lambda$1685977690, 3, null);
        // composableLambdaInstance wraps the captured-state lambda with a fixed integer key and
        // tracking enabled. Each built item uses a different key, which keeps the six wrappers
        // distinct.
        LazyListScope.item$default(lazyListScope, null, null, ComposableLambdaKt.composableLambdaInstance(-1515697391, true, new AlbumListScreenKt$$ExternalSyntheticLambda13(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13)), 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt.lambda$509477266, 3, null);
        // The two AddTaskModalKt instances are built from different captured values and differ
        // otherwise only in their trailing int, 4 here and 5 in the later call.
        LazyListScope.item$default(lazyListScope, null, null, ComposableLambdaKt.composableLambdaInstance(-1760315373, true, new AddTaskModalKt$$ExternalSyntheticLambda29(this.f$14, this.f$15, this.f$16, this.f$17, this.f$18, this.f$19, 4)), 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt.lambda$264859284, 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableLambdaKt.composableLambdaInstance(-2004933355, true, new HomeTabScreenKt$$ExternalSyntheticLambda45(this.f$20, this.f$21, this.f$22, this.f$23, this.f$24, this.f$25, this.f$26, this.f$27)), 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt.lambda$20241302, 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableLambdaKt.composableLambdaInstance(2045415959, true, new ProfileInfoScreenKt$$ExternalSyntheticLambda48(this.f$28, this.f$29, this.f$30)), 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt._lambda$_224376680, 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableLambdaKt.composableLambdaInstance(1800797977, true, new TaskListScreenKt$$ExternalSyntheticLambda28(this.f$31, this.f$32)), 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt.lambda$629214547, 3, null);
        LazyListScope.item$default(lazyListScope, null, null, ComposableLambdaKt.composableLambdaInstance(-1640578092, true, new AddTaskModalKt$$ExternalSyntheticLambda29(this.f$33, this.f$34, this.f$35, this.f$36, this.f$37, this.f$38, 5)), 3, null);
        // The list ends with a singleton item, so prebuilt items both open and close the sequence.
        LazyListScope.item$default(lazyListScope, null, null, ComposableSingletons$ProfileInfoScreenKt.lambda$384596565, 3, null);
        // Returns Unit, because the items are registered on the scope only as side effects of the
        // calls above.
        return Unit.INSTANCE;
    }
}
