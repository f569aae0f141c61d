/*
 * Works on log files in the app's private files directory. Their names are log_ plus an hourly
 * local-time stamp, ending in .bin or in the .sent form that getFileName derives.
 * currentLogFileName gives the name for the present hour. getFilesToSend picks out old or excess
 * files, and the private helpers read the stamp back out of names for the age check and the day
 * key.
 */
package io.privonor.foundation

import android.content.Context
import java.io.File
import java.io.FileFilter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Responsible for rotating and generating log file names.
 */
class LogFileRotator(private val appContext: Context) {

    /**
     * Only regular .bin files count, the present hour's file included; a missing or unreadable
     * directory gives an empty list.
     */
    fun listLogFiles(): List<String> {
        return appContext.filesDir.listFiles(FileFilter(::isLogFile))
            ?.map { it.name }
            ?: emptyList()
    }

    fun getFilesToSend(): ArrayList<String> {
        val currentFileName = currentLogFileName()
        // Collects .bin and .sent files except the present hour's .bin file; this is null if the
        // directory cannot be listed.
        val unsentLogFiles = appContext.filesDir.listFiles { file ->
            isUnsentLogFile(currentFileName, file)
        }

        // Files older than the retention window, and files whose names do not parse as a date, are
        // always returned.
        val oldestUnsentLogFiles = unsentLogFiles
            ?.filterNot { isWithinRetention(it.name) }
                ?: emptyList()

        val recentUnsentLogFiles = unsentLogFiles
            ?.filter { isWithinRetention(it.name) }
            ?.sortedWith(FileNameComparator())
                ?: emptyList()

        var totalSize = recentUnsentLogFiles.sumOf { it.length() }
        // Recent files are added only when together they exceed the 5 MB cap.
        if (totalSize <= MAX_SIZE_BYTES) {
            return oldestUnsentLogFiles.map { it.name }.toCollection(ArrayList())
        }

        val recentUnsentLogFilesToDelete = ArrayList<File>()
        // Takes recent files in comparator order until the remainder fits: with 3, 2 and 2 MB (7
        // MB), the 3 MB file is taken, leaving 4 MB, and the rest are skipped.
        for (file in recentUnsentLogFiles) {
            if (totalSize <= MAX_SIZE_BYTES) continue
            recentUnsentLogFilesToDelete.add(file)
            totalSize -= file.length()
        }

        return (oldestUnsentLogFiles + recentUnsentLogFilesToDelete)
            .map { it.name }.toCollection(ArrayList())
    }

    /** The file that the sent lines of [fileName] move to: log_2023-12-31-21.bin -> log_2023-12-31-21.sent. */
    fun getFileName(fileName: String): String = fileName.removeSuffix(FILE_EXTENSION) + SENT_EXTENSION

    companion object {
        /**
         * Uses the default time zone, so the name changes with each hour of local time.
         */
        fun currentLogFileName(): String {
            val formatter = SimpleDateFormat("yyyy-MM-dd-HH", Locale.US)
            val currentDate = formatter.format(Date(System.currentTimeMillis()))
            return "$FILE_PREFIX$currentDate$FILE_EXTENSION"
        }

        /**
         * Checks that the file is less than eight days old
         */
        private fun isWithinRetention(fileName: String): Boolean {
            return try {
                val dateStr = fileName
                    .removePrefix(FILE_PREFIX)
                    .removeSuffix(FILE_EXTENSION)
                    .removeSuffix(SENT_EXTENSION)
                val format = SimpleDateFormat("yyyy-MM-dd-HH", Locale.US)
                val fileDate = format.parse(dateStr) ?: return false
                val daysAgo = Date().time - fileDate.time
                // toDays truncates toward zero, so 7 days 23 hours gives 7 and the file is kept,
                // and a stamp up to a day in the future gives 0 and is also kept.
                val daysAgoingDays = TimeUnit.MILLISECONDS.toDays(daysAgo)
                (0 <= daysAgoingDays && daysAgoingDays < MAX_RETAINED_DAYS)
            } catch (e: Exception) {
                return false
            }
        }

        private fun isUnsentLogFile(
            currentFileName: String,
            file: File
        ): Boolean {
            return file.isFile
                    && (file.name.endsWith(FILE_EXTENSION) || file.name.endsWith(SENT_EXTENSION))
                    && file.name != currentFileName
        }

        private fun isLogFile(file: File): Boolean {
            return file.isFile && file.name.endsWith(FILE_EXTENSION)
        }

        /**
         * Remove prefix and file extension, e.g. "log_2023-12-31-21.bin"
         * -> then remove after the last "." so we get log_2023-12-31-21
         * -> then split by "-" so we get [log_2023, 12, 31, 21]
         * -> then take the first 3, strip the prefix, join with "-" and return 2023-12-31
         */
        @JvmStatic
        internal fun getLogKey(unencryptedFilename: String): String {
            // Only the last dot suffix is dropped, so a .bin name and its .sent counterpart get
            // the same key.
            val fileNameParts = unencryptedFilename.substringBeforeLast(".").split("-")

            return if (fileNameParts.size >= 4) { // 4 because we expect log_2023-12-30-21
                fileNameParts[0].removePrefix(FILE_PREFIX) + "-" + fileNameParts[1] + "-" + fileNameParts[2]
            } else
                "0"
        }

        private const val FILE_PREFIX = "log_"
        private const val FILE_EXTENSION = ".bin"
        private const val SENT_EXTENSION = ".sent"
        private const val MAX_RETAINED_DAYS = 8 // means it will only keep files from today up to 7 days old
        private const val MAX_SIZE_BYTES = 5 * 1024 * 1024 // 5 MB
    }
}
