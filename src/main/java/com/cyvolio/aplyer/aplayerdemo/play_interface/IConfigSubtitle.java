package com.cyvolio.aplyer.aplayerdemo.play_interface;

import java.util.List;

/**
 * 字幕相关接口
 * 
 * 
 */
public interface IConfigSubtitle {

	/**
	 * 外挂字幕设置
	 * 
	 * @param path
	 *            字幕绝对路径
	 * @return 无效代表设置失败，有效代表后续的设置有效.这个函数有时候是无效的,
	 *         因为没有窗口,有的时候显示隐藏这个函数也被底层重置.
	 *         这个需要在后续处理的时候必须再跑一次isUsable再调用显隐的时候
	 */
	public boolean setExternalSubtitlePath(String path);

	/**
	 * 外挂字幕支持类型
	 * 
	 * @return 目前是 .srt .cpt 有些播放器不支持
	 */
	public String getExternalSupportType();

	/**
	 * 返回集合中有的字幕.播放暂停/或设置完断点之后 有些播放器不支持
	 * 
	 * @return List<String>列表中的字幕,一般是语音字幕 比较特殊,需要根据关键字去判断
	 */
	public List<String> getSubtitleList();

	/**
	 * 播放暂停/或删除播放之后才正确 有些播放器不支持
	 * 
	 * @return int 返回当先字幕在列表中的位置
	 */
	public int getCurrentSubtitlePos();

	/**
	 * 设置字幕
	 * 
	 * @param pos
	 *            字幕列表中的索引号
	 * @return 参考 setExternalSubtitlePath
	 */
	public boolean setCurrentSubtitle(int pos);

	/**
	 * 当前帧是否有字幕 这个不准确,有的时候有字幕显示,他的返回值不是true
	 * 
	 * @return true有字幕 false没有字幕 只有在播放状态才可调用
	 */
	public boolean isUsable();

	/**
	 * 显示/隐藏字幕
	 * 
	 * @param enable
	 *            true 显示 false 隐藏
	 * @return 参考 setExternalSubtitlePath
	 */
	public boolean show(boolean enable);

	/**
	 * 是否显示字幕 这个不准确,有的时候没有显示,他的返回值却是true,
	 * 这个需要在后续处理的时候必须再跑一次isUsable再调用显隐的时候 底层会根据调用情况再调用一次
	 * 
	 * @return true 会显示 false 不会显示 只有在播放状态才可调用
	 */
	public boolean isShow();

	/**
	 * 获取外部设置进去的字幕路径，暂不支持
	 * 
	 * @return 设置进去的路径
	 */
	public String getExternalSubtitlePath();

}
