package com.dalnovik.follow.ui.travelalbum.viewmodel
