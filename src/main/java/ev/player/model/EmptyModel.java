/*
 * A type with no fields or methods, whose instances carry no data.
 */
package ev.player.model;

public class EmptyModel {
}
