/*
 * SenseArClient carries a client's public profile fields and tracks which non-ad material is on
 * screen, timing it and reporting to AdClient. switchMaterial is the entry point: when a material
 * starts it stamps the start time, points the action recorder at it and sends a show event; when
 * that material is replaced or ends it computes the elapsed milliseconds and sends a usage report
 * that includes the recorded actions. Transitions that involve only SenseArNsAdMaterial instances
 * and null change no timing state. The nested Type enum maps each concrete client class to a
 * description string that is used to pick clients for reporting.
 */
package com.sensetime.sensear;

import java.util.ArrayList;

import org.json.JSONArray;

public class SenseArClient extends ClientBase {
	protected SenseArClient()
	{
	}

	/**
	 * Each constant ties a description string to one exact client class; the index argument is not
	 * stored. Broadcaster and Audience share "live", so a lookup by "live" yields both.
	 */
	public enum Type {
		Broadcaster(0, "live", SenseArBroadcasterClient.class),
		Audience(1, "live", SenseArAudienceClient.class),
		ShortVideo(2, "smallvideo", SenseArShortVideoClient.class),
		MobilePhone(3, "mobilephone", SenseArMobilePhoneClient.class),
		Others(4, "others", SenseArClient.class);
		Type(int index, String desc, Class<?> clientClass)
		{
			this.desc = desc;
			this.clientClass = clientClass;
		}
		/**
		 * Compares the exact runtime class, so a plain SenseArClient maps to "others", a
		 * SenseArMobilePhoneClient to "mobilephone", and an unlisted subclass or null gives null.
		 */
		public static String getClientDesc(SenseArClient client)
		{
			if (client != null) {
				for (Type type : values()) {
					if (client.getClass().equals(type.clientClass)) {
						return type.desc;
					}
				}
			}
			return null;
		}

		/**
		 * isReport is stored on the shared enum constants, so each call overwrites the flag that
		 * earlier calls set. Returns null rather than an empty list when no description matches.
		 */
		public static ArrayList<SenseArClient.Type> getClientType(String desc, boolean isReport) {
			SenseArClient.Type []type = SenseArClient.Type.values();
			ArrayList<SenseArClient.Type> list = new ArrayList<>();
			for (int i = 0; i < type.length; i++) {
				if (type[i].matchesDesc(desc)) {
					type[i].setIsReport(isReport);
					list.add(type[i]);
				}
			}
			if (list.size() <= 0) {
				list = null;
			}
			return list;
		}

		boolean matches(SenseArClient client)
		{
			// client must be non-null because getClass is called on it.
			return null != clientClass ? client.getClass().equals(clientClass) : false;
		}
		boolean matchesDesc(String desc)
		{
			return this.desc.equals(desc);
		}

		public boolean getIsReport() {
			return isReport;
		}

		public void setIsReport(boolean report) {
			this.isReport = report;
		}

		private String desc;
		private Class clientClass;
		private boolean isReport;
	}

	public String id;
	public String name;
	public String gender;
	public String birthday;
	public String email;
	public String address;
	public String tags;
	public String androidId;
	public String androidIdMd5;
	public String imeiMd5;
	public String uuid;
	public float latitude;
	public float longitude;
	public String channel;
	public int fansCount;
	public int followCount;
	protected Renderer renderer = null;

	/**
	 * Start time in epoch milliseconds, set whenever a non-ad material starts.
	 */
	private long materialStartTime = 0;
	private SenseArMaterial currentMaterial = null;
	/**
	 * Stays -1 until setMode is called, and is passed unchanged into each usage report.
	 */
	private long mode = -1;
	/**
	 * Holds the duration most recently computed by switchMaterial, which reportMaterialUsage then
	 * sends.
	 */
	private long materialDuration = 0;
	private com.sensetime.sensear.utils.ActionRecorder actionRecorder = new com.sensetime.sensear.utils.ActionRecorder();
	protected RecordCallback recordCallback = null;
	boolean active = false;

	/**
	 * Reports how long a material was shown, together with the actions recorded for it.
	 */
	private void reportMaterialUsage(String materialId, String requestId) {
		// Serializes the actions recorded since actionRecorder.setMaterial was last called.
		JSONArray actionList = actionRecorder == null ? null : actionRecorder.toJsonArray();
		int audienceCount = 0;
		// Only a broadcaster client has an audience count; every other client reports 0.
		if (this instanceof SenseArBroadcasterClient) {
			SenseArBroadcasterClient client = (SenseArBroadcasterClient) this;
			audienceCount = client.audienceCount;
		}
		com.sensetime.sensear.ad.AdClient.getInstance().reportAdActionDetailed(this.id, materialId, actionList, this.materialDuration, this.mode, requestId, audienceCount, null);
	}

	/**
	 * Reports that a material started being shown.
	 */
	private void reportEvent(String materialId, String requestId) {
		int audienceCount = 0;
		if (this instanceof SenseArBroadcasterClient) {
			SenseArBroadcasterClient client = (SenseArBroadcasterClient) this;
			audienceCount = client.audienceCount;
		}
		com.sensetime.sensear.ad.AdClient.getInstance().reportAdAction(this.id, materialId, requestId, audienceCount, null);
	}

	@Override
	void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	void recordAction(SenseArActionInfo action, SenseArMaterial material)
	{
		if (action != null && material != null) {
			actionRecorder.addAction(action, material);
		}
	}
	interface RecordCallback
	{
		void onRecordStart();
		void onRecordStop();
	}

	void setRecordCallback(RecordCallback recordCallback)
	{
		this.recordCallback = recordCallback;
	}

	@Override
	void switchMaterial(SenseArMaterial oldMaterial, SenseArMaterial newMaterial) {
		if (null == oldMaterial && null == newMaterial) { // No switch case.
			return;
		}
		// If both the old and the new material are SenseArNsAdMaterial instances or null, the
		// timer is left running.
		if ((newMaterial instanceof SenseArNsAdMaterial) && null == oldMaterial // Ad switch case.
				|| (oldMaterial instanceof SenseArNsAdMaterial) && null == newMaterial
				|| ((newMaterial instanceof SenseArNsAdMaterial) && (oldMaterial instanceof SenseArNsAdMaterial))) {
			return;
		}

		// An old SenseArNsAdMaterial is treated like no material, so it gets no usage report.
		if (newMaterial != null && !(newMaterial instanceof SenseArNsAdMaterial) && (null == oldMaterial || oldMaterial instanceof SenseArNsAdMaterial)) { // Start one material from no material.
			materialStartTime = System.currentTimeMillis();
			currentMaterial = newMaterial;
			actionRecorder.setMaterial(currentMaterial);
			reportEvent(newMaterial.id, newMaterial.requestId); // Report show event.
		} else if (newMaterial != null && !(newMaterial instanceof SenseArNsAdMaterial)) { // Switch one material with another material.
			if (null != oldMaterial) {
				// Example: a material started at 1000 ms and replaced at 4500 ms is reported with
				// a duration of 3500.
				this.materialDuration = System.currentTimeMillis() - this.materialStartTime;
				reportMaterialUsage(oldMaterial.id, oldMaterial.requestId); // Report old material usage.
			}
			if (newMaterial != null) {
				materialStartTime = System.currentTimeMillis();
				currentMaterial = newMaterial;
				actionRecorder.setMaterial(currentMaterial);
				reportEvent(newMaterial.id, newMaterial.requestId);
			} else {
				currentMaterial = null;
			}
		} else { // Tail a material.
			// Reached when the old material is a non-ad material and the new one is null or a
			// SenseArNsAdMaterial, so oldMaterial is non-null here.
			this.materialDuration = System.currentTimeMillis() - this.materialStartTime;
			currentMaterial = null;
			reportMaterialUsage(oldMaterial.id, oldMaterial.requestId);
		}
	}

	boolean matchesType(Type type) {
		return type.matches(this);
	}

	void pause() { }
	/**
	 * The base client has no material of its own; subclasses override this method.
	 */
	SenseArMaterial getCurrentMaterial() {
		return null;
	}
	boolean canRender()
	{
		// A client without a renderer cannot render.
		return null == renderer ? false : renderer.canRender();
	}

	RecordCallback getRecordCallback()
	{
		return recordCallback;
	}
}
