package app.ui.components

/**
 * AptVideoView's playback state: loading until the player is ready, then toggled by taps.
 */
enum class PlayerState { Loading, Play, Pause }
