/*
 * Captures a target object, a GlDrawer, a listener object, a float and a flag. On run it forwards
 * them in that order to a static method on one of two renderer classes, picked by an integer tag.
 * f$0 and f$2 are stored untyped and are cast only when run executes.
 */
package com.bytedance.realx.video;

public final /* synthetic */ class EglRenderer$$ExternalSyntheticLambda2 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ RendererCommon.GlDrawer f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ float f$3;
    public final /* synthetic */ boolean f$4;

    /**
     * The tag is the last parameter but is assigned first, and the other values keep their
     * parameter order.
     */
    public /* synthetic */ EglRenderer$$ExternalSyntheticLambda2(Object obj, RendererCommon.GlDrawer glDrawer, Object obj2, float f, boolean z, int i) {
        this.classId = i;
        this.f$0 = obj;
        this.f$1 = glDrawer;
        this.f$2 = obj2;
        this.f$3 = f;
        this.f$4 = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Tag 0 casts to the realx renderer and its FrameListener, and every other value casts to
        // the bytertc types. A mismatched f$0 or f$2 therefore fails with ClassCastException at
        // run time.
        switch (this.classId) {
            case 0:
                EglRenderer.$r8$lambda$P9xSI6n6HzNjUKsw26Ityq14wOo((EglRenderer) this.f$0, this.f$1, (EglRenderer.FrameListener) this.f$2, this.f$3, this.f$4);
                return;
            default:
                com.ss.bytertc.base.media.EglRenderer.$r8$lambda$FwUvXEyICO4zUptD9hkL2UHWZ5k((com.ss.bytertc.base.media.EglRenderer) this.f$0, this.f$1, (com.ss.bytertc.base.media.EglRenderer.FrameListener) this.f$2, this.f$3, this.f$4);
                return;
        }
    }
}
