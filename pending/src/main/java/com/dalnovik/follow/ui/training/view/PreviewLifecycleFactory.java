/*
 * Maps a fixed integer id to one no-argument result: Unit, a kotlinx serializer for a training or
 * travel-album type, whatever a static view model helper returns, or a random UUID string. The id
 * is set once in the constructor and read on every invoke, so one instance always yields the same
 * kind of result. Callers choose the behavior by the id they construct with. Some serializer
 * branches build a new object on each call, while companion branches hand back a cached one.
 */
package com.dalnovik.follow.ui.training.view;

import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus;
import com.dalnovik.follow.ui.training.data.TrainingMode;
import com.dalnovik.follow.ui.training.data.TrainingQuestionItem$$serializer;
import com.dalnovik.follow.ui.training.data.TrainingQuestionOption$$serializer;
import com.dalnovik.follow.ui.training.data.TrainingQuestionType;
import com.dalnovik.follow.ui.training.data.TrainingReviewItem$$serializer;
import com.dalnovik.follow.ui.training.data.TrainingTaskStatus;
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel;
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel;
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel;
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel;
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState;

import java.lang.annotation.Annotation;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.HashSetSerializer;
import kotlinx.serialization.internal.StringSerializer;

/**
 * 按 id 分派的无参回调：返回 Unit、序列化器、ViewModel 默认值或随机 UUID 字符串。
 */
public final class PreviewLifecycleFactory implements Function0 {
    /**
     * Selects the switch branch in invoke; being final, it cannot change after construction.
     */
    public final int id;

    public PreviewLifecycleFactory(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 28 have branches, and anything else, including negatives, falls to default.
        // Several ids give equivalent results: 1 and 5, 6 and 7, and 9 and 13.
        switch (id) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return new HashSetSerializer(TrainingQuestionOption$$serializer.INSTANCE, 1);
            case 2:
                return new HashSetSerializer(TrainingQuestionItem$$serializer.INSTANCE, 1);
            case 3:
                // Builds a new enum serializer on each call. The serial names "single" and
                // "multiple" are paired by position with TrainingQuestionType.values(), so they
                // follow the constants' declaration order. The two null annotation rows match
                // those two entries.
                return EnumsKt.createAnnotatedEnumSerializer("com.dalnovik.follow.ui.training.data.TrainingQuestionType",
                        TrainingQuestionType.values(), new String[]{"single", "multiple"},
                        new Annotation[][]{null, null});
            case 4:
                // Unlike id 3, returns the companion's cached serializer, so repeated calls give
                // the same instance.
                return TrainingQuestionType.Companion.serializer();
            case 5:
                return new HashSetSerializer(TrainingQuestionOption$$serializer.INSTANCE, 1);
            case 6:
                return new HashSetSerializer(StringSerializer.INSTANCE, 1);
            case 7:
                return new HashSetSerializer(StringSerializer.INSTANCE, 1);
            case 8:
                return new HashSetSerializer(TrainingReviewItem$$serializer.INSTANCE, 1);
            case 9:
                return TrainingLearnerStatus.Companion.serializer();
            case 10:
                // Same pattern as id 3: "published" and "closed" pair by position with
                // TrainingTaskStatus.values(), and a new serializer is built on each call.
                return EnumsKt.createAnnotatedEnumSerializer("com.dalnovik.follow.ui.training.data.TrainingTaskStatus",
                        TrainingTaskStatus.values(), new String[]{"published", "closed"},
                        new Annotation[][]{null, null});
            case 11:
                return TrainingMode.Companion.serializer();
            case 12:
                return TrainingTaskStatus.Companion.serializer();
            case 13:
                return TrainingLearnerStatus.Companion.serializer();
            case 14:
                return Unit.INSTANCE;
            case 15:
                // Ids 15 to 20 return the result of a static method on the named view model class
                // unchanged.
                return TrainingCenterViewModel.$r8$lambda$SbcuugEKg6ZyDgt10uhZ_jxX7V0();
            case 16:
                return TrainingExamViewModel.$r8$lambda$oOm0EpsGfc9n1HUlAdtdXfWH_Ds();
            case 17:
                return TrainingReadingViewModel.$r8$lambda$zdgh_uIwh45KWmFnC_A7tavPLrw();
            case 18:
                return TrainingReadingViewModel.$r8$lambda$m7ZTTwXJDAOuI_wfkhjCl3EClDU();
            case 19:
                return TrainingReadingViewModel.$r8$lambda$kgqk7ofrwP_v_JmcZKYYG03DdxI();
            case 20:
                return TrainingResultViewModel.$r8$lambda$M6zc8wvJtNGrT_Hxxmt_tnVDmc0();
            case 21:
                return Unit.INSTANCE;
            case 22:
                // Produces a new random UUID text on every call, so two invocations never share a
                // value.
                return UUID.randomUUID().toString();
            case 23:
                return AutoRetouchState.Companion.serializer();
            case 24:
                // A simple enum serializer uses the constant names as serial names, and this
                // branch builds a new one on each call, while id 23 returns the cached serializer.
                return EnumsKt.createSimpleEnumSerializer("com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState",
                        AutoRetouchState.values());
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                return Unit.INSTANCE;
            default:
                // Unknown ids return Unit instead of throwing.
                return Unit.INSTANCE;
        }
    }
}
