/*
 * Computes the MD5 digest of a file or stream as a 32-character lowercase hex string, through one
 * shared instance that is created lazily. hashFile opens the file, clears the shared cancel flag
 * and passes the stream to hashStream. hashStream reads 1 KB chunks, checks the flag before it
 * digests each chunk, and hex-encodes the 16-byte result.
 */
package com.zaltatro.common.util;

import com.zaltatro.framework.component.debug.KGLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5FileHasher {
	private static boolean cancelled;
	private static char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	private static Md5FileHasher instance = null;
	
	public static synchronized Md5FileHasher getInstance() {
		if(instance == null) {
			instance = new Md5FileHasher();
		}
		return instance;
	}
	
	public String hashFile(File file) {
		String result = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The flag is static and shared by all callers. It is reset here, but not when
			// hashStream is called directly.
			cancelled = false;
			result = hashStream(in);
			in.close();
		}
		catch(Exception e) {
			// Any failure, such as a missing or unreadable file, gives null.
			result = null;
		}
		finally {
			try {
				if(in != null) {
					in.close();
				}
			}
			catch(IOException e) {}
		}
		return result;
	}
	
	public String hashStream(InputStream in) {
		String result = null;
		BufferedInputStream bufin = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int numRead = 0;
			bufin = new BufferedInputStream(in, 8192);
			while ((numRead = bufin.read(buffer)) > 0) {
				if(isCancelled()) {
					// A cancelled hash returns an empty string, which callers can tell apart from
					// the null returned on an error.
					return "";
				}
				digest.update(buffer, 0, numRead);
			}
			// Closing the buffered wrapper also closes the stream the caller passed in.
			bufin.close();
			result = toHex(digest.digest());
		} catch (Exception e) {
			try {
	            if (bufin != null) {
	                bufin.close();
	            }
	        } catch (Exception e2) {
	        	if(KGLog.isDebug()) KGLog.d("test", e2.toString());
	        }
			if(KGLog.isDebug()) KGLog.d("test", e.toString());
		}
		return result;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	

	private static String toHex(byte[] data) {
		
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The mask before the shift keeps sign-extended negative bytes in range. For example,
			// byte 0xA5 gives index 10 and then index 5, which appends "a5".
			sb.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[(data[i] & 0x0f)]);
		}
		return sb.toString();
	}
}
