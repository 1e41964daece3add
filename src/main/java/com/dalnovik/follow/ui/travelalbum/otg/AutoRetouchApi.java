/*
 * Interface with no members, usable only as a type.
 */
package com.dalnovik.follow.ui.travelalbum.otg;

public interface AutoRetouchApi {
}
