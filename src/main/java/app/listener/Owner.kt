package app.listener

/**
 * The owner that produces the events a [Listener] receives.
 */
interface Owner
