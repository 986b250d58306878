/*
 * Builds the names and date texts used for DataAct output. buildDataActPath stores the epoch time
 * first, and buildFileName then reads it back through readEpochTime when the root folder name has
 * a date appended. That stored value therefore decides the date in both the folder path and later
 * date texts. Names have file-system-reserved characters replaced and are capped in length. Date
 * formats fall back to a default pattern when they are missing, invalid or fail.
 */
package com.philips.c2me.dataact.util

import android.content.Context
import android.text.format.DateFormat
import app.logging.LoggerRegistry
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.RootFolderDetails
import java.io.File
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Appends an underscore and the formatted stored time when appendDate is set; an empty name is
 * replaced by the container's default.
 */
fun rootFolderName(rootFolderDetails: RootFolderDetails): String {
    // Use name as base, or a default
    val base = if (rootFolderDetails.name.isNotEmpty()) rootFolderDetails.name else AppContainer.defaultRootFolderName()
    return if (rootFolderDetails.appendDate) {
        "${base}_${formatCurrentTime(rootFolderDetails.dateFormat)}"
    } else {
        base
    }
}

/**
 * Joins the context's locale-dependent date and time formats with a space.
 */
fun Date.formatDateTime(context: Context): String {
    val datePart = DateFormat.getDateFormat(context)
    return "${datePart.format(this)} ${DateFormat.getTimeFormat(context).format(this)}"
}

fun buildDataActPath(
    fileDirPath: String,
    epochTimeStamp: Long,
): String {
    // Must happen before the name is built, since the date suffix is read from this stored value.
    EpochTimeStore.setEpochTime(epochTimeStamp)
    return "$fileDirPath${File.separator}DataAct${File.separator}${buildFileName()}"
}

/**
 * Treats the stored value as epoch seconds, renders it as 12-hour local text and parses it back
 * into a Date at second precision; null when no time is stored.
 */
fun File.parseFileDate(): Date? =
    readEpochTime()?.let {
        val localDateTime =
            Instant
                .ofEpochSecond(it)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
        val formattedDateTime =
            localDateTime.format(
                DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a"),
            )
        SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault()).parse(formattedDateTime)
    }

fun formatCurrentTime(dateFormat: String?): String? =
    readEpochTime()?.let {
        // Each run of reserved characters becomes the same number of underscores, so "dd/MM/yyyy"
        // turns into "dd_MM_yyyy"; only a null or empty format takes the default.
        val sanitizedFormat =
            dateFormat?.let { format ->
                format
                    .replace(Regex("[\\u0000/\\\\?%*:|\"<>]+")) { match ->
                        "_".repeat(match.value.length)
                    }.takeIf { sanitized -> sanitized.isNotEmpty() }
            } ?: "ddMMMMyyyy_hh-mm_a" // Default format if dateFormat is null or empty after sanitizing

        // Keep the format only if it has a pattern letter and can be parsed
        val validDateFormat =
            if (sanitizedFormat.any { char -> char in "aAcCdDEeHhLlKkMmsSyYzZ" } &&
                try {
                    DateTimeFormatter.ofPattern(sanitizedFormat, Locale.getDefault())
                    true
                } catch (e: IllegalArgumentException) {
                    LoggerRegistry.loggers.first().error("FileManager", "Invalid date format: ${e.message}")
                    false
                }
            ) {
                sanitizedFormat
            } else {
                "ddMMMMyyyy_hh-mm_a"
            }

        val zoneId = ZoneId.systemDefault()
        val dateTime =
            Instant
                .ofEpochSecond(it)
                .atZone(zoneId)
                .toLocalDateTime()

        // A pattern that parses can still fail when applied, so any formatting exception falls
        // back to the default pattern.
        try {
            val formatter =
                DateTimeFormatter
                    .ofPattern(
                        validDateFormat,
                        Locale.getDefault(),
                    ).withZone(zoneId)
            dateTime.format(formatter)
        } catch (e: Exception) {
            LoggerRegistry.loggers.first().error("FileManager", "Formatting error: ${e.message}")
            dateTime.format(DateTimeFormatter.ofPattern("ddMMMMyyyy_hh-mm_a", Locale.getDefault()))
        }
    }

fun readEpochTime(): Long? = EpochTimeStore.getEpochTime()

/**
 * Uses the date of the current root's zip file, or the present time when there is no zip or no
 * stored time; an IllegalArgumentException gives an empty string.
 */
fun getRecentFileDateText(context: Context): String =
    try {
        FileManager
            .findZipFile(AppContainer.currentRootName())
            ?.parseFileDate()
            ?.formatDateTime(context) ?: Date().formatDateTime(context)
    } catch (e: IllegalArgumentException) {
        LoggerRegistry.loggers.first().debug("FileManager", "Recent file error")
        ""
    }

fun buildFileName(): String {
    val rootFolderDetails =
        AppContainer.settings().rootFolderDetails
            ?: RootFolderDetails(
                name = AppContainer.defaultRootFolderName(),
            )
    val rootName = rootFolderName(rootFolderDetails)
    
    // Sanitize the root folder name to ensure it's safe for file system
    val sanitizedName = rootName
        .replace(Regex("[\\u0000/\\\\?%*:|\"<>]+")) { matchResult ->
            "_".repeat(matchResult.value.length)
        }
        .trim() // Remove leading and trailing spaces
    
    // Ensure the final name isn't too long
    val maxLength = 80
    // Keeps the first 80 characters, so a 95-character name loses its last 15.
    return if (sanitizedName.length > maxLength) {
        sanitizedName.take(maxLength)
    } else {
        sanitizedName
    }
}
