package com.dalnovik.follow.ui.travelalbum.view
