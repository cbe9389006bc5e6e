package com.zaltatro.moe.news.entity;

/**
 * Has no fields. An instance carries nothing beyond its type.
 */
public class RefreshEvent {
}
