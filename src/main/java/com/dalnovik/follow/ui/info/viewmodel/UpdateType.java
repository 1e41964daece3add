package com.dalnovik.follow.ui.info.viewmodel;

public abstract class UpdateType {
    public static final class NickName extends UpdateType {
        /**
         * INSTANCE and INSTANCE$1 are separate objects and equals is not overridden, so test with
         * instanceof rather than ==.
         */
        public static final NickName INSTANCE = new NickName();
        public static final NickName INSTANCE$1 = new NickName();
    }
}
