/*
 * Holds one Runnable that can be replaced or cleared through pending.
 */
package callbacks

class PendingAction(var pending: Runnable?)
