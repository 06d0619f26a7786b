package ev.player.util;

import android.util.Log;

/**
 * Process-wide logger; output is off until setEnabled(true), and every log call checks the static
 * flag, so the one shared instance follows it.
 */
public class DebugLog {
	private static boolean enabled = false;
	private static DebugLog instance = new DebugLog();
	private String tag = "iPlay";

	private DebugLog() {
	}

	/**
	 * get caller file/line infomation, if cannot get corret file/line
	 * information, return null.
	 * 
	 * @return caller file/line information
	 */
	private String getCallerInfo() {
		// The first stack entries belong to Thread and DebugLog, so the loop skips them and
		// reports the first frame outside this class, which is the caller.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (stack == null) {
			return null;
		}
		for (StackTraceElement elem : stack) {
			if (!elem.isNativeMethod()
					&& !elem.getClassName().equals(Thread.class.getName())
					&& !elem.getClassName().equals(DebugLog.class.getName())) {
				return "[" + Thread.currentThread().getName() + "("
						+ Thread.currentThread().getId() + "): "
						+ elem.getFileName() + ":" + elem.getLineNumber() + "]";
			}
		}
		// Reached only when every frame is native, Thread or DebugLog; the message is then logged
		// without a caller prefix.
		return null;
	}

	/**
	 * set log enable
	 */
	public static void setEnabled(boolean enabled) {
		DebugLog.enabled = enabled;
	}

	/**
	 * get log instance
	 */
	public static DebugLog getInstance() {
		return instance;
	}

	/**
	 * Puts "[thread(id): File.java:line] - " in front of the text when caller info is found.
	 */
	private String formatMessage(String txt) {
		String caller = getCallerInfo();
		if (caller != null) {
			txt = caller + " - " + txt;
		}
		return txt;
	}

	/**
	 * record exception nformation
	 * 
	 * @param e
	 *            exception to be logged
	 */
	public void logException(Exception e) {
		// The check comes first so a disabled logger does no stack walk.
		if (enabled) {
			StringBuffer sb = new StringBuffer();
			String caller = getCallerInfo();
			StackTraceElement[] stack = e.getStackTrace();
			if (caller != null) {
				sb.append(caller + " - " + e + "\r\n");
			}else {
				sb.append(e + "\r\n");
			}
			if (stack != null && stack.length > 0) {
				// Only file and line are written for each frame, not class or method names.
				for (StackTraceElement s : stack) {
				    if(s != null)
				        sb.append("[ " +s.getFileName()+":"+s.getLineNumber()+" ]\r\n");
				}
			}
			// Exceptions are always logged at error level, whatever the message.
			Log.e(tag, sb.toString());
		}
	}

	/**
	 * record debug information
	 * 
	 * @param txt
	 *            debug infomation
	 */
	public void logDebug(String txt) {
		if (enabled) {
			txt = formatMessage(txt);
			Log.d(tag, txt);
		}
	}

	/**
	 * set application default log TAG
	 * 
	 * @param tag
	 *            log tag
	 */
	public void setTag(String tag) {
		// Takes effect for all later calls, since there is only one instance.
		this.tag = tag;
	}

	/**
	 * record error information
	 * 
	 * @param txt
	 *            error information
	 */
	public void logError(String txt) {
		if (enabled) {
			txt = formatMessage(txt);
			Log.e(tag, txt);
		}
	}

	/**
	 * record general information
	 */
	public void logInfo(String txt) {
		if (enabled) {
			txt = formatMessage(txt);
			Log.i(tag, txt);
		}
	}

	/**
	 * record verbose information
	 * 
	 * @param txt
	 *            verbose information
	 */
	public void logVerbose(String txt) {
		if (enabled) {
			txt = formatMessage(txt);
			Log.v(tag, txt);
		}
	}

	/**
	 * log warning information
	 * 
	 * @param txt
	 *            warning information
	 */
	public void logWarn(String txt) {
		if (enabled) {
			txt = formatMessage(txt);
			Log.w(tag, txt);
		}
	}

}
