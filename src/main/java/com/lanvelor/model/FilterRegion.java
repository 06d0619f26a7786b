package com.lanvelor.model;

import com.solvetia.ai.iplay.model.FilterInfo;

/**
 * A region option of the VOD filter (id and name).
 */
public class FilterRegion extends FilterInfo {
}
