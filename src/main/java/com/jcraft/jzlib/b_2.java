/*
 * Table-driven CRC-32 checksum using the reflected polynomial 0xedb88320, with a 256-entry table
 * built once in a static block and shared by all instances. The running value can be reset, set
 * directly, fed more bytes and read back as an unsigned long.
 */
package com.jcraft.jzlib;

// CRC32 class

final class b_2 implements c, Cloneable {
    private int a = 0;
    private static int[] b = null;
    static {
	b = new int[256];
	for (int j = 0; j < 256; j++) {
	    int c = j;
	    for (int k = 8; --k >= 0;) {
		if ((c & 1) != 0) {
		    c = 0xedb88320 ^ (c >>> 1/*zero filled >>*/);
		} else {
		    c >>>= 1;
		}
	    }
	    b[j] = c;
	}
    }

    @Override
    public void a(byte[] buf, int index, int len) {
	// The stored value is kept inverted, so it is inverted back before processing and again after,
	// which lets updates chain across calls.
	int c = ~a;
	while (--len >= 0) {
	    c = b[(c ^ buf[index++]) & 0xff] ^ (c >>> 8);
	}
	a = ~c;
    }

    @Override
    public void a() {
	a = 0;
    }

    @Override
    public void a(long vv) {
	// Keeps only the low 32 bits of the given value.
	a = (int) (0xffffffff & vv);
    }

    @Override
    public long b() {
	// The mask widens the int without sign extension, e.g. -1 becomes 4294967295.
	return a & 0xffffffffL;
    }

}
