/*
 * Holds the calendar state for a photographer's schedule screen and loads it from the repository
 * for the current scenic area. Changing month moves the selected date to day 1 of the new month,
 * then fetches that month's schedule days. When that fetch succeeds, it in turn fetches the
 * selected day's list, and adding a schedule reloads the same chain. Each fetch shows loading, but
 * only the day-list fetch hides it on completion; the earlier steps hide it only on error. Every
 * request reads the scenic id from appStore at call time.
 */
package com.dalnovik.follow.ui.schedule.viewmodel

import com.dalnovik.follow.base.BaseViewModel
import com.dalnovik.follow.datastore.AppState
import com.dalnovik.follow.datastore.AppStoreDataSource
import com.dalnovik.follow.navigation.AppNavigator
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.network.model.response.PhotographerScheduleInfo
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.asResult
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ScheduleViewModel(
    navigator: AppNavigator,
    appState: AppState,
    private val repository: NetWorkRepository,
    private val appStore: AppStoreDataSource
) : BaseViewModel(navigator, appState) {

    /**
     * Always the first day of a month; the yyyy-MM pattern used for the month request sends only
     * its year and month.
     */
    private val _currentMonth = MutableStateFlow(LocalDate.now().withDayOfMonth(1))
    val currentMonth: StateFlow<LocalDate> = _currentMonth

    private val _scheduleDays = MutableStateFlow<List<LocalDate>>(emptyList())
    val scheduleDays: StateFlow<List<LocalDate>> = _scheduleDays

    /**
     * Starts at today, while _currentMonth starts at the first of today's month; month changes
     * reset it to that day 1.
     */
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    val selectedDate: StateFlow<LocalDate> = _selectedDate

    private val _scheduleList = MutableStateFlow<List<PhotographerScheduleInfo>>(emptyList())
    val scheduleList: StateFlow<List<PhotographerScheduleInfo>> = _scheduleList

    private val _isAddScheduleModalVisible = MutableStateFlow(false)
    val isAddScheduleModalVisible: StateFlow<Boolean> = _isAddScheduleModalVisible

    fun onDateSelected(date: LocalDate) {
        _selectedDate.value = date
        getDayScheduleList()
    }

    /**
     * The day list is not fetched here directly, so if the month request fails the previous day's
     * list stays shown.
     */
    fun onLastMonth() {
        _currentMonth.value = currentMonth.value.minusMonths(1)
        _selectedDate.value = _currentMonth.value
        getMonthScheduleDateList()
    }

    fun onNextMonth() {
        _currentMonth.value = currentMonth.value.plusMonths(1)
        _selectedDate.value = _currentMonth.value
        getMonthScheduleDateList()
    }

    fun showAddScheduleModal() {
        _isAddScheduleModalVisible.value = true
    }

    fun hideAddScheduleModal() {
        _isAddScheduleModalVisible.value = false
    }

    fun addSchedule(request: AddScheduleRequest) {
        showLoading()
        // apply mutates the caller's request object itself, overwriting any scenicId it already
        // carried.
        val scheduleRequest = request.apply {
            scenicId = appStore.getCurrentScenicId()
        }
        handleResultWithData(
            repository.photographerAddSchedule(scheduleRequest).asResult(),
            // Reloading the month hides the loading indicator once the day list completes
            onSuccess = { _ ->
                getMonthScheduleDateList()
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    fun getMonthScheduleDateList() {
        showLoading()
        handleResultWithData(
            repository.photographerMonthScheduleDays(
                appStore.getCurrentScenicId(),
                currentMonth.value.format(DateTimeFormatter.ofPattern("yyyy-MM"))
            ).asResult(),
            onSuccess = { list ->
                _scheduleDays.value = list.map { dateStr ->
                    LocalDate.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                }
                getDayScheduleList()
            },
            onError = { _, _ ->
                hideLoading()
            }
        )
    }

    fun getDayScheduleList() {
        showLoading()
        handleResultWithData(
            repository.photographerDayScheduleLists(
                appStore.getCurrentScenicId(),
                selectedDate.value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            ).asResult(),
            onSuccess = { list ->
                _scheduleList.value = list
            },
            onError = { _, _ ->
                _scheduleList.value = emptyList()
            },
            onComplete = {
                hideLoading()
            }
        )
    }
}
