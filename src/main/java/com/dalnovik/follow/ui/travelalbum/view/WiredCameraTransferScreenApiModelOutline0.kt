/*
 * An abstract class that declares no members and no behaviour.
 */
package com.dalnovik.follow.ui.travelalbum.view

public abstract class WiredCameraTransferScreenApiModelOutline0
