package io.privonor.foundation

import android.app.Activity
import android.content.Intent
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.privonor.executor.JoExecutorScope
import io.privonor.logging.dto.DiskStorageItem
import java.io.File

/** Reads the stored log files back (decrypted), for sending or to share from an activity. */
class LogExporter internal constructor(
    private val moshi: Moshi,
    private val fileRotator: LogFileRotator,
    private val executorScope: JoExecutorScope,
    private val fileStore: LogFileStore,
) {
    private val adapter = moshi.adapter(DiskStorageItem::class.java)

    /**
     * The items of one file, the n-th item from the n-th line; reading stops at the first line
     * that can't be read, so the positions stay those of the file.
     */
    fun exportLogs(file: String): List<DiskStorageItem> {
        val logFile = File(fileStore.appContext.filesDir, file)
        if (!logFile.exists()) return emptyList()
        val items = ArrayList<DiskStorageItem>()
        for (line in logFile.readLines(Charsets.UTF_8)) {
            val item = try {
                adapter.fromJson(fileStore.logEncryptor.decryptLine(line))
            } catch (e: Exception) {
                null
            } ?: break
            items.add(item)
        }
        return items
    }

    /** Shares all stored logs as JSON text from [activity]. */
    fun exportLogs(activity: Activity) {
        val items = fileRotator.listLogFiles().sorted().flatMap { exportLogs(it) }
        val json = moshi.adapter<List<DiskStorageItem>>(
            Types.newParameterizedType(List::class.java, DiskStorageItem::class.java)
        ).toJson(items)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, json)
        executorScope.ui { activity.startActivity(Intent.createChooser(send, "SDK logs")) }
    }
}
