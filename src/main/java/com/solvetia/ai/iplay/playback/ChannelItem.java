/*
 * Holds one channel's descriptive strings: category, EPG channel id, id, image, name, stream icon
 * and stream id, each null until set. Implementing Serializable lets the whole object be written
 * with Java serialization, for example as a Serializable extra.
 */
package com.solvetia.ai.iplay.playback;

import java.io.Serializable;

public class ChannelItem implements Serializable{
	

	/**
	 * Fields keep the underscore form while accessors use camel case, e.g. epg_channel_id is read
	 * through getEpgChannelId.
	 */
	private String classify;
	private String epg_channel_id;
	private String id;
	private String img;
	private String name;
	private String stream_icon;
	private String stream_id;
	
	public String getClassify() {
		return classify;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getEpgChannelId() {
		return epg_channel_id;
	}
	public void setEpgChannelId(String epg_channel_id) {
		this.epg_channel_id = epg_channel_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStreamIcon() {
		return stream_icon;
	}
	public void setStreamIcon(String stream_icon) {
		this.stream_icon = stream_icon;
	}
	public String getStreamId() {
		return stream_id;
	}
	public void setStreamId(String stream_id) {
		this.stream_id = stream_id;
	}
	
}
