/*
 * Shows a full-screen prompt asking the user to grant usage access, and opens the system Usage
 * Access settings if they accept. UsageAccessScreen reads the granted state from the permission
 * view model and wires UsageAccessView's accept or reject result to navigation. If launching
 * settings throws, PermissionAlertDialog is shown in its place. The screen closes through
 * onCancel, either on rejection or once the granted flow reports true.
 */
package app.ui.screens

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.prize.state.AppCompositionLocals
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.style.AppStyle
import data.entity.AppStrings as StringResources
import app.util.bodyStyle
import app.util.strings
import app.util.textSize
import app.util.titleStyle
import app.util.ActivityFinder
import app.util.DebugLog

/**
 * Explains the permission when settings could not be opened. There is no confirm button, so the
 * only exits are the continue button and an outside tap or back press, and both call onCloseDialog
 * so the caller can clear its visibility flag.
 */
@Composable
fun PermissionAlertDialog(style: AppStyle, onCloseDialog: () -> Unit) {
    // Needed only to look up the app name inserted into the body text.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = {
            onCloseDialog()
        },
        confirmButton = {},
        dismissButton = {
            AptOutlineButton(
                style = ButtonStyle(
                    borderColor = Color(style.primaryColor),
                ),
                contentStyle = ButtonContentStyle(
                    20,
                    color = Color(style.textColor),
                    typeface = style.typeface
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 16.dp),
                text = strings(StringResources.apt_dialog_continue),
                onClick = {
                    onCloseDialog()
                },
            )
        },
        title = {
            Text(
                text = strings(StringResources.apt_permission_alert_title),
                color = Color(style.textColor),
                fontSize = textSize(20),
                style = titleStyle(style.typeface, weight = FontWeight.Bold),
            )
        },
        text = {
            Text(
                text = strings(StringResources.apt_permission_alert_usage_stats_body, ActivityFinder.appName(context)),
                color = Color(style.textColor),
                fontSize = textSize(14),
                style = bodyStyle(style.typeface),
            )
        },
        backgroundColor = Color(style.neutralColor)
    )
}

/**
 * Stateless layout that reports the user's choice through onResult, true for accept and false for
 * reject, leaving all permission handling to the caller.
 */
@Composable
fun UsageAccessView(
    style: AppStyle,
    onResult: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(start = 20.dp, top = 120.dp, end = 20.dp, bottom = 120.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Título
        Text(
            text = strings(StringResources.apt_usage_access_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.neutralColor),
            fontSize = textSize(24),
            textAlign = TextAlign.Center,
            style = titleStyle(style.typeface, weight = FontWeight.Bold)
        )
        // Imagen central
        Image(
            painter = painterResource(id = R.drawable.usage_access),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp)
        )

        // Descripción
        Text(
            text = strings(StringResources.apt_usage_access_desc),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.neutralColor),
            fontSize = textSize(14),
            textAlign = TextAlign.Center,
            style = bodyStyle(style.typeface)
        )
        // Botones al final de la pantalla
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Accept button, outlined in the primary color.
            AptOutlineButton(
                style = ButtonStyle(
                    borderColor = Color(style.primaryColor),
                ),
                contentStyle = ButtonContentStyle(
                    20,
                    color = Color(style.textColor),
                    typeface = style.typeface
                ),
                modifier = Modifier
                    .fillMaxWidth(),
                text = strings(StringResources.apt_dialog_accept),
                onClick = {
                    onResult(true)
                }
            )
            // Reject button whose white border blends into the white column background, so it
            // reads as a text-only secondary action.
            AptOutlineButton(
                style = ButtonStyle(
                    borderColor = Color.White,
                ),
                contentStyle = ButtonContentStyle(
                    20,
                    color = Color(style.neutralColor),
                    typeface = style.typeface,
                    weight = FontWeight.Medium
                ),
                modifier = Modifier.fillMaxWidth(),
                text = strings(StringResources.apt_dialog_reject),
                onClick = {
                    onResult(false)
                }
            )
        }
    }
}

@Composable
fun UsageAccessScreen(style: AppStyle, onCancel: () -> Unit) {
    val context = LocalContext.current
    // The view model must be provided through this composition local by an ancestor composable.
    val permissionsViewModel = AppCompositionLocals.LocalPermissionViewModel.current
    // collectAsState recomposes this screen whenever the flow emits, which is how a grant made in
    // system settings reaches the UI.
    val granted = permissionsViewModel.usageAccessGrantedFlow.collectAsState()
    // Plain remember keeps the flag across recompositions, but not across activity recreation.
    val showPermissionAlert = remember { mutableStateOf(false) }

    // Si el usuario otorgó el permiso, cerrar
    LaunchedEffect(granted.value) {
        // The effect restarts on each change of the granted value. Comparing with true means any
        // other value leaves the screen open.
        if (granted.value == true){
            onCancel()
        }
    }
    // Rejecting closes the screen at once. Accepting tries to send the user to system settings.
    UsageAccessView(
        style = style,
    ) { accept ->
        if (!accept){
            onCancel()
        }else{
            try {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // The package URI names this app, so settings can target its entry rather than the
                // whole list.
                intent.data = Uri.fromParts("package", context.packageName, null)
                // If no activity is found, the safe call skips the launch silently and no alert
                // appears. Request code 1 is not checked here; closing depends only on the granted
                // flow.
                ActivityFinder.find(context)?.startActivityForResult(intent, 1)
            }catch (ex: Exception){
                // Falls back to a fixed message when the exception has no localized message.
                DebugLog.log(ex.localizedMessage ?: "Cannot navigate request stats permissions")
                // Any failure to start the settings screen switches to the explanatory dialog
                // instead.
                showPermissionAlert.value = true
            }
        }
    }
    // The dialog is composed over the view only while the flag is true, and its close callback
    // resets the flag.
    if (showPermissionAlert.value){
        PermissionAlertDialog(style = style,
            onCloseDialog = {
                showPermissionAlert.value = false
            })
    }
}
