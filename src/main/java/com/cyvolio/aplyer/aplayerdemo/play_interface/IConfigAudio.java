package com.cyvolio.aplyer.aplayerdemo.play_interface;

import java.util.List;

/**
 * 音轨相关接口
 * 
 */
public interface IConfigAudio {

	/**
	 * 播放暂停/或设置完断点之后,回去曲目列表
	 * 
	 * @return List<String>列表中没有音轨,列表为null,否则列表中有对应音轨index号 一般是数字,直接desc就行
	 */
	public List<String> getAudioTrack();

	/**
	 * * 播放暂停/或删除播放之后才正确.播放暂停时可能会不更新,但删除播放之后必须有正确值 有些播放器不支持
	 * 
	 * @return int 返回当前音轨在列表中的索引值
	 */
	public int getCurrentAudioTrackPos();

	/**
	 * 设置音轨
	 * 
	 * @param pos
	 *            列表中的索引号
	 * @return 返回后续音轨是否有效,这个函数有时候是无效的,因为没有窗口,有的时候显示隐藏这个函数也被底层重置,
	 *         这个需要在后续处理的时候必须再跑一次 isUsable再调用显隐的时候 avcplay底层会根据调用情况再调用一次 有些播放器不支持
	 */
	public boolean setCurrentAudioTrack(int pos);

}
