package com.lanvelor.model;

import com.solvetia.ai.iplay.model.FilterInfo;

/**
 * A genre option of the VOD filter (id and name).
 */
public class FilterCategory extends FilterInfo {
}
