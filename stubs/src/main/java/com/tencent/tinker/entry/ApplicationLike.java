// Stand-in for Tinker's ApplicationLike type, which the served Bugly upgrade library tests its argument
// against. The delegates here (DefaultApplicationLike) are not of this type, so Bugly leaves the hot-patch
// install aside: the patch engine is not rebuilt.
package com.tencent.tinker.entry;

public abstract class ApplicationLike {
}
