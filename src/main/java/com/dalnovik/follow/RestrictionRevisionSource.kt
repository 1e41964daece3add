package com.dalnovik.follow

/** Gives the revision under which the identity's token was last restricted (0 when never). */
typealias RestrictionRevisionSource = () -> Long
