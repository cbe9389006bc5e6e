/*
 * Carries a home-page tab's display settings on top of a FragClassifyEntity: a tab name resource
 * id, an icon resource id, a theme id and a red-point configuration string. Equality looks only at
 * the inherited id, so these tab fields never make two tabs differ.
 */
package com.zaltatro.shortvideoapp.module.homepage.entity;

public class FragTabClassifyEntity extends FragClassifyEntity {
	protected int fragTabNameResId;
	/**
	 * Starts at -1 rather than 0 and keeps that value until setFragTabIconResId is called.
	 */
	protected int fragTabIconResId = -1;
	protected int themeId;
	/**
	 * Starts as an empty string, so the getter returns "" rather than null until a value is set.
	 */
	protected String redPointConfig = "";

	public String getRedPointConfig() {
		return redPointConfig;
	}

	public void setRedPointConfig(String redPointConfig) {
		this.redPointConfig = redPointConfig;
	}

	public int getFragTabNameResId() {
		return fragTabNameResId;
	}

	public void setFragTabNameResId(int fragTabNameResId) {
		this.fragTabNameResId = fragTabNameResId;
	}

	public int getFragTabIconResId() {
		return fragTabIconResId;
	}

	public void setFragTabIconResId(int fragTabIconResId) {
		this.fragTabIconResId = fragTabIconResId;
	}

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * True for the same object, or for another FragTabClassifyEntity with the same id; a subclass
	 * instance can also match, and differing names, icons or themes are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		//比较考虑具体的业务对象的各个数据是否一样比较严谨，目前只是这里简单处理

		return (this == o) || (o != null && o instanceof FragTabClassifyEntity
				&& this.id == ((FragTabClassifyEntity) o).id);
	}
}
