/*
 * Wraps a receiver and an integer selector into one no-argument callable, so a single class can
 * stand in for many bound calls on the profile, project-add, project-detail and project-edit view
 * models. Calling it casts the receiver to the view model type that the selector implies and runs
 * one method on it. Every branch returns Unit except selector 21, which passes back the method's
 * own result.
 */
package com.dalnovik.follow.ui.project.view

import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectAddViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectDetailViewModel
import com.dalnovik.follow.ui.project.viewmodel.ProjectEditViewModel

/**
 * The receiver is never checked when the object is built. If it does not match the type that
 * classId selects, the failure is a ClassCastException that surfaces only when invoke runs.
 */
private class ProjectAddRouteFunctionReference(receiver: Any?, private val classId: Int): () -> Any? {
    /**
     * This is held as Any? so that one field can carry whichever view model the selector expects.
     */
    val _receiver = receiver
    override fun invoke(): Any? {
        // Selectors fall into these groups: 0 and 14–18 use ProjectAddViewModel, 1–13 use
        // ProfileInfoViewModel, 19–23 use ProjectDetailViewModel, and 24–28 use
        // ProjectEditViewModel. Any other value, such as 29 or -1, falls to the else branch and
        // calls showSpotDialog on ProjectEditViewModel.
        when (classId) {
            0 -> {
                (_receiver as ProjectAddViewModel).expandScenicDropdown()
                return Unit
            }
            1 -> {
                (_receiver as ProfileInfoViewModel).showAddDeviceDialog()
                return Unit
            }
            2 -> {
                (_receiver as ProfileInfoViewModel).navigateBack()
                return Unit
            }
            3 -> {
                (_receiver as ProfileInfoViewModel).navigateToAddSchedule()
                return Unit
            }
            4 -> {
                (_receiver as ProfileInfoViewModel).toggleCertificationExpand()
                return Unit
            }
            5 -> {
                (_receiver as ProfileInfoViewModel).onAddAlbum()
                return Unit
            }
            6 -> {
                (_receiver as ProfileInfoViewModel).saveProfileInfo()
                return Unit
            }
            7 -> {
                (_receiver as ProfileInfoViewModel).showConfimExitProfileDialog()
                return Unit
            }
            8 -> {
                (_receiver as ProfileInfoViewModel).hideAddDeviceDialog()
                return Unit
            }
            9 -> {
                (_receiver as ProfileInfoViewModel).hidePickTimeDialog()
                return Unit
            }
            10 -> {
                (_receiver as ProfileInfoViewModel).toggleEditMode()
                return Unit
            }
            11 -> {
                (_receiver as ProfileInfoViewModel).onExitProfileClick()
                return Unit
            }
            12 -> {
                (_receiver as ProfileInfoViewModel).hideConfimExitProfileDialog()
                return Unit
            }
            13 -> {
                (_receiver as ProfileInfoViewModel).cancelDeleteConfirm()
                return Unit
            }
            14 -> {
                (_receiver as ProjectAddViewModel).saveProject()
                return Unit
            }
            15 -> {
                (_receiver as ProjectAddViewModel).loadMoreSpots()
                return Unit
            }
            16 -> {
                (_receiver as ProjectAddViewModel).hideSpotDialog()
                return Unit
            }
            17 -> {
                (_receiver as ProjectAddViewModel).collapseScenicDropdown()
                return Unit
            }
            18 -> {
                (_receiver as ProjectAddViewModel).showSpotDialog()
                return Unit
            }
            19 -> {
                (_receiver as ProjectDetailViewModel).showDeleteConfirmDialog()
                return Unit
            }
            20 -> {
                (_receiver as ProjectDetailViewModel).editProject()
                return Unit
            }
            21 -> {
                // This is the only branch that returns the method's result instead of Unit, so a
                // caller reading invoke's value gets the discount.
                return (_receiver as ProjectDetailViewModel).calculateDiscount()
            }
            22 -> {
                (_receiver as ProjectDetailViewModel).deleteProject()
                return Unit
            }
            23 -> {
                (_receiver as ProjectDetailViewModel).hideDeleteConfirmDialog()
                return Unit
            }
            24 -> {
                (_receiver as ProjectEditViewModel).saveProject()
                return Unit
            }
            25 -> {
                (_receiver as ProjectEditViewModel).loadMoreSpots()
                return Unit
            }
            26 -> {
                (_receiver as ProjectEditViewModel).hideSpotDialog()
                return Unit
            }
            27 -> {
                (_receiver as ProjectEditViewModel).expandScenicDropdown()
                return Unit
            }
            28 -> {
                (_receiver as ProjectEditViewModel).collapseScenicDropdown()
                return Unit
            }
            else -> {
                (_receiver as ProjectEditViewModel).showSpotDialog()
                return Unit
            }
        }
    }
}
