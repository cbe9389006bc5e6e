/*
 * Declares no members; its fields, accessors and parcel methods all come from
 * MoeVisitorReplyEntity.
 */
package com.zaltatro.moe.me.entity;

public class MoeVisitorPraiseEntity extends MoeVisitorReplyEntity {
}
