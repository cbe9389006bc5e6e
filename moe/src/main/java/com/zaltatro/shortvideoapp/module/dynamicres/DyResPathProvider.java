/*
 * Lazily created singleton that turns the shared root sdkFilesDir + "svdyres/" into the folder and
 * file paths the media code reads dynamic resources from. Most getters append a fixed folder name
 * to that root. The licence and model getters instead look inside their folder for the first file
 * with the wanted extension. getTempRootPath is the one path built from AppPaths.rootDir instead.
 */
package com.zaltatro.shortvideoapp.module.dynamicres;

import com.zaltatro.fanxing.core.common.config.AppPaths;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.utils.LogUtils;
import com.zaltatro.shortvideo.media.effect.dyres.IDyRes;

import java.io.File;

public class DyResPathProvider implements IDyRes {

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile DyResPathProvider instance;

	public static DyResPathProvider getInstance() {
		if (instance == null) {
			synchronized (DyResPathProvider.class) {
				if (instance == null) {
					instance = new DyResPathProvider();
				}
			}
		}
		return instance;
	}

	private String dyResDir;

	protected DyResPathProvider() {
		// The root ends with a slash, so getters can append a bare folder name. This is the same
		// folder DyResManager unzips each resource into, as sdkFilesDir + "svdyres" + separator +
		// name.
		this.dyResDir = PathConstants.sdkFilesDir + "svdyres/";

		if (LogUtils.enableStackLog) {
			LogUtils.debug("SvDyResImpl mDyResDir = " + dyResDir);
		}
	}

	/**
	 * 水印资源资源目录
	 */
	@Override
	public String getWatermarkDir() {
		return dyResDir + "andWatermark";
	}

	/**
	 * logo资源资源目录
	 */
	public String getLogoMarkDir() {
		return dyResDir + "andLogoMark";
	}

	@Override
	public String getLookupDir() {
		return dyResDir + "andLookup";
	}

	@Override
	public String getCostarDir() {
		return dyResDir + "andCostar";
	}

	/**
	 * get st licence path
	 */
	@Override
	public String getStLicencePath() {
		String licFileName = findFileWithExt(dyResDir + "andStlic", ".lic");
		return licFileName;
	}

	/**
	 * get st ar model path
	 */
	@Override
	public String getStArModelPath() {
		String arModelFileName = findFileWithExt(dyResDir + "andSenseAR", ".model");
		return arModelFileName;
	}

	/**
	 * get st body model path
	 */
	@Override
	public String getStBodyModelPath() {
		String bodyModelFileName = findFileWithExt(dyResDir + "andStBodyModel", ".model");
		return bodyModelFileName;
	}

	@Override
	public String getDjAudioDir() {
		return dyResDir + "andDj";
	}

	@Override
	public String getSvEffectDir() {
		return dyResDir + "andSveffect";
	}

	/**
	 * Video temp root path.
	 */
	@Override
	public String getTempRootPath() {
		return AppPaths.rootDir + "media_record/";
	}

	public String getFilterDir() {
		return dyResDir + "andFilter";
	}

	public String getFilterV2Dir() {
		return dyResDir + "andFilterV2";
	}

	public String getVipAnimsDir() {
		return dyResDir + "andVipAnims";
	}

	/**
	 * Returns the path of the first file in dir ending with ext, or dir itself if none is found.
	 */
	private String findFileWithExt(String dir, String ext) {
		// Example: dir ".../andStlic" holding "x.lic" gives ".../andStlic/x.lic". A missing
		// folder, or one with no matching file, gives back the folder path rather than null.
		File temp = new File(dir);
		if (temp.exists()) {
			String[] list = temp.list();
			// File.list returns names in no set order, so when several files match, which one wins
			// is not fixed.
			for (String path: list) {
				if (path.endsWith(ext)) {
					dir += "/" + path;
					break;
				}
			}
			return dir;
		} else {
			return dir;
		}
	}
}
