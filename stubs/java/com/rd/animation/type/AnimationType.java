/*
 * Stand-in for AnimationType of the PageIndicatorView library (com.rd, by romandanylyk), which no
 * registry serves. How the selected dot moves: NONE jumps from dot to dot, THIN_WORM stretches a
 * thin bar from the current dot towards the next while the pager scrolls.
 */
package com.rd.animation.type;

public enum AnimationType {
    NONE,
    THIN_WORM
}
