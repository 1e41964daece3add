/*
 * One Runnable shape serves several video classes. It stores an integer tag and two untyped
 * objects, and run casts the pair to the types that tag expects before forwarding them to a static
 * method on the renderer, decoder or encoder class. Callers must pair each tag with matching
 * objects, since nothing is checked before run.
 */
package com.bytedance.realx.video;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public final /* synthetic */ class EglRenderer$$ExternalSyntheticLambda3 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;

    /**
     * Stores the arguments without inspecting them, so a wrong tag and object pairing surfaces
     * only as a ClassCastException inside run.
     */
    public /* synthetic */ EglRenderer$$ExternalSyntheticLambda3(int i, Object obj, Object obj2) {
        this.classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Tags 0 and 4 give the renderer a Runnable or a CountDownLatch, and tags 1 and 2 give the
        // decoder or encoder a HandlerThread. Tag 3 gives the encoder a MediaCodecWrapper, and any
        // other value hands the renderer a Looper.
        switch (this.classId) {
            case 0:
                EglRenderer.$r8$lambda$BFduYOr6GVPN8Kme_0fgt8Im1bw((EglRenderer) this.f$0, (Runnable) this.f$1);
                return;
            case 1:
                AndroidVideoDecoder.$r8$lambda$DV3gyq9JT8PV1zSFsVDb00zxWhs((AndroidVideoDecoder) this.f$0, (HandlerThread) this.f$1);
                return;
            case 2:
                HardwareVideoEncoder.$r8$lambda$eZPFuZjIaJ6cylNneqCbyvlfXxg((HardwareVideoEncoder) this.f$0, (HandlerThread) this.f$1);
                return;
            case 3:
                HardwareVideoEncoder.$r8$lambda$6ThS5_KpvOsI0BON0hn84pdST_g((HardwareVideoEncoder) this.f$0, (MediaCodecWrapper) this.f$1);
                return;
            case 4:
                EglRenderer.$r8$lambda$bZWW1RuS4H5rj2trYXtSp_tNr8E((EglRenderer) this.f$0, (CountDownLatch) this.f$1);
                return;
            default:
                EglRenderer.$r8$lambda$vPSqgPSsFTWjQfgbUnGt8IYaNyw((EglRenderer) this.f$0, (Looper) this.f$1);
                return;
        }
    }
}
