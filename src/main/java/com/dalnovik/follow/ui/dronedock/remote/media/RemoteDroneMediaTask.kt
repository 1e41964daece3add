/*
 * Describes one flight task at a spot, with its files, nullable status codes and an optional film.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

data class RemoteDroneMediaTask(
    val id: Int,
    val number: String,
    val spotId: Int,
    val spotName: String,
    val route: String,
    val sequence: Int?,
    val flightStatus: Int?,
    val materialStatus: Int?,
    val createdAt: String,
    val files: ArrayList<RemoteDroneFile>,
    val film: RemoteDroneFilm?,
)
