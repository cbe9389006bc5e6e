/*
 * Marker interface: implementers become Serializable and gain no methods.
 */
package com.zaltatro.moe.base;

import java.io.Serializable;

public interface BaseEntity extends Serializable {
}
