package com.lf.commons.config;

import java.util.Properties;

/*
 * The settings as dot-path keys
 */

public class Config extends Properties {
}
