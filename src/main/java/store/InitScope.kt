/*
 * An empty interface that is passed to InitStep.execute.
 */
package store

interface InitScope
