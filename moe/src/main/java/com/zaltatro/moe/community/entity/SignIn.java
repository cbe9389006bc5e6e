package com.zaltatro.moe.community.entity;

import java.io.Serializable;

/**
 * The circle's sign-in block of a circle detail ("signIn"); the app reads none of its fields.
 */
public class SignIn implements Serializable {
}
