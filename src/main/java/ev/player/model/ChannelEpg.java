/*
 * Serializable holder that pairs a channel's name and numeric id with its list of programme guide
 * entries, using plain accessors with no validation.
 */
package ev.player.model;

import com.solvetia.ai.iplay.model.EpgItem;

import java.io.Serializable;
import java.util.List;

public class ChannelEpg implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 2824141436072014095L;
	private String channelName;
	private Integer id;
	private List<EpgItem> epgList;

	public String getChannelName() {
		return channelName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setEpgList(List<EpgItem> epgList) {
		this.epgList = epgList;
	}

	public List<EpgItem> getEpgList() {
		return epgList;
	}

	public Integer getId() {
		return id;
	}

}
