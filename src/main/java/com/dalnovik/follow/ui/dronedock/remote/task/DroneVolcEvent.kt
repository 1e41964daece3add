package com.dalnovik.follow.ui.dronedock.remote.task

/** What a live receiver reports to its page: the source role shown (null: none), or its error text (null: none). */
enum class DroneVolcEvent { SOURCE, ERROR }
