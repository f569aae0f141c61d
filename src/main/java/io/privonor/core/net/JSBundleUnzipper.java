/*
 * Checks a downloaded zip archive against an expected SHA-256 hex checksum, then unpacks it into
 * the app's files directory under privonor/ow. unzipBundle resolves the canonical target directory
 * and hashes ow.zip. Only on a match does it walk the entries, handing each to extractEntry along
 * with one shared buffer and the open stream. extractEntry writes just the entry the stream is
 * currently positioned at. Once all entries are written, the bundle number is stored and the
 * archive is deleted; failures surface as ApiException codes 803, 808 or 809.
 */
package io.privonor.core.net;

import android.content.Context;

import io.privonor.sdk.internal.PrivonorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class JSBundleUnzipper {
	public static void unzipBundle(Context context, int newBundleNumber, String expectedChecksum) throws ApiException {
		Context applicationContext = context.getApplicationContext();
		String bundleDirectory;
		try {
			// The canonical form matters because extractEntry compares canonical entry paths
			// against this string as a prefix. If it cannot be resolved, the method returns
			// without throwing and without extracting anything.
			bundleDirectory = new File(applicationContext.getFilesDir().getAbsolutePath() + "/privonor/ow").getCanonicalPath();
		} catch (IOException ie) {
			LoggerHolder.logger.getValue()
				.error("Could not get canonical path of Util.JSBundle.getDirectory(context)").withTag(PlaytimeApiClient.logTag).withError(ie).log();
			return;
		}
		File source = new File(bundleDirectory, "ow.zip");

		byte[] calculatedHash;
		try {
			// The whole archive is hashed before it is opened as a zip, so a mismatched file never
			// writes into the directory.
			calculatedHash = Hashing.sha256File(source);
		} catch (NoSuchAlgorithmException ne) {
			LoggerHolder.logger.getValue().error("Could not calculate checksum").withTag(PlaytimeApiClient.logTag).withError(ne).log();
			throw new ApiException(808, ne);
		}

		String calculatedHashString = Hashing.toHex(calculatedHash);
		// This is an exact string comparison, so the expected value must match toHex's letter
		// case; a null expected checksum counts as a mismatch and gives 803.
		if (!calculatedHashString.equals(expectedChecksum)) {
			LoggerHolder.logger.getValue().error("Checksums do not match").withTag(PlaytimeApiClient.logTag)
				.withData(PrivonorUtils.mapOf("expected", expectedChecksum, "got", calculatedHashString)).log();
			throw new ApiException("checksums do not match", 803);
		}

		// One buffer is reused for every entry; leftover bytes from an earlier entry never leak,
		// since only len bytes are written.
		byte[] buffer = new byte[1024];
		ZipEntry zipEntry;
		ZipInputStream zipInputStream = null;

		try {
			LoggerHolder.logger.getValue().debug("Attempting to unzip the bundle now")
				.withData("bundleDirectory", bundleDirectory).withTag(PlaytimeApiClient.logTag).log();
			zipInputStream = new ZipInputStream(new FileInputStream(source));

			// An empty archive skips the loop but still records the bundle number and deletes the
			// archive.
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				LoggerHolder.logger.getValue().debug("Unzipping entry").withData("zipEntry", zipEntry).withTag(PlaytimeApiClient.logTag).log();

				extractEntry(bundleDirectory, buffer, zipInputStream, zipEntry);
			}
			// remember the number of the bundle now installed
			ServiceLocator.sdkPreferences.getValue().setValue("n", newBundleNumber);

			// delete the bundle archive after extraction
			boolean isBundleFileDeleted = source.delete();
			LoggerHolder.logger.getValue().debug("unzipBundle: cleanup/file deletion done?")
				.withData("deleted", isBundleFileDeleted).withTag(PlaytimeApiClient.logTag).log();

			LoggerHolder.logger.getValue().debug("Successfully unzipped the bundle").withTag(PlaytimeApiClient.logTag).log();

		} catch (IOException ie) {
			// An I/O failure part-way leaves already extracted entries in place, the stored number
			// unchanged and the archive kept.
			throw new ApiException(809, ie);
		} finally {
			HttpStreamUtils.closeQuietly(zipInputStream);
		}
	}

	public static void extractEntry(String bundleDirectory, byte[] buffer, ZipInputStream zipInputStream, ZipEntry zipEntry) throws IOException {
		// Entry names are relative paths taken from the archive and resolved against the bundle
		// directory.
		File unzippedFile = new File(bundleDirectory, zipEntry.getName());
		FileOutputStream fos = null;
		try {
			String canonicalPath = unzippedFile.getCanonicalPath();
			// The separator is appended so that a sibling such as ".../owx" does not pass the
			// check. For example, with the directory "/files/privonor/ow", the entry "../x" resolves
			// to "/files/privonor/x" and is skipped.
			if (!canonicalPath.startsWith(bundleDirectory + File.separator)) {
				LoggerHolder.logger.getValue().debug("Zip entry " + zipEntry + " would not be extracted inside the bundle directory, " +
						"thus skipping it (bundleDirectory = " + bundleDirectory + ", canonicalPath = " + canonicalPath + ").").withTag(PlaytimeApiClient.logTag).log();
				// do not extract file that is not in our created directory
				return;
			}
			if (zipEntry.isDirectory()) {
				LoggerHolder.logger.getValue().debug("Creating directory").withData("unzippedFile", unzippedFile).withTag(PlaytimeApiClient.logTag).log();
				// mkdirs also creates any missing parents; its result is just logged.
				boolean createdDir = unzippedFile.mkdirs();
				LoggerHolder.logger.getValue().debug("unzipBundle: is directory created")
					.withData("createdDir", createdDir).withTag(PlaytimeApiClient.logTag).log();
				return;
			}
			LoggerHolder.logger.getValue().debug("Recreating file").withData("unzippedFile", unzippedFile).withTag(PlaytimeApiClient.logTag).log();
			// Parents are created here because a file entry may come before its directory entry,
			// or the archive may have none.
			unzippedFile.getParentFile().mkdirs();
			// Deleting and recreating replaces a file left by an earlier bundle; both results are
			// only logged.
			boolean isFileDeleted = unzippedFile.delete();
			boolean isFileCreated = unzippedFile.createNewFile();

			LoggerHolder.logger.getValue().debug("unzipBundle: file deleted")
				.withData("deleted", isFileDeleted).withTag(PlaytimeApiClient.logTag).log();
			LoggerHolder.logger.getValue().debug("unzipBundle: file created")
				.withData("created", isFileCreated).withTag(PlaytimeApiClient.logTag).log();

			fos = new FileOutputStream(unzippedFile);

			int len;
			// ZipInputStream returns -1 at the end of the current entry, not the archive, so this
			// copies exactly one entry.
			while ((len = zipInputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			LoggerHolder.logger.getValue().debug("Unzipped entry").withData("zipEntry", zipEntry).withTag(PlaytimeApiClient.logTag).log();
		} catch (SecurityException se) {
			// The exception is logged and swallowed, so this entry is skipped and the caller's
			// loop goes on.
			LoggerHolder.logger.getValue().warn("Could not get canonical path for " + unzippedFile +
				" (bundleDirectory = " + bundleDirectory + ", zipEntry.getName() = " + zipEntry.getName() + ")").withTag(PlaytimeApiClient.logTag)
				.withError(se).log();
		} finally {
			// Runs for written, skipped and failed entries alike, finishing the current entry
			// before the next getNextEntry.
			zipInputStream.closeEntry();
			HttpStreamUtils.closeQuietly(fos);
		}

	}
}
