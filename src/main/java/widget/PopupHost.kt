/*
 * Marker interface with no members; implementers add nothing here.
 */
package widget

interface PopupHost
