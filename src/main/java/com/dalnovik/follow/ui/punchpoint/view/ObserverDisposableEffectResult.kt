/*
 * Detaches six LiveData observers when the Compose DisposableEffect that returned this result is
 * disposed. Each observer is paired with the LiveData it watches: id, name, coordinates, address,
 * description and image URLs. dispose removes every pair, so those LiveData objects no longer hold
 * or call the observers.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.DisposableEffectResult

/**
 * DisposableEffectResult 实现
 */
internal class ObserverDisposableEffectResult(
    private val idLiveData: androidx.lifecycle.MutableLiveData<Long>,
    private val idObserver: androidx.lifecycle.Observer<Long>,
    private val nameLiveData: androidx.lifecycle.MutableLiveData<String>,
    private val nameObserver: androidx.lifecycle.Observer<String>,
    private val coordinatesLiveData: androidx.lifecycle.MutableLiveData<String>,
    private val coordinatesObserver: androidx.lifecycle.Observer<String>,
    private val addressLiveData: androidx.lifecycle.MutableLiveData<String>,
    private val addressObserver: androidx.lifecycle.Observer<String>,
    private val descriptionLiveData: androidx.lifecycle.MutableLiveData<String>,
    private val descriptionObserver: androidx.lifecycle.Observer<String>,
    private val imageUrlsLiveData: androidx.lifecycle.MutableLiveData<List<String>>,
    private val imageUrlsObserver: androidx.lifecycle.Observer<List<String>>
) : DisposableEffectResult {
    /**
     * LiveData requires removeObserver on the main thread. Removing an observer that is not
     * registered on that LiveData does nothing, so a mismatched pair would leave its observer
     * attached.
     */
    override fun dispose() {
        idLiveData.removeObserver(idObserver)
        nameLiveData.removeObserver(nameObserver)
        coordinatesLiveData.removeObserver(coordinatesObserver)
        addressLiveData.removeObserver(addressObserver)
        descriptionLiveData.removeObserver(descriptionObserver)
        imageUrlsLiveData.removeObserver(imageUrlsObserver)
    }
}
