/*
 * Exposes one shared instance through INSTANCE and declares no other members.
 */
package com.dalnovik.follow.ui.material.navigation;

public final class MaterialDetailsRoutes {
    public static final MaterialDetailsRoutes INSTANCE = new MaterialDetailsRoutes();
}
