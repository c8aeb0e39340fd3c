/*
 * Writes a re-encoded JPEG copy of a source image into Cantent.CACHEPATH under a random UUID name
 * and returns the new path. compressImageToCache reads the file twice: once for its size, then
 * decoded with a sample size aimed at 700 by 700. It saves at quality 100. compressWithNative
 * decodes at full size and passes the bitmap, 40, the path and true to NativeUtil.a.
 */
package com.example.testpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanreren.weitongnian.util.BitmapUtil;
import com.lanreren.weitongnian.util.Cantent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import net.bither.util.NativeUtil;

public class ImageCompressor {

	public static String compressImageToCache(String sourcePath) throws Exception {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(sourcePath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		if (!in.markSupported()) {
			options.inTempStorage = new byte[256 * 1024];
		}
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
		// sample size below is computed from them.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		// The bounds pass consumes the stream, so it is closed here and the file is opened again
		// for the real decode.
		in.close();
		
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 700, 700);
		options.inJustDecodeBounds = false;
		
		in = new BufferedInputStream(new FileInputStream(new File(sourcePath)));
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();

		File file = new File(Cantent.CACHEPATH);
		if (!file.exists()) {
			// mkdir creates only the last directory level, so the parent of CACHEPATH must already
			// exist.
			file.mkdir();
		}
		// The dashes are stripped, which gives 32 hex digits plus .jpg.
		String fileName = UUID.randomUUID().toString().replace("-", "") + ".jpg";
		String newFilePath = Cantent.CACHEPATH + "/" + fileName;

		File newFile = new File(newFilePath);
		try {
			newFile.createNewFile();
			FileOutputStream fileoutputstream = new FileOutputStream(newFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG,100, fileoutputstream);
			fileoutputstream.flush();
			fileoutputstream.close();
		} catch (IOException e) {
			// A write failure is only printed; the path is still returned.
			e.printStackTrace();
		}
		bitmap.recycle();
		return newFilePath;
	}
	
	public static String compressWithNative(String sourcePath) throws IOException{
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(sourcePath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		
		File file = new File(Cantent.CACHEPATH);
		if (!file.exists()) {
			file.mkdir();
		}
		// Here the UUID keeps its dashes, so the name has 36 characters before .jpg.
		String fileName = UUID.randomUUID().toString() + ".jpg";
		String newFilePath = Cantent.CACHEPATH + "/" + fileName;
		NativeUtil.a(bitmap, 40, newFilePath, true);
		return newFilePath;
	}
	
}
