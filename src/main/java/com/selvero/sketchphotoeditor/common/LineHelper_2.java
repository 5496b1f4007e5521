package com.selvero.sketchphotoeditor.common;

import java.util.HashMap;

/**
 * Same lookup for levels 1 to 5; get returns null for absent keys.
 */
final class LineHelper_2 extends HashMap<Integer, String>
{
  LineHelper_2()
  {
    put(Integer.valueOf(1), "line2_1.png");
    put(Integer.valueOf(2), "line2.png");
    put(Integer.valueOf(3), "line2_3.png");
    put(Integer.valueOf(4), "line2_4.png");
    put(Integer.valueOf(5), "line2_5.png");
  }
}
