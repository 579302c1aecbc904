/*
 * Accepts files whose names end with ".amr", case-sensitively.
 */
package com.jallevia.ui;

import java.io.File;
import java.io.FilenameFilter;

class AudioFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return (name.endsWith(".amr"));
	}
}
