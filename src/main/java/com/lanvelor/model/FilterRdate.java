package com.lanvelor.model;

import com.solvetia.ai.iplay.model.FilterInfo;

/**
 * A release year option of the VOD filter (id and name).
 */
public class FilterRdate extends FilterInfo {
}
