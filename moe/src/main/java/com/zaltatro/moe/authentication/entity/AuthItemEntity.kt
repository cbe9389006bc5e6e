/*
 * Holds one row's data for AuthenticationAdapter; only selected is mutable.
 */
package com.zaltatro.moe.authentication.entity

class AuthItemEntity(
    val id: Int,
    val icon: Int,
    val title: String?,
    val desc: String?,
    val status: Int,
    var selected: Boolean
)
