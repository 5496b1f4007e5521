package com.selvero.sketchphotoeditor.common;

import java.util.HashMap;

/**
 * Maps a line level to its image name; get returns null for other keys.
 */
final class LineHelper extends HashMap<Integer, String>
{
  LineHelper()
  {
    put(Integer.valueOf(3), "line_3.png");
    put(Integer.valueOf(6), "line.png");
    put(Integer.valueOf(9), "line_9.png");
    put(Integer.valueOf(12), "line_12.png");
    put(Integer.valueOf(15), "line_15.png");
  }
}
