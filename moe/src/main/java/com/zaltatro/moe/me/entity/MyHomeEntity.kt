/*
 * Declares a BaseEntity type that has no fields or members of its own.
 */
package com.zaltatro.moe.me.entity

import com.zaltatro.moe.base.BaseEntity

class MyHomeEntity: BaseEntity {
}
