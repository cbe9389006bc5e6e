/*
 * A marker type with no fields or methods, so its instances carry no data.
 */
package com.zaltatro.moe.promise_shoot.model;

public class EmptyPlaceholder {
}
