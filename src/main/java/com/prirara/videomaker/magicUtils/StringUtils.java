/*
 * Key of the Intent extra that carries a saved video's path to the player.
 */
package com.prirara.videomaker.magicUtils;

public class StringUtils {
    public static final String SAVED_FILE_PATH = "saved_file_path";
}
