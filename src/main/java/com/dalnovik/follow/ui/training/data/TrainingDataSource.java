package com.dalnovik.follow.ui.training.data;

/**
 * Training 数据源统一契约。
 */
public interface TrainingDataSource {}
