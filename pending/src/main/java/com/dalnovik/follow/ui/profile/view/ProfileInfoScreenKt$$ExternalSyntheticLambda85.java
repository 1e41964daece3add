/*
 * Binds a ProfileInfoViewModel to one of five one-argument callbacks, chosen by $r8$classId, so
 * the view model can be handed out as a plain Function1.
 */
package com.dalnovik.follow.ui.profile.view;

import com.dalnovik.follow.network.model.response.ProfileInfoResponse;
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonElement;

public final class ProfileInfoScreenKt$$ExternalSyntheticLambda85 implements Function1 {
    // Selects which lambda body this instance runs.
    public final int $r8$classId;
    public final ProfileInfoViewModel f$0;

    public ProfileInfoScreenKt$$ExternalSyntheticLambda85(ProfileInfoViewModel profileInfoViewModel, int i) {
        this.$r8$classId = i;
        this.f$0 = profileInfoViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // Unboxes the argument, so it must be a non-null Integer. This branch returns Unit
                // rather than a result from the view model.
                this.f$0.toggleBusinessDay(((Integer) obj).intValue());
                return Unit.INSTANCE;
            case 1:
                // Case 1 expects a ProfileInfoResponse, while cases 2, 3 and the default expect a
                // JsonElement. Each of these branches returns the view model call's own result.
                return ProfileInfoViewModel.$r8$lambda$qbrHJ_XXrk404PGEqClRBg3dMvA(this.f$0, (ProfileInfoResponse) obj);
            case 2:
                return ProfileInfoViewModel.$r8$lambda$IuGyGPe4eQQDUe4LHKro7c8Z5BI(this.f$0, (JsonElement) obj);
            case 3:
                return ProfileInfoViewModel.$r8$lambda$4c6aMOU0ImkgntS871W1QkFivl4(this.f$0, (JsonElement) obj);
            default:
                return ProfileInfoViewModel.$r8$lambda$7hu0Df77ipRq7gC5YLOpVH4il9E(this.f$0, (JsonElement) obj);
        }
    }
}
