/*
 * Packs one object and four floats into a Runnable whose run method forwards them, in field order,
 * to a static method on one of two renderer classes. An integer tag set at construction picks the
 * class, so each instance always calls the same target.
 */
package com.bytedance.realx.video;

public final /* synthetic */ class EglRenderer$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ float f$1;
    public final /* synthetic */ float f$2;
    public final /* synthetic */ float f$3;
    public final /* synthetic */ float f$4;

    /**
     * The parameter order differs from the field order: the int becomes the tag, and the object
     * becomes f$0.
     */
    public /* synthetic */ EglRenderer$$ExternalSyntheticLambda0(float f, float f2, float f3, float f4, int i, Object obj) {
        this.classId = i;
        this.f$0 = obj;
        this.f$1 = f;
        this.f$2 = f2;
        this.f$3 = f3;
        this.f$4 = f4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only tag 0 selects the realx renderer, and any other value, negative included, selects
        // the bytertc one. If f$0 is not of the chosen class, the cast throws ClassCastException
        // here, not at construction.
        switch (this.classId) {
            case 0:
                EglRenderer.$r8$lambda$I9AvOWW_UEFP0mVhbw_QaZ9__eI((EglRenderer) this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
                return;
            default:
                com.ss.bytertc.base.media.EglRenderer.$r8$lambda$kpmSbDeSOjVpzJs9zdArgNE_6So((com.ss.bytertc.base.media.EglRenderer) this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
                return;
        }
    }
}
