/*
 * Declares only an empty private object, visible solely within this file.
 */
package com.dalnovik.follow.ui.training.viewmodel

private object TrainingExamViewModelCompanion
