/*
 * Marker interface with no members; HeartbeatController implements it.
 */
package heartbeat

interface HeartbeatSource
