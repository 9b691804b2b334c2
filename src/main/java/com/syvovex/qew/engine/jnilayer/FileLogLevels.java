/*
 * Maps log level names to numeric severities that rise from trace (10) to fatal (100), with gaps
 * between the steps.
 */
package com.syvovex.qew.engine.jnilayer;

import java.util.Locale;

public class FileLogLevels
{
	public static final int DEBUG_LEVEL_TRACE = 10;
	public static final int DEBUG_LEVEL_DEBUG = 20;
	public static final int DEBUG_LEVEL_INFO = 30;
	public static final int DEBUG_LEVEL_WARN = 50;
	public static final int DEBUG_LEVEL_ERROR = 80;
	public static final int DEBUG_LEVEL_FATAL = 100;

	public FileLogLevels()
	{

	}

	public static int fromName(String levelName) {
		// A null name throws NullPointerException here, since it is dereferenced before any check.
		levelName = levelName.toLowerCase(Locale.ENGLISH);

		if (levelName.equalsIgnoreCase("fatal")) return FileLogLevels.DEBUG_LEVEL_FATAL;
		if (levelName.equalsIgnoreCase("error")) return FileLogLevels.DEBUG_LEVEL_ERROR;
		if (levelName.equalsIgnoreCase("warn")) return FileLogLevels.DEBUG_LEVEL_WARN;
		if (levelName.equalsIgnoreCase("info")) return FileLogLevels.DEBUG_LEVEL_INFO;
		if (levelName.equalsIgnoreCase("debug")) return FileLogLevels.DEBUG_LEVEL_DEBUG;
		if (levelName.equalsIgnoreCase("trace")) return FileLogLevels.DEBUG_LEVEL_TRACE;

		// Any name not matched above, such as "verbose" or "", is treated as fatal (100).
		return FileLogLevels.DEBUG_LEVEL_FATAL;
	}
}
