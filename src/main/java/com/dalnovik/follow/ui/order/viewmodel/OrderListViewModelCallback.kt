package com.dalnovik.follow.ui.order.viewmodel
