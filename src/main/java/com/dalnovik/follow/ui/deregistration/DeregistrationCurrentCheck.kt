package com.dalnovik.follow.ui.deregistration

/** Tells whether the identity a check was made for is still the logged-in one. */
typealias DeregistrationCurrentCheck = () -> Boolean
