package app.campaign

/**
 * Single shared instance built from the defaults, read by request code.
 */
val endpoints = EndpointConstants()
