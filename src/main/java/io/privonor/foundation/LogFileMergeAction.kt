package io.privonor.foundation

import java.io.File
import java.io.FileOutputStream

/**
 * Moves the selected lines of each log file into its sending file and rewrites the original with
 * the rest.
 */
class LogFileMergeAction(
    private val logBackendSender: LogSender,
    private val filesByName: Map<String, Map<Int, *>>,
    private val onMergeComplete: ResetSendStateAction
) : () -> Unit {

    override fun invoke() {
        val fileRotator = logBackendSender.logFileRotator
        val fileStore = logBackendSender.logFileStore

        for (fileName in filesByName.keys) {
            val sendingFileName = fileRotator.getFileName(fileName)
            // The keys are zero-based line indexes of the original file. The map values are not
            // used here.
            val linesToRemove = filesByName[fileName]?.keys?.toList() ?: emptyList()

            // Synchronize on fileStore for merging
            synchronized(fileStore) {
                // Flush pending writes first
                val pendingWrites = fileStore.pendingWrites[fileName]
                // Buffered lines are flushed first so the indexes match what is on disk.
                if (pendingWrites != null && pendingWrites.length > 0) {
                    fileStore.flushPendingWrites()
                }

                val originalFile = File(fileStore.appContext.filesDir, fileName)
                val sendingFile = File(fileStore.appContext.filesDir, sendingFileName)

                // Set for quick lookup
                val linesToRemoveSet = linesToRemove.toSet()
                val remainingLines = ArrayList<String>()
                var error: Exception? = null

                try {
                    // The whole file is read into memory. A missing file throws here and is
                    // handled as an error.
                    val lineList = originalFile.useLines(Charsets.UTF_8) { lines ->
                        lines.toList() // Load lines into memory
                    }

                    // Open sendingFile in append mode to avoid overwriting existing data
                    FileOutputStream(sendingFile, true).bufferedWriter(Charsets.UTF_8).use { writer ->
                        lineList.forEachIndexed { index, line ->
                            if (linesToRemoveSet.contains(index)) {
                                // Write to sending file
                                writer.write(line)
                                writer.newLine()
                            } else {
                                // Keep in original file
                                // Only skip blank lines
                                if (line.isNotBlank()) {
                                    remainingLines.add(line)
                                }
                            }
                        }
                    }

                    // After processing, update the original file
                    if (remainingLines.isEmpty()) {
                        // If no lines are left, delete the original file
                        originalFile.delete()
                    } else {
                        // Overwrite the original file with the remaining lines
                        originalFile.bufferedWriter().use { writer ->
                            remainingLines.forEach { line ->
                                writer.write(line)
                                writer.newLine()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Failures are caught per file, so other files are still merged and
                    // onMergeComplete still runs.
                    error = e
                }

                // Handle errors
                if (error != null) {
                    // If there is no config or logger, the error goes to StackTracePrinter
                    // instead.
                    val config = fileStore.logConfig
                    config?.logger
                            ?.error("Failed to merge log files: $fileName to $sendingFileName.")
                            ?.withTag(config.logTag)
                            ?.withError(error)
                            ?.log()
                        ?: StackTracePrinter(error)
                }
            }
        }

        // After merging, reset flags
        onMergeComplete()
    }
}
