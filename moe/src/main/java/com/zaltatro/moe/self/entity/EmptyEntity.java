/*
 * Declares a class with no fields or methods.
 */
package com.zaltatro.moe.self.entity;

public class EmptyEntity {

}
