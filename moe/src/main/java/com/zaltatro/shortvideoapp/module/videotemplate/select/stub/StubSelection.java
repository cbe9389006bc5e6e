/*
 * Declares StubSelection, a public class with no fields or methods.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.stub;

public class StubSelection {
}
