package com.dalnovik.follow.ui.deregistration

/** Where the deregistration page stands: conditions and assets, SMS code and reason, or an outcome not yet known. */
enum class DeregistrationStep { CONDITIONS, VERIFICATION, UNRESOLVED }
