package com.lf.commons.units;

/*
 * A part of the program
 */

public interface Unit {
}
