/*
 * Annotation type holding three int constants valued 1, 2 and 3.
 */
package com.zaltatro.moe.authentication.entity;

public @interface AuthenticationType {
    int UNIFORM = 1;
    int HAN = 2;
    int LO = 3;
}
