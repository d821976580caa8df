/*
 * Plays a video from a URI string on a loop, pausing and resuming on tap and fading in an icon
 * while paused. One remembered ExoPlayer and a shared PlayerState drive it. The player's listener
 * sets Loading or Play, taps switch between Play and Pause, and an effect keyed on the state calls
 * play() or pause(). A new model swaps in a new media item on the same player, and the player is
 * released when the composable leaves composition.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
fun AptVideoView(model: String, modifier: Modifier) {
	val context = LocalContext.current
	// The state starts as Loading, and taps change only Play or Pause, so tapping does nothing
	// until the player first reports ready.
	val playerState = remember { mutableStateOf(PlayerState.Loading) }

	// Remembered with no keys, so the player is built once and is kept when model changes.
	val player = remember {
		ExoPlayer.Builder(context).build().apply {
			playWhenReady = true
			repeatMode = Player.REPEAT_MODE_ALL

			addListener(object : Player.Listener {
				override fun onPlaybackStateChanged(state: Int) {
					when (state) {
						// Buffering sets Loading, which hides the pause icon and ignores taps
						// until STATE_READY sets Play again.
						ExoPlayer.STATE_BUFFERING -> playerState.value = PlayerState.Loading
						Player.STATE_READY -> playerState.value = PlayerState.Play
						else -> {}
					}
				}
			})
		}
	}

	// Handle new media item
	LaunchedEffect(model) {
		// Replaces whatever item was loaded. prepare() then loads it, and playWhenReady starts it
		// with no call to play().
		player.setMediaItem(MediaItem.fromUri(model))
		player.prepare()
	}

	// Dispose player when composable is removed
	DisposableEffect(player) {
		onDispose {
			player.release()
		}
	}

	// Updating player
	LaunchedEffect(playerState.value) {
		// Runs again only when the state value changes. Loading calls nothing, so playback is left
		// to playWhenReady.
		when (playerState.value) {
			PlayerState.Play -> player.play()
			PlayerState.Pause -> player.pause()
			else -> {}
		}
	}

	// Player UI
	val interactionSource = remember { MutableInteractionSource() }
	Box(
		modifier = Modifier
			.wrapContentSize()
			.clickable(
				indication = null,
				interactionSource = interactionSource
			) {
				// Example: a tap on Play gives Pause, and a second tap gives Play. A tap while
				// Loading leaves the state as it is.
				playerState.value = when (playerState.value) {
					PlayerState.Play -> PlayerState.Pause
					PlayerState.Pause -> PlayerState.Play
					else -> playerState.value
				}
			},
		contentAlignment = Alignment.Center
	) {
		AndroidView(
			factory = { context ->
				PlayerView(context).apply {
					// The factory runs once, so the view keeps this remembered player for its
					// lifetime.
					this.player = player
					useController = false
					setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
				}
			},
			modifier = modifier
		)

		AnimatedVisibility(
			visible = playerState.value == PlayerState.Pause,
			modifier = Modifier.align(Alignment.Center),
			enter = fadeIn(),
			exit = fadeOut(),
			content = DefaultVideoIconHolder()
		)
	}
}
