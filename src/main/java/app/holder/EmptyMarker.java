/*
 * Final class with no members, so it holds neither state nor behavior.
 */
package app.holder;

final class EmptyMarker {
}
