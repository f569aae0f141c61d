/*
 * Turns app icons into bitmaps and bytes. toBitmap renders any drawable, and getIconForPackage
 * tries the installed package first, then falls back to a blob in the PartnerAppIcon table.
 * getBitmapBytes re-encodes an image file as PNG. fetchAndSaveIcons moves icon downloading onto
 * the IO executor, where getAndSaveIcons requests each non-blank URL with an IconCallback sharing
 * one result map and then hands that map to the repository for writing. Failures are logged and
 * give null instead of propagating.
 */
package io.privonor.core.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import io.privonor.logger.LogTag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class CampaignIconCache {

	public static final LogTag logTag = LogTags.playtimeTag;

	public static Bitmap toBitmap(Drawable drawable) {

		// A bitmap-backed drawable is returned as is. Any other drawable is drawn onto a new
		// ARGB_8888 canvas.
		if (drawable instanceof BitmapDrawable && null != ((BitmapDrawable) drawable).getBitmap()) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap;
		// A drawable without an intrinsic size, such as a plain color reporting -1, gets a 1x1
		// bitmap, so createBitmap never receives a zero or negative size.
		if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
		}

		Canvas canvas = new Canvas(bitmap);
		// The bounds must cover the whole canvas, or draw() may paint only part of it or nothing.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}


	public static void fetchAndSaveIcons(Context context, HashMap map) {
		IoExecutors.getIoExecutor().execute(() -> getAndSaveIcons(map, context));
	}

	public static void getAndSaveIcons(Map map,
										Context context) {
		HashMap updatedCampaignLinkMap = new HashMap<>();
		try {
			// Each key becomes the package name given to IconCallback, and null or blank URLs are
			// skipped.
			for (String key : (Set<String>) map.keySet()) {
				String url = (String) map.get(key);
				if (url != null && !url.trim().isEmpty()) {
					ServiceLocator.apiClient.getValue().downloadIcon(context, url,
							new IconCallback(updatedCampaignLinkMap, key));
				}
			}
			// The map shared by every IconCallback is scheduled for writing here. An exception
			// inside the loop skips this write and is only logged.
			PartnerAppRepository.Companion.forContext(context).scheduleMapWrite(updatedCampaignLinkMap);
		} catch (Exception e) {
			LogUtils.logError(LoggerHolder.logger.getValue()
					.warn("Error in getAndSaveIcons"), new LogTag[]{logTag}, e);
		}
	}


	public static Bitmap getIconForPackage(Context context,
							 String packageName) {
		Bitmap bitmap;
		try {
			bitmap = toBitmap(context.getPackageManager().getApplicationIcon(packageName));
			return bitmap;
		} catch (PackageManager.NameNotFoundException e) {
			LoggerHolder.logger.getValue()
					.warn("getIconForPackage: Could not retrieve icon from installed package")
					.withTag(logTag)
					.withError(e)
					.log();
		}

		// The result stays null if neither the package manager nor the database yields a decodable
		// image.
		bitmap = null;

		// fall back to the icon stored in the database
		PartnerAppRepository repository = PartnerAppRepository.Companion.forContext(context);
		byte[] image = null;
		// A null package name skips the query, leaving the result null.
		if (packageName != null) {
			try (Cursor cursor = repository.dbHelper.getValue().getReadableDatabase()
					.query("PartnerAppIcon", new String[]{"image_data"}, "package_name = ?",
							new String[]{packageName}, null, null, null)) {
				// Only the first matching row is used.
				if (cursor != null && cursor.moveToNext()) {
					image = cursor.getBlob(0);
				}
			} catch (Exception e) {
				image = null;
				LogUtils.logError(LoggerHolder.logger.getValue()
						.warn("Database operation failed"), new LogTag[]{PartnerAppRepository.logTag}, e);
			}
		}

		if (image != null) {
			try {
				// decodeByteArray returns null for bytes it cannot decode, and that null becomes
				// the result.
				bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			} catch (Exception e) {
				LogUtils.logError(LoggerHolder.logger.getValue()
						.warn("getImage: Could not decode bitmap from byte array"), new LogTag[]{logTag}, e);
			}
		}

		return bitmap;
	}

	public static byte[] getBitmapBytes(File imageFile) {
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

		// A missing or unreadable file decodes to null, so no bytes are produced.
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, stream);
			byte[] byteArray = stream.toByteArray();
			stream.close();
			// An empty encoding is reported as null, so callers need to check only for null.
			return byteArray.length == 0 ? null : byteArray;
		} catch (Exception e) {
			LogUtils.logError(LoggerHolder.logger.getValue()
					.warn("getBytes: Could not convert bitmap to byte array"), new LogTag[]{logTag}, e);
		}

		return null;
	}

}
