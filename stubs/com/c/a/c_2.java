// Stand-in for the colour picker library the editor was built with (not served by any registry):
// the wheel types its builder takes.
package com.c.a;

public class c_2 {
    public enum a {
        FLOWER
    }
}
