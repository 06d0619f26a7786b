/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.solvetia.ai.iplay.model;

public class NetworkEvent {
}
