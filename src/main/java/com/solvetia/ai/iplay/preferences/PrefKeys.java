/*
 * Groups string constants, each a key name, so code that stores a value and code that reads it can
 * use the same spelling.
 */
package com.solvetia.ai.iplay.preferences;

public class PrefKeys {

	public static final String FAVORITE_CHANNEL_KEY_SET="favorite_channel_key_set";
	public static final String VOD_PLAYER_TYPE = "vod_player_type";
	public static final String CHANNEL_INDEX = "channel_index";
	public static final String CHANNEL_CLASSIFY_ID = "channel_classifyid";
	public static final String CHANNEL_DECODE_POS = "channel_decodepos";
}
