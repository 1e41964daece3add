/*
 * Exposes one instance, created when the class loads, through the static INSTANCE field.
 */
package com.dalnovik.follow.ui.album.navigation;

public final class AlbumDetailsRoutes {
    public static final AlbumDetailsRoutes INSTANCE = new AlbumDetailsRoutes();
}
